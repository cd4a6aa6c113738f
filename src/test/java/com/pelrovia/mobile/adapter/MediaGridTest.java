/*
 * Lays out nine items in a four-column grid with SpaceItemDecoration(10, 6) inside a 400 by 4000
 * pixel view. It checks the decoration's top and bottom insets row by row and checks that a tile
 * click reaches the adapter's onClick with the tile's item as its tag.
 */
package com.pelrovia.mobile.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrovia.mobile.common.view.classify.SpaceItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaGridTest {

    @Test
    public void gridTilesGetSpacingAndClicksCarryTheirItem() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager layout = new GridLayoutManager(recyclerView.getContext(), 4);
        recyclerView.setLayoutManager(layout);
        // The assertions below treat the first argument as the spacing between rows and the second
        // as the outer edge.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 6));
        final List<String> clicked = new ArrayList<>();
        List<String> items = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i");
        // onClick reads v.getTag(), so the test relies on RecyclerViewAdapter tagging each tile
        // with its item; the assertion on "f" checks this.
        recyclerView.setAdapter(new RecyclerViewAdapter<String>(android.R.layout.simple_list_item_1, items) {
            @Override
            public void bindData(RecyclerViewHolder holder, String data, int position) {
                holder.setText(android.R.id.text1, data);
            }

            @Override
            public void onClick(View v) {
                clicked.add((String) v.getTag());
            }
        });
        // A height of 4000 leaves room for all three rows, so findViewByPosition can find position
        // 8. With nine items in four columns, the rows hold positions 0–3, 4–7 and 8.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 4000);

        // First row: edge on top; middle row: spacing on top; last row: edge below.
        View first = layout.findViewByPosition(1);
        assertEquals(6, layout.getTopDecorationHeight(first));
        assertEquals(0, layout.getBottomDecorationHeight(first));
        assertEquals(10, layout.getTopDecorationHeight(layout.findViewByPosition(5)));
        View last = layout.findViewByPosition(8);
        assertEquals(10, layout.getTopDecorationHeight(last));
        assertEquals(6, layout.getBottomDecorationHeight(last));

        // Position 5 is the sixth item, "f", in the middle row.
        layout.findViewByPosition(5).performClick();
        assertEquals(Arrays.asList("f"), clicked);
    }
}
