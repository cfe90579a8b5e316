/*
 * Lists genres in the song-row layout, using YoutubeSongAdapter.SongRowHolder. getView inflates
 * item_list_song and builds a holder only when no row is recycled, and keeps that holder in the
 * row's tag. On every call it rebinds the art, the name and the more-button tag for the current
 * position. setGenreList only swaps the list that getCount and getView read, so the new genres
 * show once the ListView rebinds its rows.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;

import java.util.ArrayList;

/**
 * Rows of genres: album art and name. The more button, shown when isMoreFunction is set, carries
 * the tag "0,position".
 */
public class GenreAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<Genre> genreList;
    private final View.OnClickListener onMoreFunctionListener;
    private final boolean isMoreFunction;

    /**
     * @param onAddSongListener not used by the rows
     * @param onPlayListener    not used by the rows
     */
    public GenreAdapter(Context context, ArrayList<Genre> genreList,
                        View.OnClickListener onAddSongListener,
                        View.OnClickListener onMoreFunctionListener,
                        View.OnClickListener onPlayListener, boolean isMoreFunction) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.genreList = genreList;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.isMoreFunction = isMoreFunction;
    }

    public void setGenreList(ArrayList<Genre> genreList) {
        this.genreList = genreList;
    }

    @Override
    public int getCount() {
        return genreList == null ? 0 : genreList.size();
    }

    @Override
    public Object getItem(int position) {
        return genreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YoutubeSongAdapter.SongRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_song, parent, false);
            holder = new YoutubeSongAdapter.SongRowHolder(convertView);
            // The listener and the visibility are set only when the row is made, because neither
            // field can change after construction.
            holder.moreBtn.setOnClickListener(onMoreFunctionListener);
            holder.moreBtn.setVisibility(isMoreFunction ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (YoutubeSongAdapter.SongRowHolder) convertView.getTag();
        }
        Genre genre = genreList.get(position);
        cacheImage.loadAlbumStreamProfileImage(genre.getAlbumArt(), holder.thumbnailImg);
        // With an empty subtitle and a duration of 0, bind hides the duration label and gives the
        // title its layout colour, since no genre is ever marked playing.
        holder.bind(context, genre.getName(), "", 0, false);
        // The tag is reset on each bind because the row may have been recycled from another
        // position; row 3 gets "0,3".
        holder.moreBtn.setTag("0," + position);
        return convertView;
    }
}
