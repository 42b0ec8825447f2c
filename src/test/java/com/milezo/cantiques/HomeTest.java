/*
 * Robolectric tests of the home screen. Each test gets a fresh MainActivity, then clicks the grid,
 * floating button, drawer, bottom bar or toolbar menu. Each test checks the screen, intent extra
 * or toast that the click produces. Started screens are read from the activity's shadow and not
 * run, except where Screens.follow opens one.
 */
package com.milezo.cantiques;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.milezo.cantiques.apropos.About;
import com.milezo.cantiques.favoris.ActivityFavoris;
import com.milezo.cantiques.genlist.GenList;
import com.milezo.cantiques.grid.model.BookItem;
import com.milezo.cantiques.pg.MainPg;
import com.milezo.cantiques.rec.EditeurActivity;
import com.milezo.cantiques.rec.VotreReccActvt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own home screen.
     */
    private MainActivity home = Screens.open(MainActivity.class);

    /**
     * Takes the next started intent off the shadow's queue, so each call reads one launch, in
     * order.
     */
    private String startedClass() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void bookTileOpensItsList() {
        GridView grid = home.findViewById(R.id.gridView);
        // Eleven book tiles; the first and the last are checked by name below.
        assertEquals(11, grid.getCount());
        // The empty banner leaves the room to the grid, which lays out its cells above the bottom bar.
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
        assertTrue(grid.getBottom() <= home.findViewById(R.id.bottomNavigation).getTop());
        assertEquals("Only believe", ((BookItem) grid.getItemAtPosition(0)).getName());
        assertEquals("Sacred songs and solos", ((BookItem) grid.getItemAtPosition(10)).getName());

        // The fourth tile both toasts its book's name and starts GenList, which opens with that
        // title and 214 songs.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals("Autres cantiques", ShadowToast.getTextOfLatestToast());
        GenList list = Screens.follow(home, GenList.class);
        assertEquals("Autres cantiques", list.getSupportActionBar().getTitle());
        assertEquals(214, ((ListView) list.findViewById(R.id.listView_gen)).getCount());
    }

    @Test
    public void fabOpensAllSongs() {
        home.findViewById(R.id.fab).performClick();
        // The floating button's launch carries an "Id" of 11.
        assertEquals(11, shadowOf(home).getNextStartedActivity().getIntExtra("Id", -1));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndBackClosesIt() {
        DrawerLayout drawer = home.findViewById(R.id.activity_main);
        Menu menu = ((NavigationView) home.findViewById(R.id.nv)).getMenu();
        // The two arrays pair by index: each drawer item must start the screen at the same
        // position.
        int[] items = {R.id.all_songs, R.id.random, R.id.favoris, R.id.apropos, R.id.votre_recc};
        Class<?>[] screens = {GenList.class, MainPg.class, ActivityFavoris.class, About.class, VotreReccActvt.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), startedClass());
        }
        // Sharing goes through a chooser intent.
        menu.performIdentifierAction(R.id.partager, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Without an app store, rating and premium only toast.
        shadowOf(home.getApplication()).checkActivities(true);
        int toasts = ShadowToast.shownToastCount();
        menu.performIdentifierAction(R.id.noter, 0);
        menu.performIdentifierAction(R.id.premium, 0);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("Aucune boutique d'applications installée.", ShadowToast.getTextOfLatestToast());

        // Back closes an open drawer and leaves the screen only when it is closed.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bottomBarAndToolbarMenu() {
        BottomNavigationView bar = home.findViewById(R.id.bottomNavigation);
        // Selecting each bottom bar item starts its screen; the three launches are read back in
        // the same order.
        bar.setSelectedItemId(R.id.ad_song);
        assertEquals(EditeurActivity.class.getName(), startedClass());
        bar.setSelectedItemId(R.id.votre_recc);
        assertEquals(VotreReccActvt.class.getName(), startedClass());
        bar.setSelectedItemId(R.id.favoris);
        assertEquals(ActivityFavoris.class.getName(), startedClass());

        shadowOf(home).clickMenuItem(R.id.action_random_h);
        int id = shadowOf(home).getNextStartedActivity().getIntExtra("Id", -1);
        // The random song's id falls between 0 and 4519 inclusive.
        assertTrue(id >= 0 && id < 4520);
        shadowOf(home).clickMenuItem(R.id.apropos_menu);
        assertEquals(About.class.getName(), startedClass());
    }
}
