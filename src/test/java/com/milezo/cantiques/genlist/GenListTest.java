/*
 * Exercises the section list screen, which receives a section index in the "Id" extra. The tests
 * cover next and previous wrapping, the row fields of the all-songs section, search filtering and
 * taps, and the long-press menu that toggles a favourite or sends a song to the editor. Favourite
 * state is checked through FavoritesDatabase, opened on the same screen.
 */
package com.milezo.cantiques.genlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GenListTest {
    private GenList open(int section) {
        return Screens.open(GenList.class, new Intent().putExtra("Id", section));
    }

    private ListView list(GenList screen) {
        return screen.findViewById(R.id.listView_gen);
    }

    @Test
    public void eachSectionListsItsBookAndNextWraps() {
        GenList screen = open(0);
        String[] titles = {"Only believe", "Crois seulement", "Hosanna", "Autres cantiques", "Collection des cantiques",
                "Chant de victoire", "Nyimbo za mungu", "Nyimbo za wokovu", "Roc séculaire", "Quel temps glorieux",
                "Sacred songs and solos", "Tous les cantiques", "Only believe"};
        // Song counts per section, in the same order as titles; 11 holds all 4520 songs.
        int[] counts = {222, 226, 247, 214, 511, 324, 327, 300, 347, 602, 1200, 4520, 222};
        // There are 13 steps for 12 sections, so the last one checks that next after the all-songs
        // section wraps back to section 0.
        for (int section = 0; section < titles.length; section++) {
            assertEquals(titles[section], screen.getSupportActionBar().getTitle());
            assertEquals(counts[section], list(screen).getCount());
            screen.findViewById(R.id.btn_nextList).performClick();
        }
    }

    @Test
    public void previousWrapsToAllSongsWhoseRowsShowTheBook() {
        GenList screen = open(0);
        // Previous from section 0 wraps to the last section, the full list.
        screen.findViewById(R.id.btn_prList).performClick();
        assertEquals(4520, list(screen).getCount());
        // Row 4519 is the last song overall, sss 1200, and this section's row also shows its book
        // code.
        android.view.View row = list(screen).getAdapter().getView(4519, null, list(screen));
        assertEquals("1200", ((TextView) row.findViewById(R.id.tv_numero_td)).getText().toString());
        assertEquals("Cantique sss 1200", ((TextView) row.findViewById(R.id.tv_titre_td)).getText().toString());
        assertEquals("sss", ((TextView) row.findViewById(R.id.tv_livre_td)).getText().toString());
    }

    @Test
    public void searchFiltersAndTapOpensTheSong() {
        final GenList screen = open(1);
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar_gen)).getMenu()
                .findItem(R.id.search_tlc).getActionView();
        // Only song numbers 22 and 220 to 226 in cs match, giving 8 rows.
        search.setQuery("cs 22", false);
        // "Cantique cs 22" and "Cantique cs 220" to "226"
        Screens.await(() -> list(screen).getCount() == 8);

        // Row 1 is cs 220; cs begins at Id 222, so its zero-based Id is 222 + 219 = 441.
        list(screen).performItemClick(null, 1, 0);
        Intent song = shadowOf(screen).getNextStartedActivity();
        assertEquals(222 + 219, song.getIntExtra("Id", -1));
    }

    @Test
    public void longPressOffersToRemoveAStoredFavourite() {
        GenList screen = open(0);
        FavoritesDatabase favorites = new FavoritesDatabase(screen);
        // This stores row 2 (Id 2, number 3) directly, as the song page would, before the list is
        // long-pressed.
        favorites.addFavorite("2", "3", "Cantique ob 3", "ob", "1"); // saved from the song page
        // Because row 2 is already a favourite, the first context entry reads as a removal instead
        // of an addition.
        list(screen).showContextMenuForChild(list(screen).getChildAt(2));
        Screens.idle();
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Enlever au Favoris", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        assertEquals(0, favorites.getActiveFavorites().getCount());
    }

    @Test
    public void longPressTogglesFavouriteAndSendsToEditor() {
        GenList screen = open(0);
        FavoritesDatabase favorites = new FavoritesDatabase(screen);
        screen.onContextItemSelected(Screens.contextItem(0, 4));
        Cursor active = favorites.getActiveFavorites();
        active.moveToFirst();
        // KEY_ID keeps the zero-based row Id 4, while KEY_ITEM_NUMBER keeps the song number 5.
        assertEquals("4", active.getString(active.getColumnIndex(FavoritesDatabase.KEY_ID)));
        assertEquals("5", active.getString(active.getColumnIndex(FavoritesDatabase.KEY_ITEM_NUMBER)));
        assertEquals("Cantique ob 5", active.getString(active.getColumnIndex(FavoritesDatabase.KEY_ITEM_TITLE)));
        assertEquals("ob", active.getString(active.getColumnIndex(FavoritesDatabase.KEY_ITEM_BOOK)));
        // The same action on the same row toggles it off again.
        screen.onContextItemSelected(Screens.contextItem(0, 4));
        assertEquals(0, favorites.getActiveFavorites().getCount());

        // The second context action starts the editor, passing the song Id in "addRec" along with
        // its title and lyrics.
        screen.onContextItemSelected(Screens.contextItem(1, 4));
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(4, editor.getIntExtra("addRec", -1));
        assertEquals("Cantique ob 5", editor.getStringExtra("cleTitre"));
        assertEquals("Paroles du cantique 5 (ob).\nTexte provisoire.", editor.getStringExtra("cleCantique"));
    }
}
