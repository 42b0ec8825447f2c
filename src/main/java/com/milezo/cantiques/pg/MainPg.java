/*
 * Displays one song or one saved recording with its title, lyrics and book label. From there the
 * user can step through entries, play an assigned audio file, pick that file from local storage,
 * resize the lyrics, and share, report, favorite or edit the entry. onCreate parses the song list
 * if it is empty, wires the views, and then picks the mode from the intent, taking the index from
 * the saved bundle when there is one. It installs play, next and prev handlers for that mode.
 * loadSong and loadRecording copy the entry's fields into the current* fields, which sharing, the
 * report mail and the search help read later. Playback goes through the static AudioPlayer, and a
 * one-second timer feeds the progress bar from the player's position.
 */
package com.milezo.cantiques.pg;

import android.Manifest;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;
import com.milezo.cantiques.audio.AudioPlayer;
import com.milezo.cantiques.favoris.ActivityFavoris;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;
import com.milezo.cantiques.files.AudioFileFinder;
import com.milezo.cantiques.files.FileChooserDialog;
import com.milezo.cantiques.files.FileSelectListener;
import com.milezo.cantiques.files.StorageChecker;
import com.milezo.cantiques.genlist.GenList;
import com.milezo.cantiques.rec.EditeurActivity;
import com.milezo.cantiques.rec.RecDatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows one entry in one of two modes, fixed by the launching intent. An "Id" extra selects
 * MainActivity.songs, indexed by MainActivity.lastId. An "IdRec" extra selects
 * MainActivity.records, indexed by MainActivity.lastRecordId. Every branch tests "Id" first, so an
 * intent with both extras behaves as song mode. The current position lives in these static fields,
 * not in the activity.
 */
public class MainPg extends AppCompatActivity
        implements SearchView.OnQueryTextListener {

    /**
     * Static, so it outlives this screen. searchAudioFiles sets it from the chosen file's absolute
     * path and then copies it onto the current entry.
     */
    public static Uri audioUri;
    /**
     * Assigned only by updateFavoriteState, which onPrepareOptionsMenu calls with
     * MainActivity.lastId. It therefore follows the last shown song index, and addToFavorites
     * reads it.
     */
    static SongEntry currentSong;
    /**
     * Static, so a size chosen in the long-press dialog carries over to the next MainPg, where
     * onCreate applies it. The dialog keeps it between 1 and 100, and its default button puts back
     * 28.
     */
    public static int lyricsTextSize = 28;
    /**
     * Reassigned from colorPrimaryDark in every onCreate, before the lyrics view receives it.
     */
    public static int lyricsTextColor;

    /**
     * Bound to the same view id as playPauseButton. This reference carries the click handler set
     * in onCreate, while playPauseButton takes the icon changes.
     */
    private ImageButton playButton;
    private ImageButton playPauseButton;
    /**
     * Filled by initProgressBar; its unit is whole seconds of playback.
     */
    public SeekBar progressBar;
    private Button searchButton;
    private EditText searchEdit;
    private ImageView signalIcon;
    private TextView lyricsView;
    private TextView titleView;
    /**
     * These fields hold a snapshot of the displayed entry. loadSong and loadRecording write them;
     * sharing, the error-report mail and the search help read them. currentBook is the only one
     * that does not come from the entry: loadRecording sets the recordings label, and loadSong
     * picks a label from the index range.
     */
    private String currentTitle;
    private String currentNumber;
    private String currentLyrics;
    private String currentBook;
    private String currentAuthor;
    private String currentRef;
    private Toolbar toolbar;
    private FavoritesDatabase favorisDb;
    /**
     * Started in initProgressBar, which onCreate calls, and cancelled in onDestroy.
     */
    private Timer mTimer;

    /**
     * In song mode the song's id goes under "addRec"; in recording mode the list index goes under
     * "modRec". Both carry the title, lyrics, author and audio Uri. With neither extra it returns
     * without starting anything or finishing.
     */
    private void openEditor(int index) {
        Intent intent = getIntent();
        SongEntry song;
        if (intent.hasExtra("Id")) {
            song = MainActivity.songs.get(index);
            Intent addSong = new Intent(getApplicationContext(), EditeurActivity.class);
            addSong.putExtra("addRec", song.getId());
            addSong.putExtra("cleTitre", song.getTitle());
            addSong.putExtra("cleCantique", song.getLyrics());
            addSong.putExtra("cleAuteur", song.getAuthor());
            addSong.putExtra("cleMusic", song.getAudioUri());
            startActivity(addSong);
        } else if (intent.hasExtra("IdRec")){
            song = MainActivity.records.get(index);
            Intent modSong = new Intent(getApplicationContext(), EditeurActivity.class);
            // The editor receives the position in MainActivity.records here, not an entry id as in
            // the song branch.
            modSong.putExtra("modRec", index);
            modSong.putExtra("cleTitre", song.getTitle());
            modSong.putExtra("cleCantique", song.getLyrics());
            modSong.putExtra("cleAuteur", song.getAuthor());
            modSong.putExtra("cleMusic", song.getAudioUri());
            startActivity(modSong);
        } else return;
        // Reached only after one of the two branches has started the editor, so the editor
        // replaces this screen.
        finish();
    }


    /**
     * Before Android 6, read access is granted at install, so only newer systems ask at run time.
     * Request code 1000 is matched in onRequestPermissionsResult, which repeats the mount check
     * and the search once access is granted.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once; the flow continues in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1000);
        } else if (new StorageChecker().isStorageMounted()) searchAudioFiles();
        else Toast.makeText(MainPg.this, "Assurez-vous d'avoir insérer la cart SD", Toast.LENGTH_SHORT).show();
    }
    /**
     * Loads a medium-rectangle ad and shows it in a dialog. The play handlers call this each time
     * they pause playback.
     */
    private void showAd() {
        final LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 0, 0, 0);
        final AdView adView = new AdView(MainPg.this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(MainPg.this.getString(R.string.ads_barPg));
        // The dialog is built and shown only inside onAdLoaded, so a failed load shows nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(MainPg.this);
                // The ad view joins the layout only after it has loaded. Each call creates a fresh
                // layout and view, so the view is added just once.
                layout.addView(adView);
                mAlertDialog.setView(layout);
                mAlertDialog.create().show();
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }
        });
        // Loading is asynchronous; the listener above receives the outcome.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Same field mapping as loadSong, but it reads MainActivity.records and stores the index in
     * MainActivity.lastRecordId instead of lastId. The book label is always the recordings label,
     * whatever the index. currentAuthor must be non-null because equals is called on it.
     */
    private void loadRecording(int index) {
        MainActivity.lastRecordId = index;
        SongEntry mSong = MainActivity.records.get(MainActivity.lastRecordId);
        String lyrics = mSong.getLyrics();
        String number = mSong.getNumber();
        String title = mSong.getTitle();
        String ref = mSong.getBook();
        String auteur = mSong.getAuthor();
        currentTitle = title;
        currentNumber = number;
        currentLyrics = lyrics;
        currentRef = ref;
        currentAuthor = auteur;

        // Rebinds the search-help and open-search listeners with this entry's book and number, so
        // the prefilled search text follows the entry on screen.
        setupSearchButtons(title, ref, number);
        // The action bar title and currentBook come from the same resource, so sharing and the
        // report mail name the recordings label as the book.
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_vtr_rec));
        currentBook = getResources().getString(R.string.menu_vtr_rec);


        titleView = findViewById(R.id.tv_titre_pg_song);
        titleView.setText(String.valueOf(currentNumber + "  " + currentTitle));
        // With an author, the lyrics get three newlines, a rule line and the author. For example,
        // lyrics "L" and author "A" give "L\n\n\n_______________\nA". An empty author shows the
        // lyrics alone.
        lyricsView.setText(String.valueOf(currentAuthor.equals("") ? currentLyrics : currentLyrics + "\n\n\n_______________\n" + currentAuthor));
    }
    /**
     * Status "0" means the entry is not yet a favorite: it becomes "1" and a row is written from
     * currentSong's fields. The menu passes currentSong here, so the flag and the row describe one
     * entry. Status "1" only shows a toast, and any other value does nothing.
     */
    private void addToFavorites(SongEntry song) {
        if (song.getStatus().equals("0")){
            song.setStatus("1");
            favorisDb.addFavorite(
                    String.valueOf(currentSong.getId()),
                    currentSong.getNumber(),
                    currentSong.getTitle(),
                    currentSong.getBook(),
                    song.getStatus()
            );
        } else if (song.getStatus().equals("1")){
            Toast.makeText(MainPg.this, "Ce cantique existe déjà", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Replaces currentSong with songs[i] and copies its stored status onto it. If several rows
     * match, the last one wins. If none match, the status keeps its existing value. The cursor is
     * closed before the readable database.
     */
    private void updateFavoriteState(int i) {
        currentSong = MainActivity.songs.get(i);
        // The key is the id as text, the same form addToFavorites writes.
        Cursor c = favorisDb.getFavorite(String.valueOf(currentSong.getId()));
        SQLiteDatabase db = favorisDb.getReadableDatabase();

        try {
            while (c.moveToNext()) {
                // The column holds the status text that addToFavorites stored.
                String liked = c.getString(c.getColumnIndex(FavoritesDatabase.KEY_F_STATUS));
                currentSong.setStatus(liked);
            }
        } finally {
            if (c != null && ! c.isClosed()) {
                c.close();
            }
            db.close();
        }
    }
    /**
     * The subject is the app label, read through labelRes of the given context. The body joins a
     * header, a space, and then the lyrics, a rule, an attribution line and the url_ytb string.
     * For example, title "T", book "B", number "7" and author "A" start the body with "\nT\n(B
     * 7)\nA\n\n ".
     */
    private void shareSong(Context context) {
        int stringId = context.getApplicationInfo().labelRes;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
        final String shareText = '\n' +
                currentTitle + "\n(" +
                currentBook + ' ' +
                currentNumber + ")\n" +
                currentAuthor + "\n\n";

        final String shareText1 =  currentLyrics + "\n\n" +
                "__________________________" + "\n" +
                "Depuis Les chants inspirés" + "\n" +
                getResources().getString(R.string.url_ytb);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + " " + shareText1);
        // The chooser lets the user pick the target app; its title is "Partager " followed by the
        // current title.
        startActivity(Intent.createChooser(sendIntent, "Partager "+currentTitle));
    }


    /**
     * Explains how to tag an audio file for this entry. The suggested tag is currentRef followed
     * by currentNumber. For example, ref "X" and number "12" give "X12", the same text the
     * open-search button places in the search field.
     */
    public void showSearchHelp() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainPg.this);
        dialog.setIcon(R.drawable.aide);
        dialog.setTitle("Comment trouver de la musique ?");
        dialog.setMessage("      Tout d'abord, notez que cette version ne contient aucun son si ce n'est que sur votre support de stockage." +
                " Ainsi pour commencer, ayez au moins un fichier audio sur votre mémoire de stockage, de préférence interne (intégrée), qui peut correspondre au cantique " +
                currentTitle +
                "\n\n       Ensuite prenez du temps de parcourir votre explorateur de fichiers pour renommer le fichier cible " +
                "en ajoutant quelque chose de type   \"" +
                currentRef + currentNumber +
                "\"\n\n(Exemple titre de la musique " + currentRef + currentNumber + "),\n\nqui sera par la suite considérée comme un ID de référence à fin de retrouver facilement l’objet en question. Ou alors, veuillez rechercher en saisissant le titre exactement tel qu’il est orthographié.");
        // The listener is empty; the dialog closes on the button press by itself.
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
    /**
     * Sets MainActivity.lastId before anything else, so the next/prev handlers, the file chooser
     * and onSaveInstanceState all see the index shown here. The index must be below
     * MainActivity.songs.size().
     */
    public void loadSong(int i){
        MainActivity.lastId = i;
        SongEntry mSong = MainActivity.songs.get(MainActivity.lastId);
        String lyrics = mSong.getLyrics();
        String number = mSong.getNumber();
        String title = mSong.getTitle();
        String ref = mSong.getBook();
        String auteur = mSong.getAuthor();
        currentTitle = title;
        currentNumber = number;
        currentLyrics = lyrics;
        currentRef = ref;
        currentAuthor = auteur;

        setupSearchButtons(title, ref, number);

        // The title view is looked up again on each load. The text set here is set a second time
        // inside the loop for the matching index.
        titleView = findViewById(R.id.tv_titre_pg_song);
        titleView.setText(String.valueOf(currentNumber + "  " + currentTitle));
        lyricsView.setText(String.valueOf(currentLyrics));

        // The song index range decides which book title is shown
        for (int j = 0; j < MainActivity.songs.size(); j++) {
            if (j == MainActivity.lastId) {
                titleView.setText(String.valueOf(currentNumber + "  " + currentTitle));
                lyricsView.setText(currentLyrics);

                // Index ranges and labels are: 0–221 livre_ob, 222–447 livre_cs, 448–694
                // livre_hos, 695–908 livre_ac, 909–1419 livre_cc, 1420–1743 livre_cv, 1744–2070
                // livre_nm, 2071–2370 livre_nw, 2371–2717 livre_rs, 2718–3319 livre_qtg, and
                // 3320–4519 livre_sss. For example, index 500 lies in 448–694 and gets livre_hos.
                // An index of 4520 or more matches no range, so the title and currentBook keep
                // their previous values.
                for (int k = 0; k < 222; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_ob));
                        currentBook = getResources().getString(R.string.livre_ob);
                    }
                }
                for (int k = 222; k < 448; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_cs));
                        currentBook = getResources().getString(R.string.livre_cs);
                    }
                }
                for (int k = 448; k < 695; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_hos));
                        currentBook = getResources().getString(R.string.livre_hos);
                    }
                }
                for (int k = 695; k < 909; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_ac));
                        currentBook = getResources().getString(R.string.livre_ac);
                    }
                }
                for (int k = 909; k < 1420; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_cc));
                        currentBook = getResources().getString(R.string.livre_cc);
                    }
                }
                for (int k = 1420; k < 1744; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_cv));
                        currentBook = getResources().getString(R.string.livre_cv);
                    }
                }
                for (int k = 1744; k < 2071; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_nm));
                        currentBook = getResources().getString(R.string.livre_nm);
                    }
                }
                for (int k = 2071; k < 2371; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_nw));
                        currentBook = getResources().getString(R.string.livre_nw);
                    }
                }
                for (int k = 2371; k < 2718; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_rs));
                        currentBook = getResources().getString(R.string.livre_rs);
                    }
                }
                for (int k = 2718; k < 3320; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_qtg));
                        currentBook = getResources().getString(R.string.livre_qtg);
                    }
                }
                for (int k = 3320; k < 4520; k++) {
                    if (j == k) {
                        getSupportActionBar().setTitle(getResources().getString(R.string.livre_sss));
                        currentBook = getResources().getString(R.string.livre_sss);
                    }
                }
            }
        }
    }






    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
    /**
     * Searches storage for audio matching the search field's text, which the open-search button
     * fills with book and number. The file the user picks becomes the audio of the current entry
     * in the active mode's list.
     */
    public void searchAudioFiles() {
        String contextTitle = searchEdit.getText().toString();
        AudioFileFinder audioFinder = new AudioFileFinder(true);
        final List<File> foundAudioFiles = audioFinder.search(contextTitle);
        final FileChooserDialog fileChooserDialog = new FileChooserDialog(MainPg.this, foundAudioFiles, new FileSelectListener() {
            @Override
            public void onFileSelected(File file) {
                // Pausing first stops the old track before AudioPlayer loads the new one.
                MainPg.this.pausePlayback();
                audioUri = Uri.parse(file.getAbsolutePath());
                Intent intent = getIntent();
                if (intent.hasExtra("Id")) {
                    SongEntry mSong = MainActivity.songs.get(MainActivity.lastId);
                    // Stored on the entry in the static list, so the choice stays with that index
                    // while the process lives. refreshPlayback finds it again after next or prev.
                    mSong.setAudioUri(audioUri);
                    AudioPlayer.load(MainPg.this.getApplicationContext(), mSong.getAudioUri());
                } else if (intent.hasExtra("IdRec")) {
                    SongEntry mSong = MainActivity.records.get(MainActivity.lastRecordId);
                    mSong.setAudioUri(audioUri);
                    AudioPlayer.load(MainPg.this.getApplicationContext(), mSong.getAudioUri());
                }

                // The signal icon shows whether AudioPlayer now holds a player.
                if (AudioPlayer.player != null) signalIcon.setImageResource(R.drawable.signal_son);
                else signalIcon.setImageResource(R.color.colorTransparent_liht);

                LinearLayout readBSearch = findViewById(R.id.readBSearch);
                // Collapses the search panel after a choice, the same way the open-search button
                // closes it.
                readBSearch.getLayoutParams().height = 0;
                disableSearchFocus();
                readBSearch.requestLayout();
                Toast.makeText(MainPg.this, "file : "+ file.getName(), Toast.LENGTH_LONG).show();
            }
        });
        fileChooserDialog.show();
    }
    @Override
    public boolean onQueryTextSubmit(String text) {
        return false;
    }
    /**
     * Stops the collapsed search field from taking focus by touch; the open-search button turns
     * focus back on.
     */
    public void disableSearchFocus() { searchEdit.setFocusableInTouchMode(false); }
    /**
     * Both listeners capture the arguments, so each load replaces them with the new entry's
     * values.
     */
    public void setupSearchButtons(final String title, final String ref, final String number) {
        LinearLayout affectErr = findViewById(R.id.aide_search);
        affectErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchHelp();
            }
        });
        ImageButton btnOpenSearch = findViewById(R.id.imgBtnOpenEdTxt);
        btnOpenSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout readBSearch = findViewById(R.id.readBSearch);
                EditText editTextSearch = findViewById(R.id.editText_search);
                // For example, book "X" and number "12" fill the field with "X12", the tag the
                // search help asks the user to put in the file name.
                editTextSearch.setText(ref + number);
                editTextSearch.setFocusableInTouchMode(true);
                pausePlayback();
                // The old height is read first because the check below needs to know whether the
                // panel was open before this tap.
                int height = readBSearch.getLayoutParams().height;
                // WRAP_CONTENT means open and 0 means hidden; any height other than WRAP_CONTENT
                // is treated as closed, so the tap opens the panel.
                readBSearch.getLayoutParams().height = (height == ViewGroup.LayoutParams.WRAP_CONTENT) ? 0 :ViewGroup.LayoutParams.WRAP_CONTENT;
                // Closing the search panel resumes the assigned audio
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    // Without a player there is nothing to resume, so the user is asked to assign
                    // a sound.
                    if (AudioPlayer.player == null) Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_SHORT).show();
                    else {
                        AudioPlayer.play();
                        playPauseButton.setImageResource(R.drawable.ic_med_pause);
                    }
                }
                readBSearch.requestLayout();
            }
        });
    }
    /**
     * Toggles playback for the current entry. Since && binds tighter than ||, each mode checks the
     * audio of its own list. Without audio, only the signal icon is cleared.
     */
    public void updatePlayback(Uri audioUri) {
        Intent intent = getIntent();
        if (intent.hasExtra("Id") && MainActivity.songs.get(MainActivity.lastId).getAudioUri() == null ||
                intent.hasExtra("IdRec") && MainActivity.records.get(MainActivity.lastRecordId).getAudioUri() == null)
            signalIcon.setImageResource(R.color.colorTransparent_liht);
        else {
            // When not playing, it loads the given Uri before playing, so after next or prev the
            // new entry's file is the one that starts.
            if (!AudioPlayer.playing) {
                AudioPlayer.load(getApplicationContext(), audioUri);
                playPauseButton.setImageResource(R.drawable.ic_med_pause);
                AudioPlayer.play();
                signalIcon.setImageResource(R.drawable.signal_son);
            } else if (AudioPlayer.playing) {
                playPauseButton.setImageResource(R.drawable.ic_med_ply);
                signalIcon.setImageResource(R.color.colorTransparent_liht);
                AudioPlayer.pause();
            }
        }
    }

    /**
     * Does nothing unless AudioPlayer reports playing, so handlers can call it before changing
     * entry or leaving without checking first.
     */
    public void pausePlayback() {
        if (AudioPlayer.playing){
            AudioPlayer.pause();
            playPauseButton.setImageResource(R.drawable.ic_med_ply);
        }

    }
    /**
     * Fills MainActivity.songs once, with one SongEntry per cantique element; later pages keep the
     * entries and their chosen audio. The element's position becomes the index the book ranges
     * rely on, and it is passed in first. Each entry is created with "0" and no audio Uri. A parse
     * failure is only printed, and the list keeps whatever was added before it.
     */
    public void loadSongsFromXml(){
        if (!MainActivity.songs.isEmpty()) return;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.songs);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            document.getDocumentElement().normalize();

            NodeList livres = document.getElementsByTagName("livre");

            NodeList cantiques = document.getElementsByTagName("cantique");
            for (int temp = 0; temp < cantiques.getLength(); temp++) {
                Element cantique = (Element) cantiques.item(temp);
                String titre = cantique.getAttribute("titre");
                String numero = cantique.getAttribute("numero");
                String livre = cantique.getAttribute("livre");
                // getTextContent joins the text of the element and all of its descendants into one
                // string.
                String cle = cantique.getTextContent();
                SongEntry songEntry = new SongEntry(temp, numero, titre, livre, cle, "", String.valueOf(0), null);
                MainActivity.songs.add(songEntry);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Picks the active mode's current entry and hands its audio Uri to updatePlayback. The next
     * and prev handlers call it right after pausePlayback. With neither extra it does nothing.
     */
    public void refreshPlayback() {
        Intent intent = getIntent();
        SongEntry mSong;
        if (intent.hasExtra("Id")) mSong = MainActivity.songs.get(MainActivity.lastId);
        else if (intent.hasExtra("IdRec")) mSong = MainActivity.records.get(MainActivity.lastRecordId);
        else return;
        updatePlayback(mSong.getAudioUri());
    }
    /**
     * Opens the player layout when it is hidden. Closing it also collapses the search panel and
     * turns off search focus, so search cannot stay open over a hidden player. Then, if the
     * current entry has audio, the play button icon is chosen from AudioPlayer.playing and the
     * signal icon is shown.
     */
    public void toggleSearchPanel() {
        LinearLayout readBSearch = findViewById(R.id.readBSearch);
        LinearLayout readLayout = findViewById(R.id.readLayout);
        // Any height other than WRAP_CONTENT, including the 0 set in onCreate, counts as hidden.
        if (readLayout.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT){
            readLayout.getLayoutParams().height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            readLayout.requestLayout();
        } else {
            readLayout.getLayoutParams().height = 0;
            readLayout.requestLayout();
            readBSearch.getLayoutParams().height = 0;
            readBSearch.requestLayout();
            disableSearchFocus();
        }

        Intent intent =  getIntent();

        if (intent.hasExtra("Id") && MainActivity.songs.get(MainActivity.lastId).getAudioUri() != null) {
            if (!AudioPlayer.playing) playPauseButton.setImageResource(R.drawable.ic_med_pause);
            else if (AudioPlayer.playing) playPauseButton.setImageResource(R.drawable.ic_med_ply);
            signalIcon.setImageResource(R.drawable.signal_son);
        } else if ((intent.hasExtra("IdRec") && MainActivity.records.get(MainActivity.lastRecordId).getAudioUri() != null)) {
            if (!AudioPlayer.playing) playPauseButton.setImageResource(R.drawable.ic_med_pause);
            else if (AudioPlayer.playing) playPauseButton.setImageResource(R.drawable.ic_med_ply);
            signalIcon.setImageResource(R.drawable.signal_son);
        }
    }

    /**
     * The timer runs on a background thread until onDestroy, first after one second and then
     * every second. Progress is in whole seconds: a position of 65400 ms gives 65. The bar's max is
     * set from the duration in onProgressChanged, and a user drag seeks to progress × 1000 ms.
     */
    public void initProgressBar() {
        progressBar = findViewById(R.id.skBr);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Until a file is assigned there is no player, and the bar keeps its position.
                if (AudioPlayer.player != null) {
                    int mCurrentPositon = AudioPlayer.player.getCurrentPosition() / 1000;
                    progressBar.setProgress(mCurrentPositon);
                }
            }
        }, 1000, 1000);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Both user drags and setProgress calls pass through here. b is true only for user
                // changes, so only a drag seeks.
                if (AudioPlayer.player != null) {
                    int mDuration = AudioPlayer.player.getDuration() / 1000;
                    seekBar.setMax(mDuration);
                    if (b) {
                        // We're changing the progress
                        AudioPlayer.player.seekTo(seekBar.getProgress() * 1000);
                    }
                } else {
                    // Without a player, every progress change, including a drag, shows the
                    // assign-a-sound prompt.
                    Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }
    /**
     * Starts a new MainPg in song mode at the given index. The recording-mode menu actions use it
     * because this instance's handlers are bound to records. The index doubles as the request
     * code, and indices up to 4519 fit the 16-bit range FragmentActivity accepts. This screen
     * stays underneath.
     */
    public void reopenWithId(int id) {
        pausePlayback();
        Intent i = new Intent(this, MainPg.class);
        i.putExtra("Id", id);
        startActivityForResult(i, id);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // AudioPlayer is static and outlives this screen, so playback is paused on the way out.
        pausePlayback();
    }

    /**
     * The progress timer started in initProgressBar ends with this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimer.cancel();
    }
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_pg);
        // Must run before the loadSong calls below, which index MainActivity.songs.
        loadSongsFromXml();
        // Used by the favorites lookup in updateFavoriteState and by the write in addToFavorites.
        favorisDb = new FavoritesDatabase(MainPg.this);
        new RecDatabaseHelper(this);

        toolbar = findViewById(R.id.toolbar_gen);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        signalIcon = findViewById(R.id.signal_son);
        playPauseButton = findViewById(R.id.imgBtnPlay);
        LinearLayout readBSearch = findViewById(R.id.readBSearch);
        // The search panel and the player layout both start at height 0, which toggleSearchPanel
        // and the open-search button treat as closed.
        readBSearch.getLayoutParams().height = 0;
        readBSearch.requestLayout();
        LinearLayout readLayout = findViewById(R.id.readLayout);
        readLayout.getLayoutParams().height = 0;
        readLayout.requestLayout();
        searchEdit = findViewById(R.id.editText_search);
        // Starts the one-second progress timer, which lasts as long as this screen.
        initProgressBar();
        lyricsTextColor = getResources().getColor(R.color.colorPrimaryDark); // parametre de base

        lyricsView = findViewById(R.id.tv_cantique_pg_song);
        titleView = findViewById(R.id.tv_titre_pg_song);
        // The stored size and color are applied before the first entry loads.
        lyricsView.setTextSize(lyricsTextSize);
        lyricsView.setTextColor(lyricsTextColor);

        playButton = findViewById(R.id.imgBtnPlay);
        ImageButton nextButton;
        ImageButton prevButton;

        // A tap toggles the player layout; a long press opens the text-size dialog.
        LinearLayout showReadSearch = findViewById(R.id.showReadBSearch);
        showReadSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSearchPanel();
            }
        });

        showReadSearch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog is rebuilt on every long press, and value shows the live size.
                Button plus = new Button(MainPg.this);
                Button minus = new Button(MainPg.this);
                plus.setTextSize(28);
                minus.setTextSize(28);
                plus.setText("+");
                minus.setText("-");
                final TextView value = new TextView(MainPg.this);
                value.setPadding(10,10,10,10);
                value.setGravity(Gravity.CENTER);
                value.setTextSize(28);
                value.setTextColor(MainPg.this.getResources().getColor(R.color.noir_parfait));
                value.setText(String.valueOf(lyricsTextSize));
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, at 100 a further + does nothing, and - stops at 1.
                        if (lyricsTextSize < 100) {
                            lyricsTextSize ++;
                            lyricsView.setTextSize(lyricsTextSize);
                            value.setText(String.valueOf(lyricsTextSize));
                        }
                    }
                });
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lyricsTextSize > 1) {
                            lyricsTextSize --;
                            lyricsView.setTextSize(lyricsTextSize);
                            value.setText(String.valueOf(lyricsTextSize));
                        }
                    }
                });
                final TextView title = new TextView(MainPg.this);
                title.setPadding(10,15,10,0);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(20);
                title.setTextColor(MainPg.this.getResources().getColor(R.color.noir_parfait));
                title.setText("Taille du texte");
                LinearLayout linearLayout1 = new LinearLayout(MainPg.this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setGravity(Gravity.CENTER);
                linearLayout1.addView(minus);
                linearLayout1.addView(plus);
                LinearLayout linearLayout = new LinearLayout(MainPg.this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout1.setGravity(Gravity.CENTER);
                linearLayout.addView(value);
                linearLayout.addView(linearLayout1);
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainPg.this);
                builder.setCustomTitle(title);
                builder.setView(linearLayout);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Par défaut", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                        // Resets to 28 and updates both the lyrics view and the displayed value.
                        lyricsTextSize = 28;
                        lyricsView.setTextSize(lyricsTextSize);
                        value.setText(String.valueOf(lyricsTextSize));
                    }
                });
                builder.create().show();
                // Returning true consumes the long press, so no plain click follows.
                return true;
            }
        });
        searchButton = findViewById(R.id.button_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission and storage checks come first; the file search runs only after both
                // pass.
                checkStoragePermission();
            }
        });

        ImageButton btnYtb = findViewById(R.id.imgBtYtb);
        btnYtb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed web page through ACTION_VIEW, after showing a toast.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/channel/EXAMPLE_CHANNEL_ID?sub_confirmation=1"));
                Toast.makeText(getBaseContext(), R.string.toast_direction_ytb, Toast.LENGTH_SHORT).show();
                startActivity(browserIntent);
            }
        });
        nextButton = findViewById(R.id.imgBtnNext);
        prevButton = findViewById(R.id.imgBtnPrev);
        // A non-null bundle means the activity is being recreated. The index comes from "IdPg",
        // written by onSaveInstanceState, while the mode still comes from the intent, which is
        // kept across recreation. Each branch installs play, next and prev handlers for its own
        // mode.
        if (bundle != null) {
            Intent intent = getIntent();
            if (intent.hasExtra("Id")) {
                // Falls back to 0 when the key is absent.
                MainActivity.lastId = bundle.getInt("IdPg", 0);
                loadSong(MainActivity.lastId);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the song list is checked, because this handler is installed only in
                        // song mode.
                        if (getIntent().hasExtra("Id") && MainActivity.songs.get(MainActivity.lastId).getAudioUri() == null)
                            Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_LONG).show();
                        else {
                            if (AudioPlayer.playing) {
                                pausePlayback();
                                // A pause also brings up the ad dialog; resuming just plays.
                                showAd();
                                playPauseButton.setImageResource(R.drawable.ic_med_ply);
                            } else if (!AudioPlayer.playing) {
                                playPauseButton.setImageResource(R.drawable.ic_med_pause);
                                AudioPlayer.play();
                            }
                            signalIcon.setImageResource(R.drawable.signal_son);
                        }
                    }
                });
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 4519 is the last index of the final book range, so next from 4519 goes
                        // to 0 and prev from 0 goes to 4519.
                        if (++MainActivity.lastId > 4519) MainActivity.lastId = 0;
                        // The order matters: the new entry is loaded, the old audio is paused, and
                        // then refreshPlayback hands the new entry's audio to updatePlayback.
                        loadSong(MainActivity.lastId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
                prevButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (--MainActivity.lastId < 0) MainActivity.lastId = 4519;
                        loadSong(MainActivity.lastId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
            } else if (intent.hasExtra("IdRec")) {
                // The same "IdPg" key holds the record index in this mode.
                MainActivity.lastRecordId = bundle.getInt("IdPg", 0);
                loadRecording(MainActivity.lastRecordId);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getIntent().hasExtra("IdRec") && MainActivity.records.get(MainActivity.lastRecordId).getAudioUri() == null)
                            Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_LONG).show();
                        else {
                            if (AudioPlayer.playing) {
                                pausePlayback();
                                showAd();
                                playPauseButton.setImageResource(R.drawable.ic_med_ply);
                            } else if (!AudioPlayer.playing) {
                                playPauseButton.setImageResource(R.drawable.ic_med_pause);
                                AudioPlayer.play();
                            }
                            signalIcon.setImageResource(R.drawable.signal_son);
                        }
                    }
                });
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In recording mode the wrap uses the live records size. With three
                        // entries, next goes 2 to 0 and prev goes 0 to 2.
                        if (++MainActivity.lastRecordId >= MainActivity.records.size())
                            MainActivity.lastRecordId = 0;
                        loadRecording(MainActivity.lastRecordId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
                prevButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (--MainActivity.lastRecordId < 0)
                            MainActivity.lastRecordId = MainActivity.records.size() - 1;
                        loadRecording(MainActivity.lastRecordId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
            }
        } else {
            Intent intent = getIntent();
            if (intent.hasExtra("Id")) {
                // On a fresh start the index comes straight from the launching intent's extra.
                MainActivity.lastId = intent.getIntExtra("Id", 0);
                loadSong(MainActivity.lastId);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        // This handler reads the intent again and tests both modes, although only
                        // the song branch installs it.
                        if (intent.hasExtra("Id") && MainActivity.songs.get(MainActivity.lastId).getAudioUri() == null ||
                                intent.hasExtra("IdRec") && MainActivity.records.get(MainActivity.lastRecordId).getAudioUri() == null)
                            Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_LONG).show();
                        else {
                            if (AudioPlayer.playing) {
                                pausePlayback();
                                showAd();
                                playPauseButton.setImageResource(R.drawable.ic_med_ply);
                            } else if (!AudioPlayer.playing) {
                                playPauseButton.setImageResource(R.drawable.ic_med_pause);
                                AudioPlayer.play();
                            }
                            signalIcon.setImageResource(R.drawable.signal_son);
                        }
                    }
                });
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (++MainActivity.lastId > 4519) MainActivity.lastId = 0;
                        loadSong(MainActivity.lastId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
                prevButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (--MainActivity.lastId < 0) MainActivity.lastId = 4519;
                        loadSong(MainActivity.lastId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
            } else if (intent.hasExtra("IdRec")) {
                // The record index comes from the "IdRec" extra, defaulting to 0.
                MainActivity.lastRecordId = intent.getIntExtra("IdRec", 0);
                loadRecording(MainActivity.lastRecordId);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = getIntent();
                        if (intent.hasExtra("Id") && MainActivity.songs.get(MainActivity.lastId).getAudioUri() == null ||
                                intent.hasExtra("IdRec") && MainActivity.records.get(MainActivity.lastRecordId).getAudioUri() == null)
                            Toast.makeText(MainPg.this, R.string.toast_affecter_son, Toast.LENGTH_LONG).show();
                        else {
                            if (AudioPlayer.playing) {
                                pausePlayback();
                                showAd();
                                playPauseButton.setImageResource(R.drawable.ic_med_ply);
                            } else if (!AudioPlayer.playing) {
                                playPauseButton.setImageResource(R.drawable.ic_med_pause);
                                AudioPlayer.play();
                            }
                            signalIcon.setImageResource(R.drawable.signal_son);
                        }
                    }
                });
                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (++MainActivity.lastRecordId >= MainActivity.records.size())
                            MainActivity.lastRecordId = 0;
                        loadRecording(MainActivity.lastRecordId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
                prevButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (--MainActivity.lastRecordId < 0)
                            MainActivity.lastRecordId = MainActivity.records.size() - 1;
                        loadRecording(MainActivity.lastRecordId);
                        pausePlayback();
                        refreshPlayback();
                    }
                });
            }
        }
    }

    // The toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_pg, menu);

        // The search item collapses to an icon and is always kept in the bar.
        final MenuItem searchItem = menu.findItem(R.id.search_pg);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The searchable info is looked up for this activity, so suggestions follow its search
        // configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, MainPg.class)));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) { return true; }
            @Override
            public boolean onSuggestionClick(int position) {
                // The suggestions cursor is moved to the tapped row, and its _id column is taken
                // as the song index.
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                cursor.moveToPosition(position);
                int selected = (int) cursor.getLong(cursor.getColumnIndex("_id"));

                // Closes the search view before the entry changes.
                toolbar.collapseActionView();
                Intent intent = getIntent();
                // Song mode loads the pick in place. Recording mode cannot show a song, so it
                // opens a new song-mode screen instead.
                if (intent.hasExtra("Id")) {
                    pausePlayback();
                    MainActivity.lastId = selected;
                    loadSong(selected);
                } else if (intent.hasExtra("IdRec")) {
                    MainActivity.lastId = selected;
                    reopenWithId(MainActivity.lastId);
                }
                return true;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent sendPrivateMessage;
        switch (item.getItemId()) {
            case R.id.action_tlc_pg :
                sendPrivateMessage = new Intent(this, GenList.class);
                // GenList receives "Id" 11; audio is paused first because AudioPlayer is not tied
                // to this screen.
                sendPrivateMessage.putExtra("Id", 11);
                pausePlayback();
                startActivity(sendPrivateMessage);
                return true;
            case R.id.send_song :
                shareSong(this);
                return true;
            case R.id.action_signaler_erreur_pg:
                Intent intent = getIntent();
                // In song mode this item mails an error report; in recording mode it opens the
                // editor on the recording instead.
                if (intent.hasExtra("Id")) {
            /* Create the Intent */
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
            /* Fill it with Data */
                    Log.i("Send email", "");
                    // Uri.encode escapes the subject and body, so spaces, newlines and accents
                    // survive in the mailto query. The body gives the title, book and number, the
                    // instructions, and then the title and full lyrics to correct.
                    emailIntent.setData(Uri.parse("mailto:" + getString(R.string.add_e_mail) +
                            "?subject=" + Uri.encode("Cantiques / p012") +
                            "&body=" + Uri.encode(
                                    currentTitle + "\n" +
                                    "(" + currentBook + " " + currentNumber + ")\n\n" +
                                    "Veuillez corriger en mettant la rectification entre parenthèses juste à côté du mot mal orthographié.\n" +
                                    "\n" +
                                    "La rectification sera prise en compte à la prochaine mise à jour.\n" +
                                    "Merci pour votre participation.\n" +
                                    "\n\n" +
                                    currentTitle + "\n\n" +
                                    currentLyrics
                    )));
                    // If no app handles mailto, startActivity throws ActivityNotFoundException and
                    // a toast appears instead.
                    try {
                        startActivity(emailIntent);
                        Log.i("MainPg", "Finished sending email...");
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(MainPg.this, "No email client installed.", Toast.LENGTH_SHORT).show();
                    }
                } else if (intent.hasExtra("IdRec")) {
                    SongEntry song = MainActivity.records.get(MainActivity.lastRecordId);
                    // Sends the same extras as openEditor's recording branch, and this screen
                    // closes after the editor starts.
                    Intent modSong = new Intent(getApplicationContext(), EditeurActivity.class);
                    modSong.putExtra("modRec", MainActivity.lastRecordId);
                    modSong.putExtra("cleTitre", song.getTitle());
                    modSong.putExtra("cleCantique", song.getLyrics());
                    modSong.putExtra("cleAuteur", song.getAuthor());
                    modSong.putExtra("cleMusic", song.getAudioUri());
                    startActivity(modSong);
                    finish();
                }
                return true;

            case R.id.action_affectsong_erreur_pg:
                showSearchHelp();
                return true;

            case R.id.add_favoris:
                // Favorites are kept only for songs; recordings get a toast.
                if (getIntent().hasExtra("IdRec")) {
                    Toast.makeText(MainPg.this, "Impossible pour ce recueil",  Toast.LENGTH_SHORT).show();
                } else {
                    // currentSong was refreshed by onPrepareOptionsMenu before the menu opened.
                    // Each list adapter that exists is told to redraw so it shows the new status.
                    addToFavorites(currentSong);
                    if (GenList.allHymnsAdapter != null) GenList.allHymnsAdapter.notifyDataSetChanged();
                    if (GenList.bookHymnAdapter != null) GenList.bookHymnAdapter.notifyDataSetChanged();
                    if (ActivityFavoris.adapter != null) ActivityFavoris.adapter.notifyDataSetChanged();
                }
                return true;
            case R.id.add_rec:
                pausePlayback();
                // The index comes from the active mode, so the editor receives a song id or a
                // record position.
                openEditor(getIntent().hasExtra("Id") ? MainActivity.lastId : MainActivity.lastRecordId);
                return true;
            case R.id.action_random_h:
                // nextInt(4520) gives 0 to 4519, the full index range used by the book labels and
                // the wrap. Recording mode sends the pick to reopenWithId.
                int i = new Random().nextInt(4520);
                Intent intent2 =  getIntent();
                if (intent2.hasExtra("Id")) {
                    pausePlayback();
                    MainActivity.lastId = i;
                    loadSong(MainActivity.lastId);
                } else if (intent2.hasExtra("IdRec")) {
                    MainActivity.lastId = i;
                    reopenWithId(MainActivity.lastId);
                }
                return true;
            case R.id.action_acueil_pg :
                // Opens MainActivity, pauses audio, then closes this screen.
                Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent1);
                pausePlayback();
                finish();
                return true;
            case  android.R.id.home:
                // The up arrow enabled in onCreate pauses audio and closes this screen.
                pausePlayback();
                finish();
                return true;
            default:
                // Items not handled above go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addfav = menu.findItem(R.id.add_favoris);
        // Runs each time the menu is prepared, so currentSong matches MainActivity.lastId before
        // add_favoris reads it. In recording mode lastId is the last song index shown, not the
        // recording.
        updateFavoriteState(MainActivity.lastId);
        Intent intent = getIntent();
        // The title is the same in both modes; with neither extra the item keeps its inflated
        // title.
        if (intent.hasExtra("Id") || intent.hasExtra("IdRec")) {
            addfav.setTitle("Ajouter au favoris");

        }
        return super.onPrepareOptionsMenu(menu);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                // Code 1000 comes from checkStoragePermission. An empty grantResults, as when the
                // request is interrupted, counts as denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("MainPg", "Permission granted!");
                    Toast.makeText(MainPg.this, "Permission granted!", Toast.LENGTH_SHORT).show();
                    if (new StorageChecker().isStorageMounted()) searchAudioFiles();
                    else Toast.makeText(MainPg.this, "Assurez-vous d'avoir insérer la cart SD", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("MainPg", "Permission denied!");
                    Toast.makeText(MainPg.this, "Permission denied!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intent intent = getIntent();
        // Both modes share the "IdPg" key; onCreate reads it under the mode taken from the intent,
        // so it restores into the right list.
        if (intent.hasExtra("Id")) outState.putInt("IdPg", MainActivity.lastId);
        else if (intent.hasExtra("IdRec")) outState.putInt("IdPg", MainActivity.lastRecordId);
        super.onSaveInstanceState(outState);
    }
}
