/*
 * Builds and shows song lists from the raw songs XML file, one section at a time: sections 0
 * through 10 are fixed index ranges of the cantique elements, and section 11 is every element.
 * onCreate reads the starting section from the "Id" extra, and loadSection calls the matching
 * loader. Each loader creates SongEntry objects, stores its adapter in one of two static fields
 * and binds clicks. The search box, the context menu and the next and previous buttons then pick
 * allHymnsAdapter when currentSection is 11 and bookHymnAdapter otherwise, so currentSection has
 * to name the section that was loaded last. A long press reads the stored favorite status and
 * offers to toggle it or to open the editor.
 */
package com.milezo.cantiques.genlist;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;
import com.milezo.cantiques.pg.MainPg;
import com.milezo.cantiques.rec.EditeurActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GenList extends AppCompatActivity {
    private Toolbar toolbar;

    private SearchView searchView;
    /**
     * Holds the last text typed in the search box, so the next and previous buttons can apply it
     * again to a newly loaded section. It stays null until the first text change.
     */
    private String searchQuery;
    /**
     * Holds the index, 0 to 11, of the section on screen; 11 means the full list. It is set from
     * the intent in onCreate and changed only by the two buttons.
     */
    private int currentSection;

    /**
     * These are static, so they outlive a single activity instance. Every book loader overwrites
     * bookHymnAdapter, and only loadAllHymns writes allHymnsAdapter. Readers choose between them
     * by currentSection and never check for null, so the loader for the current section has to
     * have run before a search, button tap or long press reaches them.
     */
    public static SongListAdapter bookHymnAdapter;
    public static SongDetailAdapter allHymnsAdapter;
    /**
     * This list backs the full list only. Each book loader declares a local list with the same
     * name that shadows this field.
     */
    private List<SongEntry> hymns = new ArrayList<>();

    /**
     * Holds the text of the first context menu item. It is chosen from the stored favorite status
     * each time the menu is built.
     */
    private String favoriteLabel;
    private FavoritesDatabase favoritesDatabase;

    /**
     * The in-memory status goes back to "0" so the next context menu offers to add it again. The
     * database key is the id passed in, turned into a string.
     */
    private void removeFavorite(SongEntry hymn, int i) {
        hymn.setStatus("0");
        // onContextItemSelected passes hymn.getId(), the same value addFavorite turns into its
        // key, so this removes the row that addFavorite wrote.
        favoritesDatabase.removeFavorite(String.valueOf(i));
    }

    /**
     * Copies the stored status onto the entry, so the menu offers to remove a saved favorite. If
     * several rows match, the last one wins; if none match, the entry keeps its status.
     */
    private void readFavorite(SongEntry hymn) {
        // The key is the entry's index in the whole songs file. So a song shares one favorite row
        // whether it is reached from its book or from the full list: index 222 is the first entry
        // of section 1 and also position 222 of section 11.
        Cursor c = favoritesDatabase.getFavorite(String.valueOf(hymn.getId()));
        try {
            while (c.moveToNext()) {
                hymn.setStatus(c.getString(c.getColumnIndex(FavoritesDatabase.KEY_F_STATUS)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading the column throws.
            c.close();
        }
    }

    /**
     * The status is set to "1" before the write, so the row is stored with "1" rather than "0".
     */
    private void addFavorite(SongEntry hymn) {
        hymn.setStatus("1");
        // The arguments go in this order: key from the id, number, title, book, then the status
        // just set.
        favoritesDatabase.addFavorite(String.valueOf(hymn.getId()), hymn.getNumber(), hymn.getTitle(),hymn.getBook(), hymn.getStatus());
    }

    /**
     * Loads section 3, the cantique elements at indices 695 through 908, which is 214 entries. The
     * range begins where section 2 ends.
     */
    public void  loadBookAc() {
        try {
            // The whole songs file is parsed again on each call. Every book loader repeats this
            // parse and differs only in its index range and title string.
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            // normalize joins adjacent text nodes and drops empty ones before the attributes and
            // lyrics text are read.
            document.getDocumentElement().normalize();

            // getElementsByTagName returns the cantique elements at any depth in document order,
            // so the loop indices count across the whole file and not within one book.
            NodeList cantiqueList = document.getElementsByTagName("cantique");

            // A new local list is made on each call, so switching books never mixes entries.
            List<SongEntry> hymns = new ArrayList<>();

            // If the file holds fewer elements than the upper bound, item returns null and the
            // getAttribute call on it throws. The catch below then prints the trace, and the rows
            // already shown stay on screen.
            for (int i = 695; i < 909; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                // The condition always holds, so every element in the range becomes an entry. The
                // title, adapter and click binding are set again on each pass; after the last
                // pass, bookHymnAdapter wraps this book's complete list, which the search and
                // context menu use.
                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_ac));
                    // The first argument is the index in the whole songs file, not the position
                    // within this book. For example, the first entry of loadBookCs gets 222, not
                    // 0. The entry starts with status "0", and the favorite actions test for that
                    // value.
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed. The list keeps whatever adapter was set
            // last.
            e.printStackTrace();
        }
    }

    /**
     * Loads section 4, indices 909 through 1419, which is 511 entries. It begins where section 3
     * ends.
     */
    public void  loadBookCc() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 909; i < 1420; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_cc));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 1, indices 222 through 447, which is 226 entries. It begins where loadBookOb
     * stops, at 222.
     */
    public void  loadBookCs() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            // For example, the first pass reads element 222, and its entry gets id 222 at position
            // 0 of this list.
            for (int i = 222; i < 448; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_cs));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 5, indices 1420 through 1743, which is 324 entries.
     */
    public void  loadBookCv() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 1420; i < 1744; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_cv));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0",null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 2, indices 448 through 694, which is 247 entries. It ends just before section
     * 3 starts at 695.
     */
    public void loadBookHos() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 448; i < 695; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_hos));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 6, indices 1744 through 2070, which is 327 entries.
     */
    public void  loadBookNm() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<SongEntry>();

            for (int i = 1744; i < 2071; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_nm));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 7, indices 2071 through 2370, which is 300 entries.
     */
    public void  loadBookNw() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 2071; i < 2371; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_nw));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics, "","0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 0, which is also the section used when no Id extra is given: indices 0 through
     * 221, which is 222 entries. Taken in section order 0 to 10, the eleven ranges follow one
     * another with no gap or overlap and end at index 4519.
     */
    public void  loadBookOb() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<SongEntry>();

            for (int i = 0; i < 222; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_ob));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics,"", "0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 9, indices 2718 through 3319, which is 602 entries. It continues from section
     * 8's range, so the order of methods in the file differs from the order of their ranges.
     */
    public void  loadBookQtg() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 2718; i < 3320; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_qtg));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics, "","0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 8, indices 2371 through 2717, which is 347 entries. It sits between section 7
     * and section 9.
     */
    public void  loadBookRs() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 2371; i < 2718; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_rs));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics, "","0", null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 10, the last book, indices 3320 through 4519, which is 1200 entries.
     */
    public void  loadBookSss() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList cantiqueList = document.getElementsByTagName("cantique");

            List<SongEntry> hymns = new ArrayList<>();

            for (int i = 3320; i < 4520; i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                if (i == i) {
                    getSupportActionBar().setTitle( getResources().getString(R.string.livre_sss));
                    SongEntry hymn = new SongEntry(i, number, title, book, lyrics, "","0",null);
                    hymns.add(hymn);
                    bookHymnAdapter = new SongListAdapter(this, hymns);
                    ListView listView = findViewById(R.id.listView_gen);
                    listView.setAdapter(bookHymnAdapter);
                    bindItemClick(listView, hymns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads section 11 with one entry per cantique element. The loop bound comes from the parsed
     * file and is not fixed. It uses SongDetailAdapter instead of SongListAdapter and stores it in
     * allHymnsAdapter, so bookHymnAdapter keeps the last book's adapter.
     */
    public void loadAllHymns() {
        try {
            // Open the XML file
            InputStream inputStream = getResources().openRawResource(R.raw.songs);

            // Now you can proceed with parsing the XML using DocumentBuilderFactory
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList livreList = document.getElementsByTagName("livre");
            NodeList cantiqueList = document.getElementsByTagName("cantique");

            // Clearing first means that loading section 11 again, for example after a full cycle
            // of the next button, does not add every entry a second time.
            hymns.clear();
            for (int i = 0; i < cantiqueList.getLength(); i++) {
                Element cantiqueElement = (Element) cantiqueList.item(i);
                String title = cantiqueElement.getAttribute("titre");
                String number = cantiqueElement.getAttribute("numero");
                String book = cantiqueElement.getAttribute("livre");
                String lyrics = cantiqueElement.getTextContent();

                // Here the id is the element index, so it equals the entry's position in this
                // list. It also equals the id the same element gets in its book list.
                SongEntry hymn = new SongEntry(i, number, title, book, lyrics, "","0",null);
                hymns.add(hymn);
            }

            // The title, adapter and click binding are set once, after the whole list is built.
            getSupportActionBar().setTitle(getResources().getString(R.string.menu_all_cantique_tlb));
            ListView listView = findViewById(R.id.listView_gen);
            allHymnsAdapter = new SongDetailAdapter(this, hymns);
            listView.setAdapter(allHymnsAdapter);
            bindItemClick(listView, hymns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click opens MainPg with the entry's id under "Id". Registering for the context menu
     * is what makes a long press reach onCreateContextMenu.
     */
    public void bindItemClick(ListView listView, final List<SongEntry> hymns) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MainPg.class);
                // The position is looked up in the list passed in, but the value sent is the index
                // in the whole songs file. MainPg receives it under the key Id, the same key this
                // activity reads its own section from.
                intent.putExtra("Id", hymns.get(position).getId());
               startActivity(intent);
            }
        });
        registerForContextMenu(listView);
    }

    /**
     * Maps 0 to 11 to the loaders in the order of their index ranges. Any other value loads
     * nothing. For example, the next button at section 11 wraps to 0 and calls loadBookOb.
     */
    public void loadSection(int section) {
        // Load the section based on the section index
        if (section == 0) {
            loadBookOb();
        } else if (section == 1) {
            loadBookCs();
        } else if (section == 2) {
            loadBookHos();
        } else if (section == 3) {
            loadBookAc();
        } else if (section == 4) {
            loadBookCc();
        } else if (section == 5) {
            loadBookCv();
        } else if (section == 6) {
            loadBookNm();
        } else if (section == 7) {
            loadBookNw();
        } else if (section == 8) {
            loadBookRs();
        } else if (section == 9) {
            loadBookQtg();
        } else if (section == 10) {
            loadBookSss();
        } else if (section == 11) {
            loadAllHymns();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The ids 0 and 1 are the items onCreateContextMenu adds: 0 toggles the favorite and 1
        // opens the editor.
        switch (item.getItemId()) {
            case 0:
                // The position of the pressed row is read from the adapter that currentSection
                // selects, the same one the menu header was taken from.
                AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                BaseAdapter adapter;

                if (currentSection == 11) {
                    SongEntry hymn = allHymnsAdapter.getItem(menuInfo.position);
                    // readFavorite updated the status when the menu opened, so "0" here means no
                    // stored row, or a stored status of "0". A song saved earlier reads back "1",
                    // so this branch removes it.
                    if (hymn.getStatus().equals("0")) {
                        addFavorite(hymn);
                    } else {
                        removeFavorite(hymn, hymn.getId());
                    }
                    adapter = allHymnsAdapter;
                } else {
                    SongEntry hymn = bookHymnAdapter.getItem(menuInfo.position);
                    if (hymn.getStatus().equals("0")) {
                        addFavorite(hymn);
                    } else {
                        removeFavorite(hymn, hymn.getId());
                    }
                    adapter = bookHymnAdapter;
                }
                // This redraws the rows so the changed status shows without reloading the book.
                adapter.notifyDataSetChanged();
                return true;

            case 1:
                AdapterView.AdapterContextMenuInfo menuInfo1 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                SongEntry hymn;

                // The editor extras are built the same way in both branches; only the adapter the
                // entry comes from differs.
                if (currentSection == 11) {
                    // The editor receives the id, title and lyrics of the pressed entry under
                    // the extras addRec, cleTitre and cleCantique.
                    hymn = allHymnsAdapter.getItem(menuInfo1.position);
                    Intent intent = new Intent(getApplicationContext(), EditeurActivity.class);
                    intent.putExtra("addRec", hymn.getId());
                    intent.putExtra("cleTitre", hymn.getTitle());
                    intent.putExtra("cleCantique", hymn.getLyrics());
                    // The toast shows the title of the song being sent to the editor.
                    Toast.makeText(this, hymn.getTitle(), Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                } else {
                    hymn = bookHymnAdapter.getItem(menuInfo1.position);
                    Intent intent = new Intent(getApplicationContext(), EditeurActivity.class);
                    intent.putExtra("addRec", hymn.getId());
                    intent.putExtra("cleTitre", hymn.getTitle());
                    intent.putExtra("cleCantique", hymn.getLyrics());
                    Toast.makeText(this, hymn.getTitle(), Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                }
                return true;

            default:
                // Items this menu did not add are passed to the default handling.
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genlist);

        // Initialize Toolbar
        toolbar = findViewById(R.id.toolbar_gen);
        // The toolbar becomes the action bar, so the title set by each loader appears on it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // Enabling the up button makes taps on it arrive in onOptionsItemSelected as
        // android.R.id.home, which finishes the activity.
        actionBar.setDisplayHomeAsUpEnabled(true);

        AdView mAdView = findViewById(R.id.adViewLB);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A banner ad is requested once each time the activity is created.
        mAdView.loadAd(adRequest);

        // Without the extra, the activity opens section 0.
        int sectionId = getIntent().getIntExtra("Id", 0);
        // currentSection is set before loading, so the menus and buttons that run later pick the
        // adapter this load fills.
        currentSection = sectionId;

        loadSection(sectionId);

        Button btnNext = findViewById(R.id.btn_nextList);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward with wrap-around, so 11 goes back to 0. The new section is loaded
                // before the filter runs, so the filter reaches the adapter just created.
                currentSection++;
                if (currentSection > 11) {
                    currentSection = 0;
                }
                loadSection(currentSection);
                String query = searchQuery;
                // searchView exists only after the options menu has been built, so the saved query
                // is applied again only from then on.
                if (searchView != null) {
                    if (currentSection == 11) {
                        allHymnsAdapter.getFilter().filter(query);
                    } else {
                        bookHymnAdapter.getFilter().filter(query);
                    }
                }
            }
        });

        Button btnPr = findViewById(R.id.btn_prList);
        btnPr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps backward with wrap-around, so 0 goes to 11, the full list.
                currentSection--;
                if (currentSection < 0) {
                    currentSection = 11;
                }
                loadSection(currentSection);
                String query = searchQuery;
                if (searchView != null) {
                    if (currentSection == 11) {
                        allHymnsAdapter.getFilter().filter(query);
                    } else {
                        bookHymnAdapter.getFilter().filter(query);
                    }
                }
            }
        });


        // The database is built after the first load; the loaders do not use it. Its first user,
        // the context menu, opens only from a long press, which comes after onCreate returns.
        favoritesDatabase = new FavoritesDatabase(this);

        LinearLayout mrgBtns = findViewById(R.id.mrgBtns);
        mrgBtns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only long presses on the song list build this menu.
        int viewId = v.getId();
        if (viewId == R.id.listView_gen) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            SongEntry hymn;

            if (currentSection == 11) {
                hymn = allHymnsAdapter.getItem(info.position);
                // Reading the stored status here, before the label is chosen, makes
                // onContextItemSelected toggle in the right direction. Without it, every entry
                // would keep the "0" set when its list was built.
                readFavorite(hymn);
                menu.setHeaderTitle(hymn.getTitle());

                // Any status other than "0" counts as a favorite, so the label offers removal.
                if (!hymn.getStatus().equals("0")) {
                    // Any status other than "0" counts as a favorite, so the label offers removal.
                    favoriteLabel = "Enlever au Favoris";
                } else {
                    favoriteLabel = "Ajouter au Favoris";
                }
            } else {
                hymn = bookHymnAdapter.getItem(info.position);
                readFavorite(hymn);
                menu.setHeaderTitle(hymn.getTitle());

                if (!hymn.getStatus().equals("0")) {
                    favoriteLabel = "Enlever au Favoris";
                } else {
                    favoriteLabel = "Ajouter au Favoris";
                }
            }
            // The item ids 0 and 1 are the cases onContextItemSelected switches on.
            menu.add(0, 0, 0, favoriteLabel);
            menu.add(1, 1, 1, "Modifier dans votre Recueil");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_tlc, menu);

        // Get the search menu item and set up the search view
        MenuItem searchMenuItem = menu.findItem(R.id.search_tlc);
        // The search item always shows in the toolbar and expands into its action view.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) searchMenuItem.getActionView();
        // IME_ACTION_DONE makes the keyboard show a done key.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Set up query text listener for search
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Each change filters the current section's adapter right away. The query is saved
                // so the buttons can apply it again after a section change.
                searchQuery = query;
                if (currentSection == 11) {
                    Filter filter = allHymnsAdapter.getFilter();
                    filter.filter(query);
                } else {
                    Filter filter = bookHymnAdapter.getFilter();
                    filter.filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves the submit to the SearchView's default handling;
                // filtering has already happened on each text change.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.action_acueil_tlc) {
            // MainActivity is started with the extra home set to ads, and this activity then
            // finishes.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("home", "ads");
            startActivity(intent);
            finish();
            return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
