/*
 * Shows regions as single-choice rows of the platform layout and checks each one whose isChoose is
 * true. The single click listener is attached to each newly inflated row. The Integer tag,
 * refreshed on every bind, tells that listener which region the tapped row stands for now.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.alrozo.itubemusic.dataapp.datamodel.Region;

import java.util.ArrayList;

/**
 * Rows of countries, the chosen one checked. Each row carries its position as an Integer tag and
 * hands the tap to the listener, which reads the tag.
 */
public class RegionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Region> regionList;
    private final View.OnClickListener onItemRegionListener;

    public RegionAdapter(Context context, ArrayList<Region> regionList,
                         View.OnClickListener onItemRegionListener) {
        this.inflater = LayoutInflater.from(context);
        this.regionList = regionList;
        this.onItemRegionListener = onItemRegionListener;
    }

    @Override
    public int getCount() {
        return regionList == null ? 0 : regionList.size();
    }

    @Override
    public Object getItem(int position) {
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            // A row made while the listener is null never gets one later, because recycled rows
            // skip this block.
            if (onItemRegionListener != null) {
                convertView.setOnClickListener(onItemRegionListener);
            }
        }
        Region region = regionList.get(position);
        CheckedTextView nameTxt = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        nameTxt.setText(region.getName());
        // Set on every bind so that a recycled row checked for an earlier region does not stay
        // checked.
        nameTxt.setChecked(region.isChoose());
        // Rewritten each time because a recycled row moves to a new position; a tap on the fourth
        // row reports 3.
        convertView.setTag(Integer.valueOf(position));
        return convertView;
    }
}
