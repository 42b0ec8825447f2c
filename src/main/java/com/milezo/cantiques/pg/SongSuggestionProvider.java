/*
 * Answers search-suggestion queries from the songs file, which is parsed once and kept. query
 * takes the typed text from the URI's last segment and walks the cantique elements in order. It
 * adds a row for each one whose number holds the text, or whose title holds it ignoring case, and
 * stops at the limit. Inserts, deletes and updates are refused.
 */
package com.milezo.cantiques.pg;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.milezo.cantiques.R;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Search suggestions of MainPg's searchable configuration: the songs of R.raw.songs whose number
 * or title holds the typed text. "_id" is the song's index in the file, which MainPg opens as "Id".
 */
public class SongSuggestionProvider extends ContentProvider {
    /**
     * Null until the first query, which parses R.raw.songs and keeps the element list for later
     * queries.
     */
    private NodeList cantiques;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1});
        String text = uri.getLastPathSegment().toLowerCase(Locale.ROOT);
        String limit = uri.getQueryParameter("limit");
        // Without a "limit" parameter there is no cap; with limit=5, the loop stops once five rows
        // are added.
        int max = limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
        try {
            if (cantiques == null) {
                InputStream inputStream = getContext().getResources().openRawResource(R.raw.songs);
                cantiques = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getElementsByTagName("cantique");
            }
            for (int i = 0; i < cantiques.getLength() && cursor.getCount() < max; i++) {
                Element cantique = (Element) cantiques.item(i);
                String numero = cantique.getAttribute("numero");
                String titre = cantique.getAttribute("titre");
                // The number is compared as written and the title in lower case: typing "1"
                // matches numbers 1, 10 and 21, and "grace" matches a title "Grace".
                if (numero.contains(text) || titre.toLowerCase(Locale.ROOT).contains(text)) {
                    cursor.addRow(new Object[]{i, numero + "  " + titre});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
