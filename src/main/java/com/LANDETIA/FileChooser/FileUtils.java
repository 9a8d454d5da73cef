/*
 * Turns a picked URI into a filesystem path. A file: URI passes through unchanged. Any other URI
 * is copied into the app cache under the provider's display name, and the copy's path is returned.
 * The held context supplies both the content resolver and the cache directory.
 */
package com.LANDETIA.FileChooser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    private final Context context;

    public FileUtils(Context context)
    {
        this.context = context;
    }

    /** A file: URI's path, else a cached copy's, or null. */
    public String getPath(Uri uri)
    {
        if ("file".equals(uri.getScheme()))
        {
            return uri.getPath();
        }
        // The last path segment stays as the name if the provider returns no row.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst())
            {
                name = cursor.getString(0);
            }
        }
        // A later copy with the same name truncates and replaces an earlier one.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); FileOutputStream out = new FileOutputStream(copy))
        {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and only n bytes are written because the last
            // chunk may not fill the buffer.
            for (int n; (n = in.read(buffer)) != -1; )
            {
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return copy.getPath();
    }
}
