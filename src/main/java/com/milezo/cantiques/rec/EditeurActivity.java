/*
 * Fills its three fields from the intent's text extras, and the save button writes them through
 * RecDatabaseHelper, then opens VotreReccActvt and closes itself. saveRecord picks one of three
 * cases: an update by "modRecRec", an update by the id of the record at index "modRec", or
 * otherwise an insert under a new id.
 */
package com.milezo.cantiques.rec;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.MainActivity;
import com.milezo.cantiques.R;

/**
 * Writes a record of "Votre recueil": a new one (blank, or filled from a hymn through "cleTitre",
 * "cleCantique" and "cleAuteur"), or, with "modRecRec" (its id) or "modRec" (its index in
 * MainActivity.records), an existing one to change.
 */
public class EditeurActivity extends AppCompatActivity {
    private RecDatabaseHelper dbHelper;
    private EditText titleEdit;
    private EditText songEdit;
    private EditText authorEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editeur);

        Toolbar toolbar = findViewById(R.id.toolbar_gen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.menu_editeur);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        dbHelper = new RecDatabaseHelper(this);
        titleEdit = findViewById(R.id.ed_titre);
        songEdit = findViewById(R.id.ed_cantique);
        authorEdit = findViewById(R.id.ed_auteur);
        Intent intent = getIntent();
        // A missing extra gives null, which leaves the field empty, so a plain launch opens a
        // blank form.
        titleEdit.setText(intent.getStringExtra("cleTitre"));
        songEdit.setText(intent.getStringExtra("cleCantique"));
        authorEdit.setText(intent.getStringExtra("cleAuteur"));

        Button save = findViewById(R.id.btn_enregistrer);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRecord();
                // The list screen is started after the write, so it can read the saved record;
                // finish then removes the editor from the back stack.
                startActivity(new Intent(getApplicationContext(), VotreReccActvt.class));
                finish();
            }
        });
    }

    /**
     * Rows are only deleted all together by clearAll, so the count of all rows is a free id.
     */
    private void saveRecord() {
        String title = titleEdit.getText().toString();
        String song = songEdit.getText().toString();
        String author = authorEdit.getText().toString();
        Intent intent = getIntent();
        // "modRecRec" wins when both extras are present; the 0 defaults are never used, since
        // hasExtra is checked first.
        if (intent.hasExtra("modRecRec")) {
            dbHelper.updateRecord(String.valueOf(intent.getIntExtra("modRecRec", 0)), title, song, author);
        } else if (intent.hasExtra("modRec")) {
            // MainActivity.records must still hold the record at that index when saving.
            int id = MainActivity.records.get(intent.getIntExtra("modRec", 0)).getId();
            dbHelper.updateRecord(String.valueOf(id), title, song, author);
        } else {
            Cursor cursor = dbHelper.queryAll();
            // With three rows stored, the new id is "3"; the same value is passed as both of
            // insertRecord's first two arguments.
            String newId = String.valueOf(cursor.getCount());
            cursor.close();
            dbHelper.insertRecord(newId, newId, title, song, author);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the editor without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
