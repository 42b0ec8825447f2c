/*
 * Shows the given files by name in an AlertDialog and passes the chosen one to the listener; the
 * listener is not called if the user cancels or the list is empty.
 */
package com.milezo.cantiques.files;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.List;

/**
 * Lists files by name; choosing one hands it to the listener.
 */
public class FileChooserDialog {
    private Context context;
    private List<File> files;
    private FileSelectListener listener;

    public FileChooserDialog(Context context, List<File> files, FileSelectListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choisissez un fichier audio");
        // With no files, the dialog shows only a message and the cancel button.
        if (files.isEmpty()) {
            builder.setMessage("Aucun fichier audio trouvé");
        } else {
            String[] names = new String[files.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i).getName();
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row, and names was built in the order of files, so
                    // files.get(which) is the file shown on that row.
                    listener.onFileSelected(files.get(which));
                }
            });
        }
        builder.setNegativeButton("Annuler", null);
        builder.create().show();
    }
}
