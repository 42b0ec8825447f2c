/*
 * Shows the favourites stored in FavoritesDatabase as a list and keeps the visible list and the
 * database in step. onCreate opens the database, loadFavorites fills favorites from the cursor of
 * active rows, and a SongListAdapter built on that list feeds the ListView. A tap starts MainPg
 * with the entry's id as "Id". A long press offers one context item that deletes both the row and
 * the entry. The options menu's empty action, once confirmed, clears both. Each change edits the
 * database first, then favorites, and then calls notifyDataSetChanged so the list redraws.
 */
package com.milezo.cantiques.favoris;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;
import com.milezo.cantiques.genlist.SongListAdapter;
import com.milezo.cantiques.pg.MainPg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the active favourites; a tap opens the song, a long press removes it, and the menu empties
 * the list.
 */
public class ActivityFavoris extends AppCompatActivity {
    /**
     * Static so that the song page can refresh an open list after adding a favourite.
     */
    public static SongListAdapter adapter;
    /**
     * The entries shown, filled by loadFavorites and edited in place by the remove and empty
     * actions; it is the list handed to the adapter.
     */
    private List<SongEntry> favorites = new ArrayList<>();
    private FavoritesDatabase favoritesDatabase;

    /**
     * Entries are built as GenList builds them, with the song's index as id, and no lyrics or
     * author.
     */
    private void loadFavorites() {
        // Clearing first means a second call rebuilds the list instead of appending duplicates.
        favorites.clear();
        Cursor cursor = favoritesDatabase.getActiveFavorites();
        try {
            while (cursor.moveToNext()) {
                // Each cursor row becomes one entry; KEY_ID must hold digits, or Integer.parseInt
                // throws and the screen fails to open.
                favorites.add(new SongEntry(
                        Integer.parseInt(cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_ID))),
                        cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_ITEM_NUMBER)),
                        cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_ITEM_TITLE)),
                        cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_ITEM_BOOK)),
                        "", "",
                        cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_F_STATUS)), null));
            }
        } finally {
            // Closed in finally so the cursor is released even when a row fails to parse.
            cursor.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec);

        AdView mAdView = findViewById(R.id.adViewRB);
        mAdView.loadAd(new AdRequest.Builder().build());

        Toolbar toolbar = findViewById(R.id.toolbar_gen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.menu_favoris);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The layout's floating button has no use on this screen, so it is hidden.
        findViewById(R.id.fab).setVisibility(View.GONE);

        favoritesDatabase = new FavoritesDatabase(this);
        loadFavorites();
        // The adapter is made after loadFavorites so it starts with the stored entries; being
        // static, it refers to the most recently created screen.
        adapter = new SongListAdapter(this, favorites);
        ListView listView = findViewById(R.id.listView_gen);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MainPg.class);
                // MainPg receives only the entry's id, passed as "Id"; no other field of the entry
                // is sent.
                intent.putExtra("Id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The header is the pressed song's title; the single item gets id 0, which
        // onContextItemSelected matches.
        menu.setHeaderTitle(adapter.getItem(info.position).getTitle());
        menu.add(0, 0, 0, "Enlever des Favoris");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any item but id 0 is left to the default handling.
        if (item.getItemId() != 0) return super.onContextItemSelected(item);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        SongEntry song = adapter.getItem(info.position);
        // The row is found by the same id that loadFavorites parsed from KEY_ID, turned back into
        // text.
        favoritesDatabase.removeFavorite(String.valueOf(song.getId()));
        // Dropping the entry from favorites as well, before the notify, makes the visible list
        // match the database.
        favorites.remove(song);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The collection's menu, of which only "Vider la liste" applies here.
        getMenuInflater().inflate(R.menu.menu_vtr, menu);
        // menu_vtr also carries search and add-song items, which are hidden here.
        menu.findItem(R.id.search_favoris).setVisible(false);
        menu.findItem(R.id.action_add_song).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_vider_list:
                new AlertDialog.Builder(this)
                        .setMessage("La liste des favoris sera vidée !")
                        .setPositiveButton("Continuer", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Runs only on "Continuer"; "Annuler" has no listener, so it just
                                // closes the dialog and removes nothing.
                                favoritesDatabase.clearFavorites();
                                favorites.clear();
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("Annuler", null)
                        .create().show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
