/*
 * Opens a list dialog titled with the query and runs one iTunes search, appending parsed songs to
 * the caller's list so that item-click positions index that list; a failure still ends loading and
 * shows the empty text.
 */
package com.alrozo.itubemusic.gui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.guicustomize.adapterlistview.MusicOnlineAdapter;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;

import java.util.ArrayList;

/**
 * Online song search (iTunes) for a query. The songs found are added to songSearchList, each
 * with typeStore = type.
 */
public class DialogSearchMusicOnline extends BaseListDialog {

    public DialogSearchMusicOnline(Context context, final ArrayList<Song> songSearchList, String query,
                                   AdapterView.OnItemClickListener onItemClickListener,
                                   View.OnClickListener onMoreFunctionListener, final int type) {
        super(context, query, onItemClickListener);
        setAdapter(new MusicOnlineAdapter(context, songSearchList, null, onMoreFunctionListener, type));
        // One request only: no load-more listener is set here, so the list never asks for a second
        // page.
        ApiManager.requestSearchItunes(context, query, new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                // The same type given to the adapter is passed to the parser, and results are
                // appended after any songs the list already holds.
                songSearchList.addAll(ParserManager.parserItunesSongResponse(response, type, ""));
                onResultLoaded();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                onResultLoaded();
            }
        });
    }
}
