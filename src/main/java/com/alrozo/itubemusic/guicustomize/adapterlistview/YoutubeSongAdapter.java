/*
 * Lists SongYoutube videos in item_list_song rows through the nested SongRowHolder, which the
 * genre and online-song adapters reuse. getView makes a row and its holder only when none is
 * recycled and stores the holder as the row's tag. It then rebinds the thumbnail, texts, duration,
 * playing colour and more-button tag for the current position. setListSongYoutube and
 * setPositionCurrentSongPlaying only change fields that getView reads, so their effect shows when
 * rows are next bound.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;

import java.util.ArrayList;

/**
 * Rows of videos: thumbnail, title, channel and duration. The more button of each row carries
 * the tag "type,position", which the more-function listeners split to find the video.
 */
public class YoutubeSongAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private ArrayList<SongYoutube> songYoutubeList;
    private final View.OnClickListener onMoreFunctionListener;
    private final int typeYoutube;
    /**
     * -1 matches no position, since positions start at 0, so no row starts out highlighted.
     */
    private int positionCurrentSongPlaying = -1;

    /**
     * @param onAddSongListener not used by the rows
     * @param typeYoutube       the first field of the more-button tag
     */
    public YoutubeSongAdapter(Context context, ArrayList<SongYoutube> songYoutubeList,
                              View.OnClickListener onAddSongListener,
                              View.OnClickListener onMoreFunctionListener, int typeYoutube) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.songYoutubeList = songYoutubeList;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.typeYoutube = typeYoutube;
    }

    public void setListSongYoutube(ArrayList<SongYoutube> songYoutubeList) {
        this.songYoutubeList = songYoutubeList;
    }

    /**
     * The row at this position is marked as playing; -1 marks none.
     */
    public void setPositionCurrentSongPlaying(int position) {
        this.positionCurrentSongPlaying = position;
    }

    @Override
    public int getCount() {
        return songYoutubeList == null ? 0 : songYoutubeList.size();
    }

    @Override
    public Object getItem(int position) {
        return songYoutubeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_song, parent, false);
            holder = new SongRowHolder(convertView);
            // The listener is attached once per row. The per-position data travels in the tag set
            // below, so a recycled row needs no new listener.
            holder.moreBtn.setOnClickListener(onMoreFunctionListener);
            convertView.setTag(holder);
        } else {
            holder = (SongRowHolder) convertView.getTag();
        }
        SongYoutube song = songYoutubeList.get(position);
        cacheImage.loadAlbumStreamProfileImage(song.getAlbumArt(), holder.thumbnailImg);
        // The title takes the accent colour only on the row whose position equals
        // positionCurrentSongPlaying.
        holder.bind(context, song.getTitle(), song.getArtist(), song.getDuration(),
                position == positionCurrentSongPlaying);
        // For typeYoutube 2 at row 5, the tag is "2,5".
        holder.moreBtn.setTag(typeYoutube + "," + position);
        return convertView;
    }

    /**
     * The views of a row of item_list_song, shared with MusicOnlineAdapter and GenreAdapter.
     */
    static class SongRowHolder {
        final ImageView thumbnailImg;
        final TextView titleTxt;
        final TextView subtitleTxt;
        final TextView durationTxt;
        final TextView moreBtn;
        /**
         * Holds the title colours the layout gave, captured before any bind, so a row that was
         * highlighted can be restored after it is recycled.
         */
        final ColorStateList titleColors;

        SongRowHolder(View row) {
            thumbnailImg = (ImageView) row.findViewById(R.id.thumbnail_img);
            titleTxt = (TextView) row.findViewById(R.id.title_txt);
            subtitleTxt = (TextView) row.findViewById(R.id.subtitle_txt);
            durationTxt = (TextView) row.findViewById(R.id.duration_txt);
            moreBtn = (TextView) row.findViewById(R.id.more_btn);
            titleColors = titleTxt.getTextColors();
        }

        /**
         * A duration in seconds of 0 or less hides its label.
         */
        void bind(Context context, String title, String subtitle, int durationSeconds, boolean isPlaying) {
            titleTxt.setText(title);
            subtitleTxt.setText(subtitle);
            // formatElapsedTime turns seconds into minutes and seconds, adding hours past one
            // hour: 245 gives "04:05" and 3725 gives "1:02:05".
            durationTxt.setText(DateUtils.formatElapsedTime(durationSeconds));
            durationTxt.setVisibility(durationSeconds > 0 ? View.VISIBLE : View.GONE);
            if (isPlaying) {
                titleTxt.setTextColor(context.getResources().getColor(R.color.color_accent));
            } else {
                // Both branches are needed, because a recycled row keeps whatever colour it last
                // had and the accent must be undone explicitly.
                titleTxt.setTextColor(titleColors);
            }
        }
    }
}
