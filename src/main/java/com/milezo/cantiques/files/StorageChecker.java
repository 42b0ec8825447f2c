package com.milezo.cantiques.files;

import android.os.Environment;

public class StorageChecker {
    /**
     * True when the external storage can be read, that is when its state is mounted.
     */
    public boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
