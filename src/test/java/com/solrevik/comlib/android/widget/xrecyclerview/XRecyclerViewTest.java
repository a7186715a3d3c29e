/*
 * Builds an XRecyclerView of 40 text rows in a fixed 480 by 400 px frame and counts onLoadMore
 * calls. The idle scroll state is reported by hand at the top and at the end of the list. No call
 * is expected at the top, and one at the end even if idle comes twice. None is expected while load
 * more is off, and another once it is back on after loadMoreComplete.
 */
package com.solrevik.comlib.android.widget.xrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.comlib.android.widget.xrecyclerview.adpter.CommonAdapter;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The library's widgets need no app: the plain Application keeps the app's start-up out.
@Config(application = android.app.Application.class)
public class XRecyclerViewTest {

    /**
     * Measured and laid out by hand, since the list is in no window; without a layout pass it
     * holds no rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
    }

    @Test
    public void asksForMoreAtTheEndOnlyWhileLoadMoreIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            data.add("row " + i);
        }
        XRecyclerView list = new XRecyclerView(activity, null);
        list.setLayoutManager(new CustomLinearLayoutManager(activity));
        list.setAdapter(new CommonAdapter<String>(activity, android.R.layout.simple_list_item_1, data) {
            @Override
            protected void convert(ViewHolder holder, String s, int position, List<Object> payloads) {
                holder.setText(android.R.id.text1, s);
            }
        });
        final int[] loadMore = {0};
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMore[0]++;
            }
        });
        layout(list);

        // At the top of a long list: no request.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loadMore[0]);

        // At the end: one request, and no second one until loadMoreComplete.
        list.scrollToPosition(data.size() + 1);
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loadMore[0]);

        // Switched off (the last page came): none at the end.
        list.loadMoreComplete();
        list.setLoadingMoreEnabled(false);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loadMore[0]);

        list.setLoadingMoreEnabled(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loadMore[0]);
    }
}
