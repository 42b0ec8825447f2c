/*
 * Shows the about screen. It requests an interstitial ad that is displayed as soon as it loads,
 * loads a banner, and sets up a toolbar with an Up button. It fills a text view with a fixed
 * description of the song books and wires three image buttons to outside links. The options menu
 * adds the same store link and a mail link, and Up closes the screen.
 */
package com.milezo.cantiques.apropos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.milezo.cantiques.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class About extends AppCompatActivity {


    /**
     * Log tag holding the simple class name, written after the mail intent starts.
     */
    private String tag = About.class.getSimpleName();

    /**
     * The ad object is local and reachable only through its listener, which shows it in
     * onAdLoaded. The interstitial therefore appears over this screen as soon as loading
     * completes, not at a chosen moment.
     */
    private void loadInterstitialAd() {
        // Create the next foreground_ad.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource.
        interstitialAd.setAdUnitId(getString(R.string.ads_interTxt));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apropos_de_nous);

        // Ajouter votre publicité banner ici
        loadInterstitialAd();
        AdView AdBanner;

        // The banner view must exist in activity_apropos_de_nous; it gets its own request,
        // separate from the interstitial's.
        AdBanner = findViewById(R.id.adViewB);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdBanner.loadAd(adRequest);

        final Toolbar toolbar = findViewById(R.id.toolbar_gen);
        setSupportActionBar(toolbar);

        // The title comes from a resource; the action bar exists at this point because
        // setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setTitle(R.string.menu_apropos_d);

        // Enable the Up button
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        TextView about = findViewById(R.id.tv_about);
        // The text is assembled from literals in code rather than resources, and setText takes the
        // builder directly as a CharSequence.
        StringBuilder sb = new StringBuilder();
        sb.append("Nous, application Cantiques,\n\n");
        sb.append("nous vous remercions d'avoir utilisé cette application pour glorifier l'Eternel. \n");
        sb.append("Ainsi, cette œuvre a été conçue pour tous ceux qui aiment chanter des cantiques.\n\n\n");

        sb.append("* À propos des livres de chants disponibles\n\n");
        sb.append("1. Only believe (ob) \n222 cantiques en anglais\n\n");

        sb.append("2. Crois seulement (cs) \n226 cantiques en francais\n\n");

        sb.append("3. Hosanna (hos) \n248 cantiques en francais\n\n");

        sb.append("4. Autres cantiques (ac) \n214 cantiques, langues mixées (Afrique central)\n\n");

        sb.append("5. Collection des cantiques (cc) \n");
        sb.append("- propriétaire : T.C.L.\n");
        sb.append("-511 cantiques, langues mixées (Afrique central)\n\n");

        sb.append("6. Chant de victoire (cv) \n324 cantiques en francais\n\n");

        sb.append("7. Nyimbo za mungu (nm)\n");
        sb.append("- propriétaire : C.E.P.A.C.\n");
        sb.append("-327 cantiques en swahili (Afrique centrale)\n\n");

        sb.append("8. Nyimbo za wokovu (nw)\n");
        sb.append("- propriétaire : C.E.P.A.C.\n");
        sb.append("- 300 cantiques en swahili (Afrique centrale)\n\n");

        sb.append("9. Roc seculaire (rs) \n347 cantiques, langues mixées (Afrique centrale)\n\n");

        sb.append("10. Quel temps glorieux (qtg)\n");
        sb.append("- propriétaire : A.C.T.L.\n");
        sb.append("- 602 cantiques, langues mixées (Afrique de l'ouest)\n\n");

        sb.append("11. Sacred songs and solos (sss) \n1200 cantiques, en anglais\n\n\n");

        sb.append("* À propos de votre recueil\n");
        sb.append("\nCeci vous donne la possibilité d'ajouter et même de modifier vos cantiques préférés, ce qui fait la différence avec le répertoire favoris ; vous pouvez tout de même ajouter des paroles de chansons que vous désirez tant, qui serons alors chantées au rythme du son.");


        sb.append("\n\nQue Dieu vous bénisse !");
        about.setText(sb);

        // The star image opens the store page; the try block turns a missing store app into a
        // toast instead of a crash.
        ImageView sta = findViewById(R.id.img_eval);
        sta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                // Without an app for the market scheme the user gets a toast.
                viewIntent.setData(Uri.parse("market://details?id=com.milezo.cantiques"));
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(About.this, R.string.toast_aucune_boutique, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens a web channel URL with ACTION_VIEW and shows a toast just before leaving the
        // screen.
        ImageView sty = findViewById(R.id.img_yt);
        sty.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse("https://m.youtube.com/channel/example-channel?sub_confirmation=1"));
                Toast.makeText(getBaseContext(), R.string.toast_direction_ytb, Toast.LENGTH_SHORT).show();

                startActivity(viewIntent);

            }
        });

        // Works like the previous link, except that the toast is shown after startActivity.
        ImageView stfb = findViewById(R.id.img_fb);
        stfb.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse("https://m.facebook.com/example-page/?ref=bookmarks"));
                startActivity(viewIntent);
                Toast.makeText(getBaseContext(), "Nous vous avons redirigé vers notre page fb", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up arrow arrives as android.R.id.home; finishing returns to the previous
            // activity.
            case android.R.id.home:
                finish();
                return true;
            // Same store intent and fallback toast as the star image.
            case R.id.action_eval_ab:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=com.milezo.cantiques"));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, R.string.toast_aucune_boutique, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_prob_ab:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same mailto format as the splash screen's Contact button but with its own
                // subject string; subject and body are encoded for the query.
                String mailTo = "mailto:" + (getString(R.string.add_e_mail)) +
                        "?subject=" + Uri.encode("Cantiques / p011") +
                        "&body=" + Uri.encode("Ecrivez-nous ici");
                Uri uri = Uri.parse(mailTo);

                intent.setData(uri);
                Log.i("Send email", "");
                try {
                    startActivity(intent);
                    Log.i(tag, "Finished sending email...");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "No email client installed.", Toast.LENGTH_SHORT).show();
                }

                // True marks the item as handled; any other id goes to the superclass.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
