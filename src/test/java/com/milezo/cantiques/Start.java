/*
 * Prints what a launch ends on. The splash is built, real time passes for its status request, and
 * then the main looper is advanced two seconds. If no screen was started, it prints the dialog's
 * message and both button labels. Otherwise it opens the started screen with its intent and prints
 * the screen's title and the names of its grid's books.
 */
package com.milezo.cantiques;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.milezo.cantiques.grid.model.BookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app on Robolectric as Android would: the splash screen, its two seconds, then the
 * screen it opens, printed. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Thread.sleep(2000); // the status request runs on Volley's own threads meanwhile
        // Only the looper's clock moves here; the real sleep before it is what gives the
        // background request its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null intent means the splash stopped at a dialog instead of opening a screen.
        if (next == null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialogue : " + message.getText() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
                    + " / " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            return;
        }
        AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next).setup().get();
        System.out.println("Écran : " + screen.getSupportActionBar().getTitle());
        // The opened screen is read as the home screen, with its book grid at R.id.gridView.
        ListAdapter books = ((GridView) screen.findViewById(R.id.gridView)).getAdapter();
        for (int i = 0; i < books.getCount(); i++) {
            System.out.println("  " + ((BookItem) books.getItem(i)).getName());
        }
    }
}
