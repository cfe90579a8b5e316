/*
 * Feeds a grid of genre cells built from the album-grid cell layout, showing each genre's art and
 * name with duration and author hidden. Click listeners and visibility are set once when a cell is
 * inflated, while image, text, ratios and the more-button tag are set on every bind, so a recycled
 * cell always reports its current position.
 */
package com.alrozo.itubemusic.gui.grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.etsy.android.grid.util.DynamicHeightTextView;

import java.util.ArrayList;

/**
 * Grid cells of genres: album art and name, in the cell of the album grid. The more button of a
 * cell carries the tag "0,position"; a grid in a picker (isDialogPlaylist) has none.
 */
public class GridGenreAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * Not final: setGenreList swaps the reference without notifying, so the caller must call
     * notifyDataSetChanged for the grid to redraw.
     */
    private ArrayList<Genre> genreList;
    private final View.OnClickListener onMoreFunctionListener;
    private final boolean isDialogPlaylist;

    /**
     * @param onAddSongListener not used by the cells
     * @param onPlayListener    not used by the cells
     */
    public GridGenreAdapter(Context context, ArrayList<Genre> genreList,
                            View.OnClickListener onAddSongListener,
                            View.OnClickListener onMoreFunctionListener,
                            View.OnClickListener onPlayListener, boolean isDialogPlaylist) {
        super(context);
        this.mLayoutInflater = LayoutInflater.from(context);
        this.genreList = genreList;
        this.onMoreFunctionListener = onMoreFunctionListener;
        this.isDialogPlaylist = isDialogPlaylist;
    }

    public void setGenreList(ArrayList<Genre> genreList) {
        this.genreList = genreList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells rather than throwing.
        return genreList == null ? 0 : genreList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when genres are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_grid_youtube, parent, false);
            RelativeLayout moreFunctionLayout = (RelativeLayout) convertView.findViewById(R.id.more_function_layout);
            moreFunctionLayout.setOnClickListener(onMoreFunctionListener);
            // Picker grids hide the more button, though the tag below is still set on it.
            moreFunctionLayout.setVisibility(isDialogPlaylist ? View.GONE : View.VISIBLE);
            convertView.findViewById(R.id.youtube_duration).setVisibility(View.GONE);
            convertView.findViewById(R.id.youtube_author).setVisibility(View.GONE);
        }
        Genre genre = genreList.get(position);
        ((DynamicHeightTextView) convertView.findViewById(R.id.cell_text)).setHeightRatio(ConstantConfig.GRID_RATIO);
        DynamicHeightImageView thumbnailImg = (DynamicHeightImageView) convertView.findViewById(R.id.youtube_thumbnail);
        thumbnailImg.setHeightRatio(ConstantConfig.IMAGE_RATIO);
        // Loaded through the shared image cache; a recycled view is given the new genre's art on
        // each bind.
        cacheImage.loadAlbumStreamProfileImage(genre.getAlbumArt(), thumbnailImg);
        ((TextView) convertView.findViewById(R.id.youtube_title)).setText(genre.getName());
        // Rewritten on every bind so a reused cell does not keep an old position; position 4 gives
        // the tag "0,4".
        convertView.findViewById(R.id.more_function_layout).setTag("0," + position);
        return convertView;
    }
}
