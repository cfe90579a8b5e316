/*
 * Robolectric test of the load-more list's guard, driven by calling onScrollStateChanged and
 * onScroll by hand on a 50-row adapter. It checks that reaching the end asks the listener once,
 * that more end scrolls while a load is pending ask nothing, and that onLoadMoreComplete lets the
 * next end scroll ask again.
 */
package com.alrozo.itubemusic.guicustomize.loadmore;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    /**
     * Counts the listener's calls across the scrolls.
     */
    private int loadMoreCount = 0;

    @Test
    public void asksOnceAtTheEndAndAgainOnlyAfterComplete() {
        LoadMoreListView listView = new LoadMoreListView(RuntimeEnvironment.getApplication());
        String[] rows = new String[50];
        java.util.Arrays.fill(rows, "row");
        listView.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, rows));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCount++;
            }
        });
        // 50 rows and the footer
        int total = listView.getAdapter().getCount();
        // A touch scroll state is set first, as the dialog test does before its end-of-list
        // scroll.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);

        // First visible item 10 with 10 items visible ends at item 20, far from the end of 51, so
        // nothing is asked.
        listView.onScroll(listView, 10, 10, total);
        assertEquals(0, loadMoreCount);
        // First visible item total - 10 with 10 visible reaches the last item, so the listener
        // runs once.
        listView.onScroll(listView, total - 10, 10, total);
        assertEquals(1, loadMoreCount);
        // A second end scroll while the load is still pending makes no new call.
        listView.onScroll(listView, total - 10, 10, total);
        assertEquals(1, loadMoreCount);

        // Completing the load re-arms the list, so the same end scroll asks a second time.
        listView.onLoadMoreComplete();
        listView.onScroll(listView, total - 10, 10, total);
        assertEquals(2, loadMoreCount);
    }
}
