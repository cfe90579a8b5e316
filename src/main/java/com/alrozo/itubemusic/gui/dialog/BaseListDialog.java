package com.alrozo.itubemusic.gui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.guicustomize.loadmore.LoadMoreListView;

/**
 * Full-screen dialog with a title and a list of search results, which it adds to the list the
 * caller handed it. A row tap goes to the caller's listener with the row's position in that list.
 */
abstract class BaseListDialog extends Dialog {
    protected final Context context;
    protected final LoadMoreListView listView;
    private final TextView emptyTxt;
    private BaseAdapter adapter;

    BaseListDialog(Context context, String title, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search_list);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        emptyTxt = (TextView) findViewById(R.id.dialog_empty_txt);
        listView = (LoadMoreListView) findViewById(R.id.dialog_list);
        listView.setOnItemClickListener(onItemClickListener);
    }

    protected void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Shows the rows added to the list, or "no results" when it is still empty.
     */
    protected void onResultLoaded() {
        adapter.notifyDataSetChanged();
        emptyTxt.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        listView.onLoadMoreComplete();
    }
}
