/*
 * Builds one row per Comment for a ListView. getCount reports the list size, and getView inflates
 * item_comment when no recycled row is offered, then fills its picture and three text labels from
 * the Comment at that position. A null list yields zero rows, so the adapter can exist before any
 * comments arrive.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.gui.base.BaseImageLoaderAdapter;

import java.util.ArrayList;

/**
 * Rows of video comments: the author's picture and name, the date and the text.
 */
public class CommentAdapter extends BaseImageLoaderAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Comment> commentList;

    public CommentAdapter(Context context, ArrayList<Comment> commentList) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.commentList = commentList;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds an earlier comment, but every field is written below, so none
        // of its old text survives into the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
        }
        Comment comment = commentList.get(position);
        // The author's image address and the target view go to the image loader inherited from
        // BaseImageLoaderAdapter.
        cacheImage.loadAvatarStreamProfileImage(comment.getAuthorImage(),
                (ImageView) convertView.findViewById(R.id.comment_author_img));
        ((TextView) convertView.findViewById(R.id.comment_author_txt)).setText(comment.getAuthorName());
        ((TextView) convertView.findViewById(R.id.comment_date_txt)).setText(comment.getPublishedAt());
        ((TextView) convertView.findViewById(R.id.comment_content_txt)).setText(comment.getContent());
        return convertView;
    }
}
