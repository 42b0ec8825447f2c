package com.milezo.cantiques.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * The one player of the app, shared by every song page.
 */
public class AudioPlayer {
    /**
     * Null until a file loads.
     */
    public static MediaPlayer player;
    public static boolean playing;

    /**
     * Releases any earlier player and prepares one for the Uri, not playing; player stays null
     * where the Uri can't be played.
     */
    public static void load(Context context, Uri uri) {
        if (player != null) {
            player.release();
        }
        playing = false;
        player = MediaPlayer.create(context, uri);
    }

    /**
     * Does nothing while no player could be made.
     */
    public static void play() {
        if (player == null) return;
        player.start();
        playing = true;
    }

    public static void pause() {
        player.pause();
        playing = false;
    }
}
