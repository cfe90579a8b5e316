/*
 * Shows each Playlist's name in the platform's simple_list_item_1 row. getView inflates that
 * layout when no recycled row is offered and writes the name into its android.R.id.text1 label. A
 * null list gives zero rows, and each item id is just its position.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrozo.itubemusic.dataapp.datamodel.Playlist;

import java.util.ArrayList;

/**
 * Rows of the add-to-playlist picker: one playlist name each. The picker dialog handles the taps.
 */
public class PlaylistDialogAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Playlist> playlistList;

    /**
     * @param onDeleteListener not used by the rows
     * @param mediaKind        not used by the rows
     */
    public PlaylistDialogAdapter(Context context, ArrayList<Playlist> playlistList,
                                 View.OnClickListener onDeleteListener, int mediaKind) {
        // Only the inflater and the list are kept; the other two constructor arguments are dropped
        // here.
        this.inflater = LayoutInflater.from(context);
        this.playlistList = playlistList;
    }

    @Override
    public int getCount() {
        return playlistList == null ? 0 : playlistList.size();
    }

    @Override
    public Object getItem(int position) {
        return playlistList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without attaching it to parent, because the ListView adds the
            // returned row itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(playlistList.get(position).getName());
        return convertView;
    }
}
