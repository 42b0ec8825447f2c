/*
 * Adds one favourite from a list's context menu and one from a song page's menu. It then checks
 * them on the favourites screen, which the home bottom navigation opens, and reads the database
 * after a single removal and after the list is emptied.
 */
package com.milezo.cantiques.favoris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;
import com.milezo.cantiques.genlist.GenList;
import com.milezo.cantiques.pg.MainPg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityFavorisTest {
    @Test
    public void favouritesFromListAndSongPageAreListedOpenedRemovedAndEmptied() {
        GenList list = Screens.open(GenList.class, new Intent().putExtra("Id", 0));
        // Row 4 of section 0 is "Cantique ob 5"; the first context action on that row stores it as
        // a favourite.
        list.onContextItemSelected(Screens.contextItem(0, 4));
        MainPg page = Screens.open(MainPg.class, new Intent().putExtra("Id", 300));
        // The toolbar menu is only built after invalidation and an idle loop, so the click that
        // follows finds the item.
        page.invalidateOptionsMenu();
        Screens.idle();
        shadowOf(page).clickMenuItem(R.id.add_favoris);

        MainActivity home = Screens.open(MainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.favoris);
        ActivityFavoris favoris = Screens.follow(home, ActivityFavoris.class);
        ListView listView = favoris.findViewById(R.id.listView_gen);
        // Favourites are listed in the order they were added: first the list's song, then the
        // page's song.
        assertEquals(2, listView.getCount());
        assertEquals("Cantique ob 5", ActivityFavoris.adapter.getItem(0).getTitle());
        assertEquals("Cantique cs 79", ActivityFavoris.adapter.getItem(1).getTitle());

        // The second row is song Id 300, which is 222 + 78: the zero-based position 78 in cs, so
        // song number 79.
        listView.performItemClick(null, 1, 0);
        assertEquals(300, shadowOf(favoris).getNextStartedActivity().getIntExtra("Id", -1));

        // The first context action on row 0 removes that favourite from both the list and the
        // database.
        favoris.onContextItemSelected(Screens.contextItem(0, 0));
        assertEquals(1, listView.getCount());
        assertEquals("Cantique cs 79", ActivityFavoris.adapter.getItem(0).getTitle());
        assertEquals(1, new FavoritesDatabase(favoris).getActiveFavorites().getCount());

        shadowOf(favoris).clickMenuItem(R.id.action_vider_list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued clear run before the counts are read.
        Screens.idle();
        assertEquals(0, listView.getCount());
        assertEquals(0, new FavoritesDatabase(favoris).getActiveFavorites().getCount());
    }
}
