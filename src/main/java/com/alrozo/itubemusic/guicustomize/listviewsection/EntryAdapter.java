/*
 * Turns a list of ItemMenuLeft entries, headers and plain items alike, into item_menu_left rows
 * that show each title. isEnabled tells the ListView which rows take taps by asking each entry
 * whether it is a section.
 */
package com.alrozo.itubemusic.guicustomize.listviewsection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrozo.itubemusic.R;

import java.util.ArrayList;

/**
 * Rows of the left menu. Section rows are headers and can not be tapped.
 */
public class EntryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<ItemMenuLeft> items;

    public EntryAdapter(Context context, ArrayList<ItemMenuLeft> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A section returns false here, so the ListView neither highlights it nor reports clicks
        // on it.
        return !items.get(position).isSection();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both kinds of entry use the same layout, so any recycled row can be reused as it is.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.item_menu_left, parent, false);
        TextView titleTxt = (TextView) view.findViewById(R.id.menu_title);
        titleTxt.setText(items.get(position).getTitle());
        return view;
    }
}
