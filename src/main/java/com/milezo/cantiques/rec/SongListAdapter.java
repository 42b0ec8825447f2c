/*
 * Shows song entries as rows of number and title, and narrows them to the entries whose number and
 * title contain a typed query. The adapter writes filter results straight into the list it was
 * given. Searching always runs over its private copy, which remove keeps in step with deletions.
 * Filter's worker thread builds the match list, and the UI thread swaps it in and refreshes the
 * view.
 */
package com.milezo.cantiques.rec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.milezo.cantiques.R;
import com.milezo.cantiques.SongEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with a search filter: items is the shown list and is mutated in place, allItems is a
 * copy taken at construction, less the entries removed since, that filtering searches.
 */
public class SongListAdapter extends BaseAdapter implements Filterable
{

    private List<SongEntry> items, allItems;
    private LayoutInflater inflater;

    public SongListAdapter(Context context, List<SongEntry> items)
    {
        // Kept by reference, so publishResults rewrites the caller's list
        // (MainActivity.records).
        this.items = items;
        inflater = LayoutInflater.from(context);
        // The copy is taken at construction, so it holds only the entries present then; entries
        // added to the caller's list later are never searched.
        allItems = new ArrayList<>(items);
    }

    /**
     * Drops a deleted entry from the copy that filtering searches, so later results leave it out.
     */
    public void remove(SongEntry item)
    {
        // Removal goes by SongEntry equality. If the entry is not in the copy, the copy is left as
        // it is.
        allItems.remove(item);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public SongEntry getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so callers tell rows apart by position, not by this value.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SongEntry item;

        // A new row view is inflated on each call with no parent, and convertView is not reused.
        View viewSong = inflater.inflate(R.layout.design_titre_description, null);

        item = getItem(position);
        String title = item.getTitle();
        String number = item.getNumber();

        ((TextView) viewSong.findViewById(R.id.tv_titre_td)).setText(title);
        ((TextView) viewSong.findViewById(R.id.tv_numero_td)).setText(number);
        ((TextView) viewSong.findViewById(R.id.tv_livre_td)).setText("");
        ((TextView) viewSong.findViewById(R.id.tv_cantique_cache)).setText("");

        return viewSong;
    }


    private Filter songFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            //buat suggestion list berdasarkan item yg relevan
            List<SongEntry> suggestionsList = new ArrayList<>();

            // A null or empty query restores the full copy. A query of only spaces has a length
            // above zero, trims to an empty pattern, and then matches every entry, because every
            // string contains "".
            if (constraint == null || constraint.length() == 0)
            {
                suggestionsList.addAll(allItems);

            } else
                    {
                        String filterPattern = constraint.toString().toLowerCase().trim();

                        for (SongEntry item : allItems)
                        {
                            // Matching is case-insensitive on "number title". For example, number
                            // 12 with title Gloire gives "12 gloire", which matches the queries
                            // "12 g" and "GLOIRE".
                            if ((item.getNumber() + " " + item.getTitle()).toLowerCase().contains(filterPattern))
                            {
                                suggestionsList.add(item);
                            }
                        }
                    }

            FilterResults results = new FilterResults();
            results.values = suggestionsList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Runs on the UI thread. The shared list is cleared and refilled in place, not
            // replaced, so every holder of that list sees the filtered contents.
            items.clear();
            items.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter()
    {
        return songFilter;
    }


}
