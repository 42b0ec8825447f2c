package com.milezo.cantiques.files;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks for audio files, by their extension, under the external storage directory.
 */
public class AudioFileFinder {
    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".ogg", ".oga", ".opus", ".wav", ".flac", ".amr", ".3gp", ".mid", ".midi"};

    private boolean recursive;

    /**
     * recursive says whether the sub-folders are searched too.
     */
    public AudioFileFinder(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * The audio files whose name contains the text, ignoring case.
     */
    public List<File> search(String text) {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), text.toLowerCase(Locale.ROOT), found);
        return found;
    }

    private void collect(File folder, String text, List<File> found) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) collect(file, text, found);
            } else if (isAudio(file) && file.getName().toLowerCase(Locale.ROOT).contains(text)) {
                found.add(file);
            }
        }
    }

    private boolean isAudio(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : AUDIO_EXTENSIONS) {
            if (name.endsWith(extension)) return true;
        }
        return false;
    }
}
