/*
 * Robolectric tests of the About screen, each opened through Screens.open. The first test checks
 * the title and text, then checks the URI of each intent started by the YouTube, Facebook and
 * rating images, by the report menu item and by Up. The second test turns on activity resolution,
 * so that rating fails as it would with no app store installed.
 */
package com.milezo.cantiques.apropos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void textLinksMailAndUp() {
        About about = Screens.open(About.class);
        assertEquals("À propos", about.getSupportActionBar().getTitle());
        assertTrue(((TextView) about.findViewById(R.id.tv_about)).getText().toString().contains("11. Sacred songs and solos (sss) \n1200 cantiques"));

        about.findViewById(R.id.img_yt).performClick();
        assertEquals("Redirection vers notre chaîne YouTube", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent and not an earlier one.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://m.youtube.com/"));
        about.findViewById(R.id.img_fb).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://m.facebook.com/"));
        about.findViewById(R.id.img_eval).performClick();
        assertEquals("market://details?id=com.milezo.cantiques", shadowOf(about).getNextStartedActivity().getDataString());

        shadowOf(about).clickMenuItem(R.id.action_prob_ab);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("mailto:contact@example.com?subject=Cantiques%20%2F%20p011"));
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void ratingWithoutAStoreToasts() {
        About about = Screens.open(About.class);
        // With checkActivities(true), starting an intent that no activity resolves throws, which
        // is how the market link fails here.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.img_eval).performClick();
        shadowOf(about).clickMenuItem(R.id.action_eval_ab);
        // One toast per failed rating attempt: one from the image and one from the menu item.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Aucune boutique d'applications installée.", ShadowToast.getTextOfLatestToast());
    }
}
