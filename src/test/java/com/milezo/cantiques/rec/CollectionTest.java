/*
 * Tests the user's own song collection. Records are created through the editor, reached from the
 * bottom navigation, the collection's button, a list's context menu and a song page's menu, and
 * are then changed, browsed, deleted under a filter and cleared. The edit helper saves and follows
 * to the collection, and the shared static songAdapter is read to check titles. A second test
 * seeds RecDatabaseHelper directly and checks the record page's change path and that Up leaves the
 * editor without saving.
 */
package com.milezo.cantiques.rec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.Screens;
import com.milezo.cantiques.genlist.GenList;
import com.milezo.cantiques.pg.MainPg;
import com.milezo.cantiques.pg.MainPgTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /** Types the title (and the text, when given) into the editor that the screen opened, saves, and follows to the collection. */
    private static VotreReccActvt edit(Activity from, String title, String text) {
        // Each save starts a new collection screen, so the returned instance replaces the caller's
        // reference.
        EditeurActivity editor = Screens.follow(from, EditeurActivity.class);
        ((EditText) editor.findViewById(R.id.ed_titre)).setText(title);
        // With a null text, the lyrics box is left untouched.
        if (text != null) ((EditText) editor.findViewById(R.id.ed_cantique)).setText(text);
        editor.findViewById(R.id.btn_enregistrer).performClick();
        return Screens.follow(editor, VotreReccActvt.class);
    }

    /** The title at the position of the collection's list, whose adapter the open screen shares. */
    private static String titleAt(int position) {
        // songAdapter is static, so it reflects whichever collection screen last filled it.
        return VotreReccActvt.songAdapter.getItem(position).getTitle();
    }

    @Test
    public void recordsAreAddedChangedOpenedAndDeleted() {
        MainActivity home = Screens.open(MainActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.ad_song);
        VotreReccActvt collection = edit(home, "Mon chant", "Mes paroles");
        collection.findViewById(R.id.fab).performClick();
        collection = edit(collection, "Deuxième", null);

        GenList list = Screens.open(GenList.class, new Intent().putExtra("Id", 0));
        // The second context action on row 4 (Cantique ob 5) opens the editor prefilled with that
        // song's lyrics.
        list.onContextItemSelected(Screens.contextItem(1, 4));
        EditeurActivity copy = Screens.follow(list, EditeurActivity.class);
        assertEquals("Paroles du cantique 5 (ob).\nTexte provisoire.", ((EditText) copy.findViewById(R.id.ed_cantique)).getText().toString());
        copy.findViewById(R.id.btn_enregistrer).performClick();
        collection = Screens.follow(copy, VotreReccActvt.class);
        ListView records = collection.findViewById(R.id.listView_gen);
        assertEquals(3, records.getCount());
        assertEquals("Cantique ob 5", titleAt(2));

        // The first context action on a collection row opens the editor to change that record.
        collection.onContextItemSelected(Screens.contextItem(1, 0));
        collection = edit(collection, "Mon chant modifié", null);
        assertEquals("Mon chant modifié", titleAt(0));

        // The record page, opened after a song page left lastId elsewhere.
        MainActivity.lastId = 4000;
        ((ListView) collection.findViewById(R.id.listView_gen)).performItemClick(null, 1, 0);
        MainPg page = Screens.follow(collection, MainPg.class);
        assertEquals("1  Deuxième", MainPgTest.title(page));
        // Next over the three records wraps from 2 back to 0.
        page.findViewById(R.id.imgBtnNext).performClick();
        assertEquals("2  Cantique ob 5", MainPgTest.title(page));
        page.findViewById(R.id.imgBtnNext).performClick();
        assertEquals("0  Mon chant modifié", MainPgTest.title(page));
        assertEquals("Mes paroles", ((TextView) page.findViewById(R.id.tv_cantique_pg_song)).getText().toString());
        page.findViewById(R.id.imgBtnPrev).performClick();
        // From a record page, add_rec changes the shown record, record 2, in place: the later
        // filter step still finds three records in all.
        shadowOf(page).clickMenuItem(R.id.add_rec);
        collection = edit(page, "Cantique copié", null);
        assertEquals("Cantique copié", titleAt(2));

        // Deleted from a filtered list, the record stays out once the filter is cleared.
        final ListView shown = collection.findViewById(R.id.listView_gen);
        SearchView search = (SearchView) ((Toolbar) collection.findViewById(R.id.toolbar_gen)).getMenu()
                .findItem(R.id.search_favoris).getActionView();
        // "Deux" matches only "Deuxième", so row 0 of the filtered list is that record.
        search.setQuery("Deux", false);
        Screens.await(() -> shown.getCount() == 1);
        collection.onContextItemSelected(Screens.contextItem(0, 0));
        search.setQuery("", false);
        // The cleared filter shows the two remaining records, not the deleted one.
        Screens.await(() -> shown.getCount() == 2);
        assertEquals("Cantique copié", titleAt(1));
        // A fresh screen reads the collection again, so the deletion is persisted and not just
        // filtered out of the view.
        collection = Screens.open(VotreReccActvt.class);
        assertEquals(2, ((ListView) collection.findViewById(R.id.listView_gen)).getCount());

        shadowOf(collection).clickMenuItem(R.id.action_vider_list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(0, ((ListView) collection.findViewById(R.id.listView_gen)).getCount());
        // Clearing an already empty collection only shows a toast.
        shadowOf(collection).clickMenuItem(R.id.action_vider_list);
        assertEquals("Negatif", ShadowToast.getTextOfLatestToast());
        collection = Screens.open(VotreReccActvt.class);
        assertEquals(0, ((ListView) collection.findViewById(R.id.listView_gen)).getCount());
    }

    @Test
    public void recordPageChangeEditsTheShownRecordAndUpLeavesUnsaved() {
        // Seeds two records, with an empty and a non-empty author, before any screen is opened.
        RecDatabaseHelper db = new RecDatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication());
        db.insertRecord("0", "0", "Premier", "Texte 1", "");
        db.insertRecord("1", "1", "Second", "Texte 2", "Auteur");
        Screens.open(VotreReccActvt.class);
        MainActivity.lastId = 0;
        MainPg page = Screens.open(MainPg.class, new Intent().putExtra("IdRec", 1));
        // When an author is present, it follows the text after blank lines and a rule.
        assertEquals("Texte 2\n\n\n_______________\nAuteur", ((TextView) page.findViewById(R.id.tv_cantique_pg_song)).getText().toString());
        shadowOf(page).clickMenuItem(R.id.action_signaler_erreur_pg);
        // peek leaves the intent queued so that Screens.follow can still open the editor from it.
        Intent change = shadowOf(page).peekNextStartedActivity();
        assertEquals(1, change.getIntExtra("modRec", -1));
        assertEquals("Auteur", change.getStringExtra("cleAuteur"));

        EditeurActivity editor = Screens.follow(page, EditeurActivity.class);
        ((EditText) editor.findViewById(R.id.ed_titre)).setText("Jamais enregistré");
        // Up finishes the editor without saving the typed title.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals(true, editor.isFinishing());
        VotreReccActvt collection = Screens.open(VotreReccActvt.class);
        // The reopened collection still shows the stored title for record 1.
        assertEquals("Second", titleAt(1));
    }
}
