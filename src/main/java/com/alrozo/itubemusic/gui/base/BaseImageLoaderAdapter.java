package com.alrozo.itubemusic.gui.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alrozo.itubemusic.utilitybase.CachingImageUtility;

/**
 * Base of the adapters whose rows show images from the web, through the shared image cache.
 */
public abstract class BaseImageLoaderAdapter extends BaseAdapter {
    protected CachingImageUtility cacheImage;

    public BaseImageLoaderAdapter(Context context) {
        cacheImage = CachingImageUtility.getInstance(context);
    }

    /**
     * The subclasses keep their own lists, so the item is its position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }
}
