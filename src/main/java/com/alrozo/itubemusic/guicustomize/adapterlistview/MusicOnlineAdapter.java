package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;

import java.util.ArrayList;

/**
 * Rows of online songs: album art, title, artist and duration. The more button carries the tag
 * "type,position", as in YoutubeSongAdapter.
 */
public class MusicOnlineAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<Song> songList;
    private final View.OnClickListener onMoreFunctionListener;
    private final int typeSong;
    private int positionCurrentSongPlaying = -1;

    /**
     * @param onAddSongListener not used by the rows
     * @param typeSong          the first field of the more-button tag
     */
    public MusicOnlineAdapter(Context context, ArrayList<Song> songList,
                              View.OnClickListener onAddSongListener,
                              View.OnClickListener onMoreFunctionListener, int typeSong) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.songList = songList;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.typeSong = typeSong;
    }

    public void setSongList(ArrayList<Song> songList) {
        this.songList = songList;
    }

    /**
     * The row at this position is marked as playing; -1 marks none.
     */
    public void setPositionCurrentSongPlaying(int position) {
        this.positionCurrentSongPlaying = position;
    }

    @Override
    public int getCount() {
        return songList == null ? 0 : songList.size();
    }

    @Override
    public Object getItem(int position) {
        return songList.get(position);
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
            holder.moreBtn.setOnClickListener(onMoreFunctionListener);
            // a row with no more-listener has no actions to offer
            holder.moreBtn.setVisibility(onMoreFunctionListener == null ? View.GONE : View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (YoutubeSongAdapter.SongRowHolder) convertView.getTag();
        }
        Song song = songList.get(position);
        cacheImage.loadAlbumStreamProfileImage(song.getAlbumArt(), holder.thumbnailImg);
        holder.bind(context, song.getTitle(), song.getArtist(), song.getDuration(),
                position == positionCurrentSongPlaying);
        holder.moreBtn.setTag(typeSong + "," + position);
        return convertView;
    }
}
