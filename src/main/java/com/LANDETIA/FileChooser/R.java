package com.LANDETIA.FileChooser;

public final class R
{
    private R()
    {
    }
}
