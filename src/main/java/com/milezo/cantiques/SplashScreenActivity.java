/*
 * Decides at launch whether to go straight to MainActivity or first show an update or error
 * dialog, based on a version value and an info string kept in a LookDataDatabase table. onCreate
 * starts an asynchronous fetch of a JSON array and stores the first object's "clV" and "clInfo" as
 * a record. It also posts two runnables for 2000 ms later that read the table. The first,
 * checkLookAndLaunch, acts on each stored row and sets the shared hasRows flag. The second starts
 * MainActivity only if that flag is still false, which covers a table that is empty when the delay
 * ends.
 */
package com.milezo.cantiques;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.milezo.cantiques.favoris.database.lookup.LookDataDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    private RequestQueue requestQueue;
    private JsonArrayRequest lookRequest;
    private LookDataDatabase lookDb;
    /**
     * Package-private flag that stays false until checkLookAndLaunch sees at least one row; the
     * second delayed runnable in onCreate reads it to decide whether to launch MainActivity
     * itself.
     */
    boolean hasRows;


    /**
     * Builds a non-cancelable dialog, so the user must press a button. Buttons are chosen by
     * comparing the labels with fixed strings: a positive label other than "Mettre à jour" or
     * "Contact", or a negative one other than "Plus tard" or "Quitter", gets no button of that
     * kind.
     */
    private void showDialog(String message, String pButton, String nButton){
        AlertDialog.Builder db = new AlertDialog.Builder(this);
        db.setMessage(message);
        db.setCancelable(false);
        if (pButton.equals("Mettre à jour")){
            db.setPositiveButton(pButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    // Uses the market scheme; if no store app handles it, the user gets a toast,
                    // as in the Contact branch.
                    storeIntent.setData(Uri.parse("market://details?id=com.milezo.cantiques"));
                    try {
                        startActivity(storeIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(SplashScreenActivity.this, R.string.toast_aucune_boutique, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        }else if(pButton.equals("Contact")){
            db.setPositiveButton(pButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Subject and body go through Uri.encode so spaces and the slash survive
                    // inside the mailto query; the address comes from a string resource.
                    String mailTo = "mailto:" + (getString(R.string.add_e_mail)) +
                            "?subject=" + Uri.encode("Cantiques / p010") +
                            "&body=" + Uri.encode("Ecrivez-nous ici");
                    Uri uri = Uri.parse(mailTo);

                    intent.setData(uri);
                    Log.i("Send email", "");
                    try {
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(SplashScreenActivity.this, "No email client installed.", Toast.LENGTH_SHORT).show();
                    }                    finish();
                }
            });
        }
        if (nButton.equals("Plus tard")){
            db.setNegativeButton(nButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {

                    // Only this negative choice continues into MainActivity; "Quitter" just
                    // finishes.
                    Intent homeIntent = new Intent(SplashScreenActivity.this.getApplicationContext(), MainActivity.class);
                    startActivity(homeIntent);
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@PLUS TARD A JOUR");
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@PLUS TARD A JOUR");
                    finish();// Plus tard
                }
            });
        }else if(nButton.equals("Quitter")){
            db.setNegativeButton(nButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    finish();// Quitter
                }
            });
        }
        AlertDialog dialog = db.create();
        dialog.show();
    }

    /**
     * Handles every stored record in turn. It parses the version, with an empty string counting as
     * 0, and picks one branch from the version and the info string. Branches that show a dialog
     * use continue to skip finish(), so the splash screen stays alive under the dialog and its
     * buttons finish it. Every other branch finishes right away.
     */
    private void checkLookAndLaunch() {
        Cursor cursor = lookDb.getRecord();
        SQLiteDatabase db = lookDb.getReadableDatabase();
        try {
            while (cursor.moveToNext()) {
                hasRows = true;
                String clStatus = cursor.getString(cursor.getColumnIndex(LookDataDatabase.KEY_CL_STATUS));
                String id = cursor.getString(cursor.getColumnIndex(LookDataDatabase.KEY_ID));
                String veri = cursor.getString(cursor.getColumnIndex(LookDataDatabase.KEY_CT_VER));
                String look = cursor.getString(cursor.getColumnIndex(LookDataDatabase.KEY_CT_INFO));

                int newVer;
                // A value that is neither empty nor numeric makes parseInt throw
                // NumberFormatException out of the loop; the finally block still closes the cursor
                // and the database.
                if (!veri.equals("")){
                    newVer = Integer.parseInt(veri);
                }else{newVer = 0;}

                // && binds tighter than ||, so this reads as (0 and empty) or (18 and empty).
                // Example: the empty record written by the fetch error path gives veri "" → newVer
                // 0 and look "" → MainActivity starts.
                if (newVer == 0 && look.equals("") ||newVer == 18 && look.equals("")) {
                    Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(launchIntent);
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@lancement COOL");
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@lancement COOL");
                }else if (newVer != 0 && newVer > 18 && look.equals("")) {
                    //une_mis_a_join
                    // Afficher la boîte de dialogue
                    showDialog("Une mise à jour est disponible, vérifiez la mise à jour.", "Mettre à jour", "Plus tard"); // Plus tard
                    // Skipping finish() keeps the activity running while the dialog is open; veri
                    // "20" with look "" lands here because 20 > 18.
                    continue;
                }else if (newVer != 0 && newVer > 18 && look.equals("TL0")) {
                    // Afficher la boîte de dialogue
                    showDialog("Une mise à jour est disponible, vérifiez la mise à jour.", "Mettre à jour", "Quitter"); // Quitter
                    // Same update dialog, but its negative button only quits, so look "TL0" with a
                    // version above 18 never reaches MainActivity.
                    continue;

                }else if (newVer > 18 && look.equals("RI")){
                    // Any version above 18 paired with "RI" offers a mail to the support address
                    // instead of the store.
                    showDialog("Une erreur s'est produite. Essayez de réinstaller l'appli depuis PlayStore", "Contact", "Quitter"); // Quitter
                    continue;

                }else if (look.equals("NEGATIF")){
                    // Shows a toast and then falls through to finish() without starting
                    // MainActivity, whatever the version.
                    Toast.makeText(this, "Erreur inconnue", Toast.LENGTH_SHORT).show();

                }else {
                    // Fallback for all other combinations. Example: veri "5" with look "" is
                    // neither 0 nor 18 and not above 18, so MainActivity starts.
                    Intent launchIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(launchIntent);
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@lancement COOL DEFAUT");
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@lancement COOL DEFAUT");
                }
                // With several rows, the first row that reaches here finishes the activity, but
                // the loop still processes the remaining rows.
                finish();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Sends one GET through a new Volley queue. The listeners run later on the main thread and
     * only write to the database, so a result counts only if it arrives before the 2000 ms check.
     */
    private void fetchLookInfo() {
        String url = "https://data-host.example/cantiques_data/lookApp/lookApp.json";

        lookRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        try{
                            // Only the first array element is read. An empty array or a missing
                            // "clV" or "clInfo" key throws JSONException, which is printed and
                            // leaves the table untouched.
                            JSONObject jobject = jsonArray.getJSONObject(0);
                            String clv = jobject.getString("clV");
                            String clInfo = jobject.getString("clInfo");
                            lookDb.addRecord(clv, clInfo);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failure while a network is connected stores an empty version and info
                        // pair, which checkLookAndLaunch treats as a normal launch; when offline,
                        // nothing is stored.
                        if(isOnline()){
                            lookDb.addRecord("","");
                        }
                    }
                });

        requestQueue = Volley.newRequestQueue(SplashScreenActivity.this);
        requestQueue.add(lookRequest);
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        lookDb = new LookDataDatabase(this);

        // Récupérer les données LookbilityData information
        fetchLookInfo();
        // Vérifier les favoris après un délai
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Posted before the second runnable with the same delay on the same main-thread
                // queue, so it runs first and sets hasRows before that runnable reads it.
                checkLookAndLaunch();
            }
        };

        // Attendre 2 secondes avant de vérifier les favoris
        new Handler().postDelayed(runnable, 2000); // 2000 ms = 2 secondes


        // Exécuter une tâche après 2 secondes
        Runnable runnables = new Runnable() {

            @Override
            public void run() {
                // A false value means checkLookAndLaunch found no rows, for example on a first
                // launch before the fetch stored anything, so MainActivity is started here
                // instead.
                if (! hasRows) {

                    Intent homeIntent = new Intent(SplashScreenActivity.this.getApplicationContext(), MainActivity.class);
                    startActivity(homeIntent);
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@Première lancement");
                    Log.i("SplashScreenActivity", "@@@@@@@@@@@@@@@@@@@@@@Première lancement");
                    finish();
                }
            }
        };
        // Attendre 2 secondes avant d'Exécuter la tache
        new Handler().postDelayed(runnables, 2000);
    }
}
