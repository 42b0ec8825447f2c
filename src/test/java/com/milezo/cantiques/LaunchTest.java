/*
 * Robolectric tests of how the splash screen reacts to the stored status record. Each test stores
 * a record of clV and clInfo in LookDataDatabase and starts the splash with no network. It then
 * lets two seconds pass and checks whether home opens, which dialog shows, what its buttons do, or
 * which toast appears.
 */
package com.milezo.cantiques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.milezo.cantiques.favoris.database.lookup.LookDataDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application context, also used to reach the database that the splash reads.
     */
    private Context context = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // The status server is not reached in tests: offline, a failed fetch stores nothing.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the splash screen over a stored status record (none when clV is null), two seconds on. */
    private SplashScreenActivity launch(String clV, String clInfo) {
        // The record is written before the splash is built, so the splash's first read finds it.
        if (clV != null) new LookDataDatabase(context).addRecord(clV, clInfo);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /**
     * Checks that home was started and that the splash is closing.
     */
    private void assertOpensHome(SplashScreenActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private AlertDialog dialog(String message) {
        // The latest dialog is the one the splash showed; its message view is compared with the
        // expected text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void firstLaunchAndCurrentVersionOpenHome() {
        // No record, a clV of "18" and an empty clV all go straight to home.
        assertOpensHome(launch(null, null));
        assertOpensHome(launch("18", ""));
        assertOpensHome(launch("", ""));
    }

    @Test
    public void newerVersionOffersUpdateAndLaterOpensHome() {
        // A clV of "19" brings the update dialog; its negative button then leads to home.
        SplashScreenActivity splash = launch("19", "");
        AlertDialog dialog = dialog("Une mise à jour est disponible, vérifiez la mise à jour.");
        assertEquals("Mettre à jour", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertOpensHome(splash);
    }

    @Test
    public void updateWithoutAStoreToastsAndCloses() {
        SplashScreenActivity splash = launch("19", "");
        // With checkActivities on, the update intent has no taker, so the update button falls back
        // to a toast and the splash still closes.
        shadowOf(splash.getApplication()).checkActivities(true);
        dialog("Une mise à jour est disponible, vérifiez la mise à jour.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("Aucune boutique d'applications installée.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateOnlyQuits() {
        // With clInfo "TL0", the negative button reads "Quitter" and closes the splash without
        // opening home.
        SplashScreenActivity splash = launch("25", "TL0");
        AlertDialog dialog = dialog("Une mise à jour est disponible, vérifiez la mise à jour.");
        assertEquals("Quitter", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void errorDialogContactsByMail() {
        SplashScreenActivity splash = launch("25", "RI");
        // A clInfo of "RI" shows the error dialog, whose positive button starts a mail intent with
        // a preset subject.
        AlertDialog dialog = dialog("Une erreur s'est produite. Essayez de réinstaller l'appli depuis PlayStore");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent mail = shadowOf(splash).getNextStartedActivity();
        assertTrue(mail.getData().toString().startsWith("mailto:contact@example.com?subject=Cantiques%20%2F%20p010"));
    }

    @Test
    public void negativeInfoOnlyToasts() {
        // With clInfo "NEGATIF", only a toast appears and no screen is started.
        SplashScreenActivity splash = launch("", "NEGATIF");
        assertEquals("Erreur inconnue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
