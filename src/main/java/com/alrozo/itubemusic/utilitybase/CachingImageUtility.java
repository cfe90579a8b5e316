/*
 * Wraps the shared Universal Image Loader: the constructor initializes ImageLoader with one global
 * configuration. The set…Option methods build three DisplayImageOptions sets (album, now-playing
 * album and avatar), and the matching load methods use them to fetch a remote image into an
 * ImageView. Each options field stays null until its setter runs, so the setter must be called
 * before its load method. getInstance creates one instance lazily and then reuses it, so only the
 * first Context passed configures the loader.
 */
package com.alrozo.itubemusic.utilitybase;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alrozo.itubemusic.R;

public final class CachingImageUtility {
    public static CachingImageUtility instance;
    public DisplayImageOptions albumOptions;
    public DisplayImageOptions albumPlayNowOptions;
    public DisplayImageOptions avatarOptions;

    public ImageLoader picLoader;

    public CachingImageUtility(Context context) {
        StorageUtils.getOwnCacheDirectory(context, "UniversalImageLoader/Cache");
        picLoader = ImageLoader.getInstance();

        // Caps decoded images kept in memory at 400x300 and holds only one size of each image
        // there; five loader threads run just below normal priority, requests are served first in,
        // first out, and disk cache files are named by the URI's hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(400, 300)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        picLoader.init(config);

    }

    public static CachingImageUtility getInstance(Context context) {
        if (instance == null) {
            instance = new CachingImageUtility(context);
        }
        return instance;
    }

    public void loadAlbumStreamProfileImage(String remotePhotoUri, ImageView imageView) {
        picLoader.displayImage(remotePhotoUri, imageView, albumOptions);

    }

    public void loadAlbumPlayNowStreamProfileImage(String remotePhotoUri, ImageView imageView) {
        picLoader.displayImage(remotePhotoUri, imageView, albumPlayNowOptions);

    }

    public void loadAvatarStreamProfileImage(String remotePhotoUri, ImageView imageView) {
        picLoader.displayImage(remotePhotoUri, imageView, avatarOptions);

    }

    /**
     * The album and now-playing options are built the same way: disk caching on, images scaled
     * exactly to the view, and the bg_profile drawable for an empty URI. The avatar options differ
     * only by using ic_logo_app.
     */
    public void setAlbumOption() {
        albumOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.bg_profile)
                .build();
    }

    public void setAlbumPlayNowOption() {
        albumPlayNowOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.bg_profile)
                .build();
    }

    public void setAvatarOption() {
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.ic_logo_app)
                .build();
    }
}
