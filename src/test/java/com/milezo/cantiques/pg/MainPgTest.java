/*
 * Drives the song page, opened with a global song Id in "Id". The tests cover display, wrapping
 * next and previous, rotation, the lyrics size dialog, the toolbar menu actions and random or home
 * navigation. The title helper, whose format is number, two spaces, title, is reused by other test
 * classes, and the menu helper prepares the menu before each click.
 */
package com.milezo.cantiques.pg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainPgTest {
    /**
     * The Id is the zero-based position among all 4520 songs, not the song number.
     */
    private static MainPg open(int id) {
        return Screens.open(MainPg.class, new Intent().putExtra("Id", id));
    }

    public static String title(MainPg page) {
        return ((TextView) page.findViewById(R.id.tv_titre_pg_song)).getText().toString();
    }

    /** Opening the toolbar's menu prepares it, as a user's tap would. */
    static void menu(MainPg page, int item) {
        page.invalidateOptionsMenu();
        // The first idle lets the invalidated menu be rebuilt, and the second lets work queued by
        // the click finish before assertions.
        Screens.idle();
        shadowOf(page).clickMenuItem(item);
        Screens.idle();
    }

    @Test
    public void showsTheSongAndWrapsNextAndPrevious() {
        // 4519 is the last song, so next must wrap to Id 0 and previous must come back.
        MainPg page = open(4519);
        assertEquals("1200  Cantique sss 1200", title(page));
        assertEquals("Sacred songs and solos", page.getSupportActionBar().getTitle());
        assertEquals("Paroles du cantique 1200 (sss).\nTexte provisoire.",
                ((TextView) page.findViewById(R.id.tv_cantique_pg_song)).getText().toString());

        page.findViewById(R.id.imgBtnNext).performClick();
        assertEquals("1  Cantique ob 1", title(page));
        assertEquals("Only believe", page.getSupportActionBar().getTitle());
        page.findViewById(R.id.imgBtnPrev).performClick();
        assertEquals("1200  Cantique sss 1200", title(page));
    }

    /**
     * Counts live threads named "Timer-", the default name of java.util.Timer threads, to tell
     * whether the page's progress timer is stopped.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void rotationKeepsTheSongReached() {
        // This baseline excludes timers left by other code, so only this test's pages are counted.
        long timers = timers();
        // Crois seulement holds Ids 222 to 447 (226 songs), so 447 is its last song and next
        // reaches 448, Hosanna number 1.
        ActivityController<MainPg> controller = Robolectric.buildActivity(MainPg.class, new Intent().putExtra("Id", 447)).setup();
        controller.get().findViewById(R.id.imgBtnNext).performClick();
        // Recreation must restore Id 448 and not the 447 from the launch intent.
        controller.recreate();
        assertEquals("1  Cantique hos 1", title(controller.get()));
        assertEquals("Hosanna", controller.get().getSupportActionBar().getTitle());
        // The songs are read once, and the old page's progress timer ends with it.
        assertEquals(4520, MainActivity.songs.size());
        // Only the new page's timer may remain; waiting lets the old page's timer thread end.
        Screens.await(() -> timers() <= timers + 1);
    }

    @Test
    public void textSizeDialogChangesAndResetsTheLyrics() {
        MainPg page = open(0);
        TextView lyrics = page.findViewById(R.id.tv_cantique_pg_song);
        page.findViewById(R.id.showReadBSearch).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> plus = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(plus, "+", View.FIND_VIEWS_WITH_TEXT);
        // The size starts at 28, so one press of the plus button makes it 29, and exactly one view
        // shows that value.
        plus.get(0).performClick();
        ArrayList<View> value = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(value, "29", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, value.size());
        // The size is set in sp, so the pixel size is 29 times scaledDensity.
        assertEquals(29f * page.getResources().getDisplayMetrics().scaledDensity, lyrics.getTextSize(), 0.01);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Par défaut
        Screens.idle();
        // Default resets the shared size to 28.
        assertEquals(28, MainPg.lyricsTextSize);
    }

    @Test
    public void menuSharesReportsAndAddsToFavouritesOnce() {
        // Id 3 is Only believe number 4.
        MainPg page = open(3);
        menu(page, R.id.send_song);
        // Sharing starts a chooser, and the shared text intent is nested in its EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Cantique ob 4\n(Only believe 4)"));

        menu(page, R.id.action_signaler_erreur_pg);
        assertTrue(shadowOf(page).getNextStartedActivity().getData().toString().startsWith("mailto:contact@example.com?subject=Cantiques%20%2F%20p012"));

        menu(page, R.id.add_favoris);
        assertEquals(1, new FavoritesDatabase(page).getActiveFavorites().getCount());
        // A second add is refused with a toast, and the database still holds one row.
        menu(page, R.id.add_favoris);
        assertEquals("Ce cantique existe déjà", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavoritesDatabase(page).getActiveFavorites().getCount());

        menu(page, R.id.add_rec);
        Intent editor = shadowOf(page).getNextStartedActivity();
        // The editor receives the song's global Id, 3.
        assertEquals(3, editor.getIntExtra("addRec", -1));
        assertEquals("Cantique ob 4", editor.getStringExtra("cleTitre"));
    }

    @Test
    public void randomAndHome() {
        MainPg page = open(0);
        menu(page, R.id.action_random_h);
        // Random stores its choice in MainActivity.lastId, and the page then shows that song.
        assertEquals(MainActivity.songs.get(MainActivity.lastId).getNumber() + "  " + MainActivity.songs.get(MainActivity.lastId).getTitle(), title(page));
        menu(page, R.id.action_acueil_pg);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
