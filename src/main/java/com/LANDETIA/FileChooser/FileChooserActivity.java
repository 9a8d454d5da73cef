/*
 * Opens the system document picker and reports the chosen files back through static fields.
 * chooseFiles stores the MIME filter and sets isOpening before starting this activity. onCreate
 * clears selectedFiles and launches a multi-select chooser. onActivityResult turns each returned
 * Uri into a path with FileUtils, clears isOpening and finishes.
 */
package com.LANDETIA.FileChooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class FileChooserActivity extends Activity
{
    private static final int FILE_PICKER_REQUEST = 1;
    /**
     * Starts empty and is set to null when the picker opens. It is refilled only on RESULT_OK with
     * non-null data.
     */
    public static String[] selectedFiles = new String[0];
    public static boolean isOpening;
    static String[] MIMETypes = new String[0];

    /**
     * Start the FileChooser activity
     * 
     * @param MIMETypes The MIME types the user may pick from
     */
    public static void chooseFiles(Context context, String[] MIMETypes)
    {
        FileChooserActivity.MIMETypes = MIMETypes;
        isOpening = true;
        Intent intent = new Intent(context, FileChooserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        selectedFiles = null;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type lets EXTRA_MIME_TYPES supply the actual filter from the caller's
        // array.
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, MIMETypes);
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        isOpening = true;
        startActivityForResult(Intent.createChooser(i, "Choose a file"), FILE_PICKER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case FILE_PICKER_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    FileUtils fileUtils = new FileUtils(this);
                    // Multiple picks arrive as ClipData, so three chosen files give a
                    // three-element array. A single pick may come only through getData.
                    if (data.getClipData() != null)
                    {
                        int count = data.getClipData().getItemCount();
                        selectedFiles = new String[count];
                        for (int i = 0; i < count; i++)
                        {
                            Uri uri = data.getClipData().getItemAt(i).getUri();
                            selectedFiles[i] = fileUtils.getPath(uri);
                        }
                    }
                    else if (data.getData() != null)
                    {
                        selectedFiles = new String[1];
                        selectedFiles[0] = fileUtils.getPath(data.getData());
                    }

                }
                // Cleared for cancelled results too, so a null selectedFiles at this point means
                // nothing was chosen.
                isOpening = false;
                break;
        }
        // Closes this host activity after every result, whatever its request code.
        finish();
    }
}
