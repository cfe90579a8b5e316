/*
 * Feeds a grid of online albums, where each cell shows album art, name, artist, an optional total
 * duration and a "more" button. getView reuses recycled cells through a ViewHolder kept in the
 * view's tag, so child lookups run only when a cell is inflated. Cell height comes from a
 * per-position ratio cache shared by every instance of this adapter. setAlbumList swaps the data,
 * and getCount and getView read the new list from then on.
 */
package com.alrozo.itubemusic.gui.grid.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.AlbumOnline;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid View Adapter Cell
 */
public class GridAlbumAdapter extends BaseImageLoaderAdapter {

    private final LayoutInflater mLayoutInflater;
    private final ArrayList<Integer> mBackgroundColors;
    private final Random mRandom;
    /**
     * Static, so ratios cached by one adapter are seen by every other GridAlbumAdapter; keys are
     * list positions, not albums.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    private ArrayList<AlbumOnline> albumOnlineList;
    private View.OnClickListener onPlayYoutubeListener;
    private View.OnClickListener onMoreFunctionListener;
    private boolean isDialogPlaylist;
    private Context context;
    private int valueTabYoutube = 4;

    public GridAlbumAdapter(final Context context,
                            ArrayList<AlbumOnline> albumList,
                            View.OnClickListener onAddSongListener,
                            View.OnClickListener onMoreFunctionListener,
                            int valueTabYoutube) {
        super(context);

        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.albumOnlineList = albumList;
        this.onPlayYoutubeListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.isDialogPlaylist = isDialogPlaylist;
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.bg_color_grid);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new cell is inflated and its children are found once; the "more" click listener is
        // attached only here, and recycled cells keep it.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_grid_youtube, parent, false);
            holder = new ViewHolder();
            holder.txtLineOne = (DynamicHeightTextView) convertView.findViewById(R.id.cell_text);
            holder.thumbnailImg = (DynamicHeightImageView) convertView.findViewById(R.id.youtube_thumbnail);
            holder.titleYoutubeTxt = (TextView) convertView.findViewById(R.id.youtube_title);
            holder.durationYoutubeTxt = (TextView) convertView.findViewById(R.id.youtube_duration);
            holder.authorYoutubeTxt = (TextView) convertView.findViewById(R.id.youtube_author);
            holder.moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.more_function_layout);
            holder.moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            holder.songLyout = (RelativeLayout) convertView.findViewById(R.id.song_layout);
            holder.thumbnailLayout = (RelativeLayout) convertView.findViewById(R.id.thumbnail_framelayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text cell takes the cached per-position ratio, while the thumbnail always uses the
        // fixed image ratio.
        double positionHeight = getPositionRatio(position);
        holder.txtLineOne.setHeightRatio(positionHeight);
        holder.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);
        // position must be below getCount, or get throws.
        AlbumOnline albumOnlineInfo = albumOnlineList.get(position);
        cacheImage.loadAlbumStreamProfileImage(albumOnlineInfo.getAlbumArt(), holder.thumbnailImg);
        holder.titleYoutubeTxt.setText(albumOnlineInfo.getName());
        // A duration of 0 or 1 counts as unknown and is hidden; larger values are seconds, so 245
        // becomes 245000 ms before formatting. VISIBLE is set again because a recycled cell may
        // have been hidden for an earlier row.
        if (albumOnlineInfo.getTotalDuration() <= 1) {
            holder.durationYoutubeTxt.setVisibility(View.GONE);
        } else {
            holder.durationYoutubeTxt.setText(StringUtility.getTimeFromMiliseconds(albumOnlineInfo.getTotalDuration() * 1000));
            holder.durationYoutubeTxt.setVisibility(View.VISIBLE);
        }

        holder.authorYoutubeTxt.setText(albumOnlineInfo.getArtist());

        holder.moreFunctionLayout.setVisibility(View.VISIBLE);
        // The tag holds the tab value and the row, e.g. "4,7" for row 7 on tab 4, so the shared
        // "more" listener receives both from the clicked view.
        holder.moreFunctionLayout.setTag(valueTabYoutube + "," + position);
        return convertView;
    }

    /**
     * Returns the cached ratio of height to width for a position in the list
     */
    private double getPositionRatio(final int position) {
        // 0.0 is the default for an uncached position, so a zero result means compute and store;
        // the stored value is the constant GRID_RATIO, so all positions get the same ratio.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        return ConstantConfig.GRID_RATIO;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 rows.
        return null != albumOnlineList && !albumOnlineList.isEmpty() ? albumOnlineList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows differ only by position.
        return 0;
    }

    /**
     * Only the list reference changes; the ratio cache stays keyed by position and is not cleared.
     */
    public void setAlbumList(ArrayList<AlbumOnline> albumList) {
        this.albumOnlineList = albumList;
    }

    /**
     * Holds the child views of one inflated cell so getView can rebind them without searching the
     * layout again.
     */
    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout moreFunctionLayout;
        RelativeLayout songLyout;
        RelativeLayout thumbnailLayout;
    }
}
