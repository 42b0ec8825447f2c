package com.milezo.cantiques;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/**
 * Test helper: opens screens as Android does and follows the ones they start.
 */
public class Screens {
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /**
     * The screen that the activity started last, after checking its class, opened with its intent.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return open(type, next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for work that another thread hands to the main looper, such as a list filter's.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            idle();
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * A context menu item chosen on the list row at the position.
     */
    public static MenuItem contextItem(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }
}
