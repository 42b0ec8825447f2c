/*
 * Tests linking an audio file to a song page and playing it. Before each test, the shared
 * AudioPlayer statics are reset and the storage permission is granted. Four files are created on
 * mounted external storage, with a known duration registered for ShadowMediaPlayer, and the song
 * page for Id 0 is opened with its search panel shown. The tests cover search results, the play
 * and pause icon, seeking, and warnings when no file is linked or storage is unmounted.
 */
package com.milezo.cantiques.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;
import com.milezo.cantiques.audio.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private MainPg page;

    /**
     * Creates an empty file and registers it with ShadowMediaPlayer as 120000 ms long with no
     * preparation delay, so playback works without real audio data.
     */
    private void file(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    @Before
    public void songPage() throws Exception {
        // These statics outlive a test, so a player left by an earlier test would make the
        // no-sound warning and the playing flag wrong.
        AudioPlayer.player = null;
        AudioPlayer.playing = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two audio files match "ob1", one of them in a subfolder with a different case; ob2 does
        // not match and the .txt file is not audio.
        file("ob1 chant.mp3");
        file("sous-dossier/OB1-live.ogg");
        file("ob2.mp3");
        file("ob1 paroles.txt");
        page = Screens.open(MainPg.class, new Intent().putExtra("Id", 0));
        // Opens the panel holding the search box and button.
        page.findViewById(R.id.imgBtnOpenEdTxt).performClick();
    }

    private AlertDialog search(String text) {
        ((EditText) page.findViewById(R.id.editText_search)).setText(text);
        page.findViewById(R.id.button_search).performClick();
        Screens.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads which drawable resource the button currently shows.
     */
    private int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void foundFileIsAssignedPlayedPausedAndSought() {
        // The search box is prefilled with the book code and song number of Id 0.
        assertEquals("ob1", ((EditText) page.findViewById(R.id.editText_search)).getText().toString());
        ListView files = search("ob1").getListView();
        assertEquals(2, files.getCount());
        String chosen = (String) files.getItemAtPosition(1);
        // The listing order of the two files is not fixed, so either name may sit at position 1.
        assertTrue(chosen.equals("ob1 chant.mp3") || chosen.equals("OB1-live.ogg"));
        files.performItemClick(null, 1, 1);
        Screens.idle();
        assertEquals("file : " + chosen, ShadowToast.getTextOfLatestToast());

        ImageButton play = page.findViewById(R.id.imgBtnPlay);
        play.performClick();
        assertTrue(AudioPlayer.playing);
        assertEquals(R.drawable.ic_med_pause, icon(play));
        play.performClick();
        assertFalse(AudioPlayer.playing);
        assertEquals(R.drawable.ic_med_ply, icon(play));

        SeekBar bar = page.findViewById(R.id.skBr);
        // setProgress does not report a user change, so the listener is called with fromUser true
        // to act like a drag.
        bar.setProgress(30); // the user drags it to 30 s
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        Screens.idle();
        // The bar counts seconds: 120000 ms / 1000 = 120.
        assertEquals(120, bar.getMax());
        // 30 s on the bar seeks the player to 30 × 1000 = 30000 ms.
        assertEquals(30000, AudioPlayer.player.getCurrentPosition());
    }

    @Test
    public void noFileFoundSaysSo() {
        AlertDialog dialog = search("introuvable");
        assertEquals("Aucun fichier audio trouvé", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void playWithoutSoundAndUnmountedStorageWarn() {
        // The setUp page has no file linked yet, so play only warns.
        page.findViewById(R.id.imgBtnPlay).performClick();
        assertEquals("Aucun son n'est affecté à ce cantique", ShadowToast.getTextOfLatestToast());
        // With storage unmounted, the search button warns instead of listing files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        page.findViewById(R.id.button_search).performClick();
        assertEquals("Assurez-vous d'avoir insérer la cart SD", ShadowToast.getTextOfLatestToast());
    }
}
