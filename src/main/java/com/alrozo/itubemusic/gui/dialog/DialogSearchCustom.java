/*
 * Opens a list dialog titled with the query and pages through YouTube results for it. The first
 * page is requested from the constructor with an empty token. Each success appends videos to the
 * caller's list and stores the next token, and reaching the list's end asks for another page only
 * while a token is held.
 */
package com.alrozo.itubemusic.gui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.guicustomize.adapterlistview.YoutubeSongAdapter;
import com.alrozo.itubemusic.guicustomize.loadmore.LoadMoreListView;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;

import java.util.ArrayList;

/**
 * YouTube search for a query. The videos found are added to youtubeSearchList; the end of the
 * list asks for the next page.
 */
public class DialogSearchCustom extends BaseListDialog {
    private final String query;
    private final ArrayList<SongYoutube> youtubeSearchList;
    /**
     * The token of the next page; empty once the last page has come.
     */
    private String tokenPage = "";

    public String getTokenPage() {
        return tokenPage;
    }

    public DialogSearchCustom(Context context, String query, ArrayList<SongYoutube> youtubeSearchList,
                              AdapterView.OnItemClickListener onItemClickListener,
                              View.OnClickListener onMoreFunctionListener) {
        super(context, query, onItemClickListener);
        this.query = query;
        this.youtubeSearchList = youtubeSearchList;
        setAdapter(new YoutubeSongAdapter(context, youtubeSearchList, null, onMoreFunctionListener, 5));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no token, the spinner is just stopped; once the last page leaves tokenPage
                // empty, further scrolling sends no request.
                if (tokenPage.length() > 0) {
                    requestPage();
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });
        requestPage();
    }

    private void requestPage() {
        // The offset passed is the list size at request time: after a first page of 20 videos, the
        // next request carries offset 20 with the stored token.
        ApiManager.requestSongFromYoutube(context, 0, tokenPage, "", new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                youtubeSearchList.addAll(ParserManager.parserYoutubeSongInfoResponse(response));
                tokenPage = ParserManager.parserTokenPageResponse(response);
                onResultLoaded();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // tokenPage is kept on failure, so a later scroll to the end retries the same
                // page; if the first page fails, the token stays empty and no retry follows.
                onResultLoaded();
            }
        }, query, youtubeSearchList.size(), ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT);
    }
}
