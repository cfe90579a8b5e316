/*
 * Feeds a grid of YouTube artists, where each cell shows a picture, the artist name, a video count
 * and a "more" button. getView inflates a cell only when no recycled one is given, keeps its
 * children in a ViewHolder stored as the view's tag, then rebinds them from the list entry at that
 * position. Cell heights come from a static per-position ratio cache. setArtistList replaces the
 * list read by getCount and getView.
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
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;
import com.alrozo.itubemusic.utilitybase.StringUtility;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid View Adapter Cell
 */
public class GridArtistAdapter extends BaseImageLoaderAdapter {

    private final LayoutInflater mLayoutInflater;
    private final ArrayList<Integer> mBackgroundColors;
    private final Random mRandom;
    /**
     * Static and keyed by position, so every GridArtistAdapter instance shares the same cached
     * ratios.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    private ArrayList<ArtistYoutube> artistYoutubeList;
    private View.OnClickListener onPlayYoutubeListener;
    private Context context;
    private int valueTabYoutube = 4;
    private View.OnClickListener onMoreFunctionListener;

    public GridArtistAdapter(final Context context,
                             ArrayList<ArtistYoutube> artistYoutubeList,
                             View.OnClickListener onAddSongListener,
                             View.OnClickListener onMoreFunctionListener,
                             int valueTabYoutube) {
        super(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.artistYoutubeList = artistYoutubeList;
        this.onPlayYoutubeListener = onAddSongListener;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.valueTabYoutube = valueTabYoutube;
        mRandom = new Random();
        mBackgroundColors = new ArrayList<Integer>();
        mBackgroundColors.add(R.color.bg_color_grid);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and child lookup happen only for a new cell; the "more" listener set here
        // stays on the view when it is recycled.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text height follows the cached per-position ratio; the thumbnail always uses the fixed
        // image ratio.
        double positionHeight = getPositionRatio(position);
        holder.txtLineOne.setHeightRatio(positionHeight);
        holder.thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);

        // position must be below getCount, or get throws.
        ArtistYoutube artistInfo = artistYoutubeList.get(position);
        cacheImage.loadAlbumStreamProfileImage(artistInfo.getAlbumArt(), holder.thumbnailImg);

        holder.titleYoutubeTxt.setText(artistInfo.getArtistName());
        // Artists have no duration, so this view is hidden on every row, including recycled cells
        // that album rows never touched.
        holder.durationYoutubeTxt.setVisibility(View.GONE);
        // The author line is reused to show the artist's video count, formatted by StringUtility.
        holder.authorYoutubeTxt.setText(StringUtility.getNumberVideos(artistInfo.getVideoCount()));

        holder.moreFunctionLayout.setVisibility(View.VISIBLE);
        // Tag string is tab value, comma, row, e.g. "4,2", letting the shared listener find the
        // tab and row from the clicked view.
        holder.moreFunctionLayout.setTag(valueTabYoutube + "," + position);

        return convertView;
    }

    /**
     * Returns the cached ratio of height to width for a position in the list
     */
    private double getPositionRatio(final int position) {
        // A missing position returns 0.0, which triggers computing and storing the ratio; since
        // GRID_RATIO is a constant, each position stores the same value.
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
        // Returns 0 for both a null and an empty list.
        return null != artistYoutubeList && !artistYoutubeList.isEmpty() ? artistYoutubeList.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0, so position is the only way to tell them apart.
        return 0;
    }

    /**
     * Swaps the list reference only; cached ratios for existing positions are kept.
     */
    public void setArtistList(ArrayList<ArtistYoutube> artistYoutubeList) {
        this.artistYoutubeList = artistYoutubeList;
    }

    static class ViewHolder {
        DynamicHeightTextView txtLineOne;
        DynamicHeightImageView thumbnailImg;
        TextView titleYoutubeTxt;
        TextView durationYoutubeTxt;
        TextView authorYoutubeTxt;
        RelativeLayout moreFunctionLayout;
        RelativeLayout songLyout;
    }
}
