package com.milezo.cantiques.files;

import java.io.File;

/**
 * Told which file the user picked in a FileChooserDialog.
 */
public interface FileSelectListener {
    void onFileSelected(File file);
}
