/*
 * Shows song entries as rows with only number and title, and marks each row's favorite button from
 * a lookup in the favorites database. The constructor keeps the caller's list for display and a
 * copy as the full set. The filter searches that copy by number, title, book and lyrics, then
 * refills the displayed list in place. getView inflates a new row on every call, stores its
 * favorite button in a field, then calls bindFavorite, which sets the icon on that stored button.
 */
package com.milezo.cantiques.genlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;
import com.milezo.cantiques.favoris.database.FavoritesDatabase;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The caller's own list, not a copy; filtering clears and refills it, so the caller sees each
     * change.
     */
    private List<SongEntry> items;
    /**
     * Copy made at construction that every filter pass reads, so entries removed by one query
     * return on the next.
     */
    private List<SongEntry> allItems;
    private FavoritesDatabase favoriteDatabase;
    /**
     * Holds the button of the latest row built; bindFavorite writes its icon here.
     */
    private ImageView favoriteButton;

    public SongListAdapter(Context context, List<SongEntry> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>(items);
    }

    /**
     * Every row returned for the song id is read, so the status of the last row is the one
     * kept on the entry. A status of "1" sets the border icon on the button of the row currently
     * being bound.
     */
    private void bindFavorite(SongEntry entry) {
        Cursor cursor = favoriteDatabase.getFavorite(String.valueOf(entry.getId()));
        SQLiteDatabase db = favoriteDatabase.getReadableDatabase();
        try {
            while (cursor.moveToNext()) {
                String item_code = cursor.getString(cursor.getColumnIndex(FavoritesDatabase.KEY_F_STATUS));
                entry.setStatus(item_code);

                if (item_code != null) {
                    if (item_code.equals("1")) {
                        favoriteButton.setImageResource(R.drawable.ic_baseline_favorite_border_24);
                    } else if (item_code.equals("0")) {
                    }
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            db.close();
        }
    }

    @Override
    public int getCount() {
        // Size of the filtered list, so positions passed to getItem index the current matches.
        return items.size();
    }

    @Override
    public SongEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = inflater.inflate(R.layout.design_titre_description, null);

        SongEntry song = getItem(position);
        String title = song.getTitle();
        String number = song.getNumber();

        TextView txtViewNumber = view.findViewById(R.id.tv_numero_td);
        TextView txtViewTitle = view.findViewById(R.id.tv_titre_td);
        TextView txtViewBook = view.findViewById(R.id.tv_livre_td);
        TextView txtVHWhole = view.findViewById(R.id.tv_cantique_cache);
        txtViewNumber.setText(number);
        txtViewTitle.setText(title);
        // Book and lyric views are blanked, yet the filter still searches book and lyrics, so a
        // row can match on text it does not show.
        txtViewBook.setText("");
        txtVHWhole.setText("");

        // Set before bindFavorite, which reads this field to place the icon.
        favoriteButton = view.findViewById(R.id.fav_btn);
        favoriteDatabase = new FavoritesDatabase(context);
        bindFavorite(song);

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            List<SongEntry> filteredList = new ArrayList<>();
            // A null or empty query brings back the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allItems);
            } else {
                // The query is lowercased and trimmed, so "  Grace " searches for "grace".
                String trimmedFilterPattern = constraint.toString().toLowerCase().trim();

                for (SongEntry entry : allItems) {
                    // Joining fields with spaces lets a query run across fields, e.g. number "7"
                    // and title "Joy" give "7 joy ...", which "7 jo" matches.
                    String entryString = entry.getNumber() + " " + entry.getTitle() + " " + entry.getBook() + " " + entry.getLyrics();
                    if (entryString.toLowerCase().contains(trimmedFilterPattern)) {
                        filteredList.add(entry);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object that getCount, getItem and the
            // caller use.
            items.clear();
            items.addAll((List<SongEntry>) results.values);
            notifyDataSetChanged();
        }
    };
}
