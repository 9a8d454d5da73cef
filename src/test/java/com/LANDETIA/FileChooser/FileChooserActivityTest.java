/*
 * Robolectric tests of FileChooserActivity. open starts the chooser from a plain host activity,
 * and answer feeds a result to the picker the chooser launched. Each test then checks the static
 * selectedFiles and isOpening. Because those fields are static, each test reads them right after
 * answer, before another chooser overwrites them.
 */
package com.LANDETIA.FileChooser;

import static com.LANDETIA.FileChooser.FileChooserActivity.selectedFiles;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest
{
    @Test
    public void opensThePickerForTheGivenTypes()
    {
        // The chooser's started intent wraps the picker request in its EXTRA_INTENT.
        Intent picker = shadowOf(open("image/*")).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertArrayEquals(new String[] {"image/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    /** The start too: the picker answers with -Dfiles, or two files of this project. */
    @Test
    public void handsBackACopyOfEachPickedFile() throws Exception
    {
        Activity chooser = open("*/*");
        String[] names = System.getProperty("files", "pom.xml,AndroidManifest.xml").split(",");
        Intent data = new Intent();
        for (String name : names)
        {
            Uri uri = Uri.parse("content://documents/" + name);
            // Backs each content URI with a real file's bytes, so the chooser's resolver can open
            // it.
            shadowOf(chooser.getContentResolver()).registerInputStream(uri, Files.newInputStream(Path.of(name)));
            // The first URI creates the ClipData and later ones are appended, so item order
            // follows names.
            if (data.getClipData() == null)
            {
                data.setClipData(ClipData.newRawUri(null, uri));
            }
            else
            {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        answer(chooser, Activity.RESULT_OK, data);
        assertEquals(names.length, selectedFiles.length);
        for (int i = 0; i < names.length; i++)
        {
            System.out.println(selectedFiles[i] + " (" + Files.size(Path.of(selectedFiles[i])) + " bytes)");
            // mismatch returns -1 only when both files are identical byte for byte.
            assertEquals(-1, Files.mismatch(Path.of(names[i]), Path.of(selectedFiles[i])));
        }
    }

    @Test
    public void handsBackOneFileOrNothing()
    {
        // A lone file: URI in getData, with no ClipData, comes back as its plain path without a
        // copy.
        answer(open("*/*"), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/save.dat")));
        assertArrayEquals(new String[] {"/sdcard/save.dat"}, selectedFiles);
        Activity chooser = open("*/*");
        // A cancel must null selectedFiles, clear isOpening and finish the chooser.
        answer(chooser, Activity.RESULT_CANCELED, null);
        assertNull(selectedFiles);
        assertFalse(FileChooserActivity.isOpening);
        assertTrue(chooser.isFinishing());
    }

    /**
     * The host must start exactly the chooser intent, which then builds the chooser so it gets the
     * same extras.
     */
    static Activity open(String... mimeTypes)
    {
        Activity game = Robolectric.setupActivity(Activity.class);
        FileChooserActivity.chooseFiles(game, mimeTypes);
        assertTrue(FileChooserActivity.isOpening);
        return Robolectric.buildActivity(FileChooserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    static void answer(Activity chooser, int resultCode, Intent data)
    {
        // The chooser's next started activity is its picker request, so the result goes to that
        // request.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), resultCode, data);
    }
}
