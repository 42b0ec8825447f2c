/*
 * Runs the screen that lists the user's own songs from the RecData database, with search, delete,
 * edit and add. onCreate creates the database helper and then fills two lists. Rows with status
 * '1' go into the shared MainActivity.records behind the adapter, and all rows go into allRecords,
 * which is used only to decide whether clearing is offered. Deleting blanks the row in the
 * database and drops the entry from the shown list and from the adapter's search copy. Editing and
 * adding hand over to EditeurActivity and finish this activity, so the lists are rebuilt only when
 * a new instance runs onCreate.
 */
package com.milezo.cantiques.rec;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;
import com.milezo.cantiques.pg.MainPg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class VotreReccActvt extends AppCompatActivity
{

    /**
     * Removes by position from the adapter's current list, then passes the removed entry to the
     * adapter so its search copy drops it too. The position must lie within the shown list.
     */
    private void removeItem(int position)
    {
        songAdapter.remove(MainActivity.records.remove(position));
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds MainActivity.records from rows whose status is '1', then attaches a fresh
     * adapter; the adapter snapshots the list at construction, so the filter only sees rows loaded
     * before this point.
     */
    public void loadSongs()
    {
        if (MainActivity.records != null)
            MainActivity.records.clear();

        // queryFavorites gets this same cached handle from the helper. Closing db in finally
        // therefore closes the connection the cursor read from, after the cursor itself. The
        // helper reopens the connection on its next get call.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.queryFavorites();

        try
        {
            while (cursor.moveToNext())
            {
                // getColumnIndex returns -1 for an unknown name. These names all come from
                // RecDatabaseHelper, so each one exists in the table.
                String idSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_ID));
                String numberSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_NUMBER));
                String titleSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_TITLE));
                String bookSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_BOOK));
                String songSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_SONG));
                String authorSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_AUTHOR));
                String statusSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_STATUS));
                // The TEXT id must hold a decimal integer. A non-numeric or null id makes
                // Integer.parseInt throw, which stops the load; the finally block still closes the
                // cursor and database.
                SongEntry songEntry = new SongEntry(Integer.parseInt(idSQL), numberSQL, titleSQL, bookSQL, songSQL, authorSQL, statusSQL,null);
                MainActivity.records.add(songEntry);
            }
        } finally
                {
                    if (cursor != null && cursor.isClosed() == false)
                    {
                        cursor.close();
                    }
                    db.close();
                }

        listView = findViewById(R.id.listView_gen);

        // A new adapter is built on every load, so its search copy is the favourites just read.
        songAdapter = new SongListAdapter(this, MainActivity.records);
        listView.setAdapter(songAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
            {
                Intent bookOpener = new Intent(getApplicationContext(), MainPg.class);
                // Passes the row's position in the current list, which may be filtered, and not
                // the entry's id.
                bookOpener.putExtra("IdRec", position);
                startActivity(bookOpener);
            }
        });

        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }

    /**
     * Refills allRecords with every row, including ones marked removed.
     */
    public void loadAllRecords()
    {
        allRecords.clear();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.queryAll();

        try
        {
            while (cursor.moveToNext())
            {
                String idSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_ID));
                String numberSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_NUMBER));
                String titleSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_TITLE));
                String bookSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_BOOK));
                String songSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_SONG));
                String authorSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_AUTHOR));
                String statusSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_STATUS));
                String midiSQL = cursor.getString(cursor.getColumnIndex(RecDatabaseHelper.COLUMN_URL_MSC));

                // Parses the id the same way as loadSongs, so a row whose id is not a decimal
                // integer throws here as well.
                SongEntry allSongs = new SongEntry(
                        Integer.parseInt(idSQL),
                        numberSQL,
                        titleSQL,
                        bookSQL,
                        songSQL,
                        authorSQL,
                        statusSQL,null
                );

                allRecords.add(allSongs);
            }
        } finally
                {
                    if (cursor != null && cursor.isClosed() == false)
                    {
                        cursor.close();
                    }
                    db.close();
                }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item)
    {

        // Ids 0 and 1 are the two items added in onCreateContextMenu.
        switch (item.getItemId())
        {
            case 0:
                AdapterView.AdapterContextMenuInfo dd = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The entry is read by position before anything is removed, so it is the row that
                // was long-pressed.
                SongEntry delSong = songAdapter.getItem(dd.position);

                // The row is matched on its id column using the entry's id, and is blanked to
                // '_' rather than deleted, so it drops out of queryFavorites but stays in
                // queryAll.
                dbHelper.markRemoved(String.valueOf((delSong).getId()));

                songAdapter.notifyDataSetChanged();
                // Removes by position from MainActivity.records, which is the adapter's current
                // list; with a filter active, that position indexes the filtered contents.
                removeItem(dd.position);
                songAdapter.notifyDataSetChanged();
                return true;

            case 1:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                SongEntry mySongItem = songAdapter.getItem(info.position);

                Intent intent = new Intent(this.getApplicationContext(), EditeurActivity.class);

                // EditeurActivity reads these keys, so rename both sides together.
                intent.putExtra("modRecRec", mySongItem.getId());
                intent.putExtra("cleTitre", mySongItem.getTitle());
                intent.putExtra("cleCantique", mySongItem.getLyrics());
                intent.putExtra("cleAuteur", mySongItem.getAuthor());

                this.startActivity(intent);
                // Finishing here means the lists are not refreshed in this instance. They are
                // reloaded only by a new instance's onCreate.
                this.finish();
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }


    @Override
    //Create views
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec);

        AdView mAdView;
        mAdView = findViewById(R.id.adViewRB);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads a banner into the ad view from the layout.
        mAdView.loadAd(adRequest);


        Toolbar toolbar = findViewById(R.id.toolbar_gen);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must stay in this order.
        getSupportActionBar().setTitle(R.string.menu_vtr_rec);

        //la fleche de retour
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getApplicationContext(), EditeurActivity.class);
                // Each entry point into EditeurActivity uses its own extra key: newRec from this
                // button, addRecRec from the menu and modRecRec for edits.
                intent.putExtra("newRec", 0);
                startActivity(intent);
                finish();
            }
        });

        // Must be set before loadSongs and loadAllRecords, because both read through it.
        dbHelper = new RecDatabaseHelper(this); //for SQlite

        // loadSongs also creates songAdapter, which the search listener and the context menu use.
        loadSongs();
        loadAllRecords();
    }


    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextSubmit(String s)
        {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on every change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String s)
        {
            // Filters on every keystroke. The Filter searches off the UI thread and publishes
            // back, and a new request cancels any pending request that has not yet run.
            songAdapter.getFilter().filter(s);
            return true;
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // Only the song list gets a context menu.
        if (v.getId() == R.id.listView_gen)
        {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            SongEntry e = songAdapter.getItem(info.position);
            menu.setHeaderTitle(e.getTitle());
            // The arguments are group, item id and order. The item ids are the values
            // onContextItemSelected switches on.
            menu.add(0, 0, 0, "Supprimer");
            menu.add(1, 1, 1, "Modifier");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_vtr, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search_favoris);
        // Keeps the search icon in the toolbar and folds the search field back into it when
        // collapsed.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The keyboard shows a Done action instead of a search key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchView.setOnQueryTextListener(queryListener);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_add_song:
                Intent intent = new Intent(getApplicationContext(), EditeurActivity.class);
                intent.putExtra("addRecRec", 0);
                startActivity(intent);
                // Finishes after starting the editor, as the button and edit paths do.
                finish();
                return true;

            case R.id.action_vider_list:

                // allRecords includes rows blanked by markRemoved. The dialog therefore still
                // appears when the shown list is empty: one song added and then deleted leaves one
                // row in allRecords.
                if (!allRecords.isEmpty())
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("La liste sera écrasée !")
                            .setPositiveButton("Continuer", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Deletes every row in the database, then reloads the lists
                                    // and adapter from it.
                                    dbHelper.clearAll();
                                    // Drops the old row views before loadSongs builds a new
                                    // adapter over the emptied list.
                                    listView.removeAllViewsInLayout();
                                    loadSongs();
                                    loadAllRecords();
                                }
                            })
                            .setNegativeButton("Annuler", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                    return true;
                } else
                        {
                            Toast.makeText(getBaseContext(), "Negatif", Toast.LENGTH_SHORT).show();
                            // break leaves the switch and reaches the final return, so the
                            // superclass still handles the item.
                            break;
                        }
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    private RecDatabaseHelper dbHelper;
    /**
     * These fields are static, so they outlive this activity instance and can be read by any code.
     * allRecords is created once per class load and refilled by loadAllRecords.
     */
    public static SongListAdapter songAdapter;
    public static ListView listView;
    public static List<SongEntry> allRecords = new ArrayList<>();
}
