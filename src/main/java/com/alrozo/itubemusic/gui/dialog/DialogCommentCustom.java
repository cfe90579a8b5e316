/*
 * Opens a full-screen dialog showing a video's title, artist and description, and fills its list
 * with the video's comments. The request starts in the constructor, keyed by the video's songId.
 * On success the parsed comments are appended to commentList, which the adapter shares, and
 * onCommentsLoaded then refreshes the list and shows the empty text only when no comment arrived.
 */
package com.alrozo.itubemusic.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.guicustomize.adapterlistview.CommentAdapter;
import com.alrozo.itubemusic.managebase.ApiManager;
import com.alrozo.itubemusic.managebase.IApiCallback;
import com.alrozo.itubemusic.managebase.ParserManager;

import java.util.ArrayList;

/**
 * A video's title, channel and description, and its comments from YouTube.
 */
public class DialogCommentCustom extends Dialog {
    private final ArrayList<Comment> commentList = new ArrayList<Comment>();
    private final CommentAdapter commentAdapter;
    private final TextView emptyTxt;

    public DialogCommentCustom(Context context, SongYoutube songYoutube) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_custom);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.video_title_txt)).setText(songYoutube.getTitle());
        ((TextView) findViewById(R.id.video_author_txt)).setText(songYoutube.getArtist());
        ((TextView) findViewById(R.id.video_description_txt)).setText(songYoutube.getDescription());
        // emptyTxt and the adapter are assigned before the request so the callback can use them.
        emptyTxt = (TextView) findViewById(R.id.dialog_empty_txt);
        commentAdapter = new CommentAdapter(context, commentList);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(commentAdapter);
        ApiManager.requestCommentFromYoutube(context, songYoutube.getSongId(), new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                commentList.addAll(ParserManager.parserCommentYoutubeResponse(response));
                onCommentsLoaded();
            }

            @Override
            public void responseFailWithCode(int statusCode) {
                // A failed request still runs the refresh, so the empty message appears instead of
                // a blank list.
                onCommentsLoaded();
            }
        });
    }

    private void onCommentsLoaded() {
        commentAdapter.notifyDataSetChanged();
        emptyTxt.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
