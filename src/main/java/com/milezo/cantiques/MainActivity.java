/*
 * Runs the home screen of a hymn app. It loads a banner ad and sets up the toolbar, a side drawer,
 * a bottom bar, a floating button and a grid of eleven books. Most taps open another activity with
 * an integer "Id" extra. Grid taps send the book's position (0 to 10), the all-songs entries send
 * 11, and the random entries send a value from 0 to 4519 to MainPg. The toolbar's SearchView takes
 * its configuration from MainPg's searchable info and opens MainPg with the "_id" of a clicked
 * suggestion. onCreate must run before the back-press and options handlers, since they use the
 * drawer fields it sets.
 */
package com.milezo.cantiques;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;

import com.milezo.cantiques.genlist.GenList;
import com.milezo.cantiques.photos.adapter.PhotoListAdapter;
import com.milezo.cantiques.grid.model.BookItem;
import com.milezo.cantiques.pg.MainPg;
import com.milezo.cantiques.rec.EditeurActivity;
import com.milezo.cantiques.rec.VotreReccActvt;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * These lists and lastId/lastRecordId below are static, so they live for the whole process.
     * Other classes reach them as MainActivity.songs and so on, and they are not tied to one
     * activity instance.
     */
    public static List<SongEntry> songs = new ArrayList<>();
    public static List<SongEntry> records = new ArrayList<>();
    /**
     * onCreate replaces this with buildBookList's result. The grid click listener reads names from
     * it by position, so its order must match the order the adapter shows.
     */
    ArrayList<BookItem> books = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private AdView adView;
    /**
     * Builds the eleven grid entries in display order. Each book's list index is the position
     * later sent as "Id" to GenList, so inserting or reordering items changes which value each
     * book sends. Every entry uses the same drawable; only the name string differs. A fresh
     * BookItem is created before each add, because reusing one object would make every list slot
     * point to the same item.
     */
    private ArrayList<BookItem> buildBookList(){
        ArrayList<BookItem> items = new ArrayList<BookItem>();
        BookItem book = new BookItem();

        // Item 1
        book.setName(getResources().getString(R.string.livre_ob));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 2
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_cs));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 3
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_hos));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 4
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_ac));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 5
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_cc));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 6
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_cv));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 7
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_nm));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 8
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_nw));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 9
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_rs));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 10
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_qtg));
        book.setImage(R.drawable.jesus);
        items.add(book);

        // Item 11
        book = new BookItem();
        book.setName(getResources().getString(R.string.livre_sss));
        book.setImage(R.drawable.jesus);
        items.add(book);

        return items;
    }

    /**
     * Offers a plain-text share through the system chooser. The subject is the app label, taken
     * from the given context's application info. The text is a store listing link built from this
     * activity's package name. labelRes is a string resource id, so getString turns it into the
     * visible name.
     */
    private void shareApp(Context context) {
        int applicationNameId = context.getApplicationInfo().labelRes;
        String appPackageName = getPackageName();

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));
        String appUrl = "https://play.google.com/store/apps/details?id=" + appPackageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + appUrl);

        startActivity(Intent.createChooser(sendIntent, "Partager le lien avec"));
    }

    /**
     * Returning false from both query callbacks leaves the SearchView to its default behaviour. On
     * submit, that means it fires the search intent described by the searchable info set in
     * onCreateOptionsMenu.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
    
    public static int lastId;
    public static int lastRecordId;

    /**
     * A back press first closes an open start drawer. It leaves through the default handling only
     * when the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        setContentView(R.layout.accueil);
        adView = (AdView) findViewById(R.id.adViewMH);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarGn);
        // setSupportActionBar must come first, because getSupportActionBar returns the
        // toolbar-backed bar only after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.menu_acueil);

        // geter le FloatingActionButton et lui donner une action lors d'un clic
        FloatingActionButton flFavoris = (FloatingActionButton) findViewById(R.id.fab);
        flFavoris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, R.string.menu_all_cantique_tlb, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                Intent intent= new Intent(getApplicationContext(), GenList.class);
                // 11 lies just past the grid positions 0 to 10, so this value never equals a
                // book's grid position.
                intent.putExtra("Id", 11);
                startActivity(intent);
            }
        });

        // Navigation Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        // The toggle listens to drawer slides to animate the toolbar icon. syncState aligns the
        // icon with the drawer's current open or closed state, and setDisplayHomeAsUpEnabled shows
        // that icon so its taps reach onOptionsItemSelected.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        navigationView = (NavigationView) findViewById(R.id.nv);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.all_songs:
                        intent = new Intent(getApplicationContext(), GenList.class);
                        intent.putExtra("Id", 11);
                        startActivity(intent);
                        break;
                    case R.id.random:
                        intent = new Intent(getApplicationContext(), com.milezo.cantiques.pg.MainPg.class);
                        Random generator = new Random();
                        // nextInt(4520) yields 0 to 4519 inclusive, so 0 is possible but 4520 is
                        // not.
                        int i = generator.nextInt(4520);
                        intent.putExtra("Id", i);
                        startActivity(intent);
                        break;
                    case R.id.favoris:
                        intent = new Intent(getApplicationContext(), com.milezo.cantiques.favoris.ActivityFavoris.class);
                        startActivity(intent);
                        break;
                    case R.id.diapo:
                        Intent yt = new Intent(Intent.ACTION_VIEW);
                        yt.setData(Uri.parse("https://m.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1"));
                        Toast.makeText(getBaseContext(), R.string.toast_direction_ytb, Toast.LENGTH_SHORT).show();
                        startActivity(yt);
                        break;
                    case R.id.noter:
                        Intent rate = new Intent(Intent.ACTION_VIEW);
                        rate.setData(Uri.parse("market://details?id=com.example.cantiques"));
                        // ACTION_VIEW with the market scheme throws ActivityNotFoundException when
                        // no installed app handles it. The catch turns that into a toast, and the
                        // drawer still closes after the break.
                        try {
                            startActivity(rate);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, R.string.toast_aucune_boutique, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.premium:
                        Intent pr = new Intent(Intent.ACTION_VIEW);
                        pr.setData(Uri.parse("market://details?id=com.example.cantiques.pro"));
                        try {
                            startActivity(pr);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(MainActivity.this, R.string.toast_aucune_boutique, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.apropos:
                        intent = new Intent(getApplicationContext(), com.milezo.cantiques.apropos.About.class);
                        startActivity(intent);
                        break;
                    case R.id.partager:
                        shareApp(getApplicationContext());
                        break;
                    case R.id.votre_recc:
                        intent = new Intent(getApplicationContext(), VotreReccActvt.class);
                        startActivity(intent);
                        break;
                    // Unknown items return true at once, so they count as handled but leave the
                    // drawer open. Every matched case breaks out to closeDrawers below.
                    default:
                        return true;
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });

        BottomNavigationView bom = (BottomNavigationView) findViewById(R.id.bottomNavigation);
        bom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.favoris:
                        // The intent declared here stays in scope for the later cases of the same
                        // switch, which assign it anew.
                        Intent intent = new Intent(getApplicationContext(), com.milezo.cantiques.favoris.ActivityFavoris.class);
                        startActivity(intent);
                        break;
                    case R.id.ad_song:
                        intent = new Intent(getApplicationContext(), EditeurActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.votre_recc:
                        intent = new Intent(getApplicationContext(), VotreReccActvt.class);
                        startActivity(intent);
                        break;
                }

                // Returning true for every id, matched or not, lets the bottom bar mark the tapped
                // item as selected.
                return true;
            }
        });

        books = buildBookList();
        GridView gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(new PhotoListAdapter(this, books));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into books. For the first cell it is 0, so the toast shows that
                // book's name and GenList opens with Id 0.
                Toast.makeText(MainActivity.this, books.get(position).getName(), Toast.LENGTH_SHORT).show();
                Intent intent= new Intent(getApplicationContext(), GenList.class);
                intent.putExtra("Id", position);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // Associate searchable configuration with the SearchView
        MenuItem searchItem = menu.findItem(R.id.search_h);
        // The search item shows in the toolbar when there is room, and its SearchView collapses
        // back into the icon when the search is closed.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // .. Instantiating some listener on searchView
        searchView.setOnQueryTextListener(this);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Searchable info is looked up for MainPg, so query handling and suggestion settings come
        // from MainPg's searchable declaration. getSearchableInfo returns null if that component
        // declares none.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(new ComponentName(this, MainPg.class)));

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return true;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                CursorAdapter selectedView = searchView.getSuggestionsAdapter();
                Cursor cursor = selectedView.getCursor();
                // The suggestions cursor is shared with the adapter, so it must be placed on the
                // clicked row before any column is read.
                cursor.moveToPosition(position);
                // Suggestion rows are read through the "_id" column of the clicked row, the column
                // CursorAdapter requires.
                int index = cursor.getColumnIndex( "_id");
                // The id is read as a long and narrowed to int for the extra. A value above
                // Integer.MAX_VALUE would wrap to a different number.
                int id = (int)  cursor.getLong(index);
                Intent intent= new Intent(getApplicationContext(), MainPg.class);
                intent.putExtra("Id", id);
                startActivity(intent);
                // Returning true stops the SearchView from launching its own suggestion intent, so
                // only MainPg opens, with this Id.
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        int id = item.getItemId();

        Intent intent;
        int i;
        // The activity's own menu ids are checked before the drawer toggle, so these three never
        // reach it. The random case uses the same 0 to 4519 range as the drawer entry.
        switch (id) {
            case R.id.apropos_menu:
                intent = new Intent(getApplicationContext(), com.milezo.cantiques.apropos.About.class);
                startActivity(intent);
                return true;

            case R.id.action_all_cantiques_h:
                intent = new Intent(this, GenList.class);
                intent.putExtra("Id", 11);
                startActivity(intent);
                return true;

            case R.id.action_random_h:
                intent = new Intent(getApplicationContext(), MainPg.class);
                Random generator = new Random();
                i = generator.nextInt(4520);
                intent.putExtra("Id", i);
                startActivity(intent);
                return true;
        }

        // Only after those cases does the toggle get the event. This is where a tap on the home
        // icon opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
