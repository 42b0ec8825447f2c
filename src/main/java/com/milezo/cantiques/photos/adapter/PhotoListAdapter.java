/*
 * Feeds the home grid from a list of BookItem; each cell shows the book's drawable and its name,
 * and the position serves as the item id.
 */
package com.milezo.cantiques.photos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milezo.cantiques.R;
import com.milezo.cantiques.grid.model.BookItem;

import java.util.ArrayList;

/**
 * Grid cells of the home screen: each book's image above its name.
 */
public class PhotoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BookItem> books;

    public PhotoListAdapter(Context context, ArrayList<BookItem> books) {
        this.inflater = LayoutInflater.from(context);
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public BookItem getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, as BookItem carries no key of its own.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is; only when there is none is a new one inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.book_item, parent, false);
        }
        // Image and name are set on every call, so a recycled cell never keeps the previous book.
        BookItem book = getItem(position);
        ((ImageView) view.findViewById(R.id.img_book)).setImageResource(book.getImage());
        ((TextView) view.findViewById(R.id.tv_book)).setText(book.getName());
        return view;
    }
}
