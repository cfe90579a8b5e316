package com.alrozo.itubemusic.guicustomize.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alrozo.itubemusic.R;

/**
 * ListView that asks its OnLoadMoreListener for more rows when the user scrolls to the last row.
 * A footer shows while the rows load. It asks once, and again only after onLoadMoreComplete().
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told when the last row shows.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private View footerView;
    private View footerProgress;
    private boolean isLoadingMore = false;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
        footerProgress = footerView.findViewById(R.id.load_more_progress);
        footerProgress.setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Hides the footer and lets the list ask for more again.
     */
    public void onLoadMoreComplete() {
        isLoadingMore = false;
        footerProgress.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Only a scroll by the user asks for more, so that a relayout after an empty page does not ask
     * again and again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        boolean isAtEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (onLoadMoreListener != null && !isLoadingMore && hasRows && isAtEnd
                && scrollState != SCROLL_STATE_IDLE) {
            isLoadingMore = true;
            footerProgress.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }
}
