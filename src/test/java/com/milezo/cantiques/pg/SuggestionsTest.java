/*
 * Tests the search suggestion provider directly, then through the SearchView on the home screen
 * and on the song page. The pickSecond helper fills a SearchView with the provider's cursor and
 * invokes its private suggestion listener for position 1.
 */
package com.milezo.cantiques.pg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    /** What SearchView asks the provider while the user types "cantique sss 12". */
    private static Cursor suggestions(Activity activity) {
        // The last path segment is the URL-encoded query; the provider matches it against both
        // number and title.
        return activity.getContentResolver().query(Uri.parse(
                "content://com.milezo.cantiques.suggestions/search_suggest_query/Cantique%20sss%2012?limit=50"), null, null, null, null);
    }

    /** Shows the suggestions under the search box and picks the second, as the host's SearchView does. */
    private static void pickSecond(Activity activity, int toolbar, int item) throws Exception {
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(toolbar)).getMenu().findItem(item).getActionView();
        search.setSuggestionsAdapter(new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_1, suggestions(activity),
                new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1}, new int[]{android.R.id.text1}, 0));
        search.getSuggestionsAdapter().getCursor().moveToLast(); // the last row drawn
        // SearchView keeps its suggestion listener in a private field, read here by reflection so
        // the host's own handler is called.
        Field listener = SearchView.class.getDeclaredField("mOnSuggestionListener");
        listener.setAccessible(true);
        ((SearchView.OnSuggestionListener) listener.get(search)).onSuggestionClick(1);
        Screens.idle();
    }

    @Test
    public void providerMatchesNumberOrTitle() {
        MainActivity home = Screens.open(MainActivity.class);
        Cursor cursor = suggestions(home);
        assertEquals(12, cursor.getCount()); // sss 12, 120 to 129, 1200
        cursor.moveToPosition(1);
        // sss begins at Id 4520 − 1200 = 3320, so sss 120 is Id 3320 + 119 = 3439.
        assertEquals(3320 + 119, cursor.getInt(0));
        assertEquals("120  Cantique sss 120", cursor.getString(1));

        Cursor byNumber = home.getContentResolver().query(Uri.parse(
                "content://com.milezo.cantiques.suggestions/search_suggest_query/1199"), null, null, null, null);
        assertEquals(1, byNumber.getCount()); // sss 1199 alone has that number or title
    }

    @Test
    public void homeSuggestionOpensTheChosenSong() throws Exception {
        MainActivity home = Screens.open(MainActivity.class);
        pickSecond(home, R.id.toolbarGn, R.id.search_h);
        // On the home screen, the pick starts the song page with the suggestion's Id.
        assertEquals(3439, shadowOf(home).getNextStartedActivity().getIntExtra("Id", -1));
    }

    @Test
    public void songPageSuggestionLoadsTheChosenSong() throws Exception {
        MainPg page = Screens.open(MainPg.class, new android.content.Intent().putExtra("Id", 0));
        pickSecond(page, R.id.toolbar_gen, R.id.search_pg);
        // On the song page, the pick loads the song in place instead of starting a new screen.
        assertEquals("120  Cantique sss 120", MainPgTest.title(page));
    }
}
