/*
 * Checks that a MultiItemTypeAdapter with one delegate for Strings and one for Integers gives each
 * item the delegate of its class and passes the item's data position, not its row. The adapter
 * sits inside an XRecyclerView that puts a refresh header row and a header view above the data.
 * The test then clears and refills the same list, reports it through the list, and expects the new
 * rows and count.
 */
package com.solrevik.comlib.android.widget.xrecyclerview.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrevik.comlib.android.widget.xrecyclerview.XRecyclerView;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ItemViewDelegate;
import com.solrevik.comlib.android.widget.xrecyclerview.adpter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The library's widgets need no app: the plain Application keeps the app's start-up out.
@Config(application = android.app.Application.class)
public class MultiItemTypeAdapterTest {

    /** Shows items of one class in a row of the given framework layout, as "kind:item@position". */
    private static ItemViewDelegate<Object> delegate(final Class<?> type, final int layoutId, final String kind) {
        return new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // Matched by class alone: "a" and "b" go to the text delegate, 7 to the number
                // one.
                return type.isInstance(item);
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
                // Both framework layouts hold an android.R.id.text1 TextView; e.g. 7 at data index
                // 1 shows "number:7@1".
                holder.setText(android.R.id.text1, kind + ":" + o + "@" + position);
            }
        };
    }

    /**
     * Laid out by hand since the list is in no window; 2000 px gives room for all five rows to be
     * bound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static String rowText(RecyclerView list, int adapterPosition) {
        // Null for a row that has not been laid out, so reading its text then throws.
        ViewHolder holder = (ViewHolder) list.findViewHolderForAdapterPosition(adapterPosition);
        return ((TextView) holder.getView(android.R.id.text1)).getText().toString();
    }

    @Test
    public void rowsTakeTheirDelegateAndDataPositionBelowAHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> data = new ArrayList<Object>(Arrays.<Object>asList("a", 7, "b"));
        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<Object>(activity, data);
        adapter.addItemViewDelegate(delegate(String.class, android.R.layout.simple_list_item_1, "text"));
        adapter.addItemViewDelegate(delegate(Integer.class, android.R.layout.simple_list_item_2, "number"));

        XRecyclerView list = new XRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        View header = new TextView(activity);
        list.addHeaderView(header);
        list.setAdapter(adapter);
        layout(list);

        // Row 0 is the refresh header, row 1 the header view, then the data.
        assertSame(header, list.findViewHolderForAdapterPosition(1).itemView);
        // Row 2 is data index 0: the two rows above are taken off before convert gets the
        // position.
        assertEquals("text:a@0", rowText(list, 2));
        assertEquals("number:7@1", rowText(list, 3));
        assertEquals("text:b@2", rowText(list, 4));

        // A list cleared, refilled with another count and reported as inserted at 0 (the detail
        // screen's reload) shows the new rows.
        data.clear();
        data.addAll(Arrays.<Object>asList(5, "c"));
        // Called on the list, with 0 and the new size, 2.
        list.notifyItemInserted(0, data.size());
        layout(list);
        assertEquals("number:5@0", rowText(list, 2));
        assertEquals("text:c@1", rowText(list, 3));
        // Five: two rows above the data, the two data rows and one more row the list adds.
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
