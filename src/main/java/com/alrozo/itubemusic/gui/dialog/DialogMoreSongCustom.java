/*
 * Opens a list dialog titled with the seed song's title and searches SoundCloud once, appending
 * the parsed tracks to the caller's list; positions passed to the item listener therefore index
 * that shared list.
 */
package com.alrozo.itubemusic.gui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.guicustomize.adapterlistview.MusicOnlineAdapter;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;

import java.util.ArrayList;

/**
 * More songs like the seed song: SoundCloud tracks of the seed's artist (of its title when the
 * artist is unknown), added to songSearchList.
 */
public class DialogMoreSongCustom extends BaseListDialog {

    public DialogMoreSongCustom(Context context, final ArrayList<Song> songSearchList, Song seedSong,
                                AdapterView.OnItemClickListener onItemClickListener,
                                View.OnClickListener onMoreFunctionListener, int type) {
        super(context, seedSong.getTitle(), onItemClickListener);
        setAdapter(new MusicOnlineAdapter(context, songSearchList, null, onMoreFunctionListener, type));
        // An empty artist string falls back to the title: artist "Adele" queries "Adele", while an
        // empty artist with title "Hello" queries "Hello".
        String query = seedSong.getArtist().length() > 0 ? seedSong.getArtist() : seedSong.getTitle();
        ApiManager.requestSoundCloud(context, query, ConstantConfig.NUMBER_SEARCH_MORE_SOUNDCLOUD, new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                // Appends rather than replaces, so songs already in the caller's list stay at the
                // front.
                songSearchList.addAll(ParserManager.parserSoundCloudSongResponse(response));
                onResultLoaded();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // On failure nothing is added, yet the refresh still runs to show the empty text
                // and end the load-more state.
                onResultLoaded();
            }
        });
    }
}
