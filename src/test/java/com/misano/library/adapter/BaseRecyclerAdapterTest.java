/*
 * Checks ExchangeRecordAdapter inside a RecyclerView in a bare Robolectric activity, in three
 * steps. With no data the list holds one empty-state child without tv_title. Two records give two
 * rows. An empty list brings the single empty child back. Each tap is logged by the adapter's
 * click listener as a (data, position) pair. Between steps, layout() runs pending main-looper work
 * and forces a measure and layout pass, since the RecyclerView only creates its children during
 * layout.
 */
package com.misano.library.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.brirelin.pubstar.R;
import cn.brirelin.pubstar.data.model.mall.ExchangeRecordDto;
import cn.brirelin.pubstar.ui.adapter.ExchangeRecordAdapter;

/**
 * The exchange-record list as its screen builds it: the empty view is the one item while there is
 * no data, the records replace it, and a tap reaches the click listeners with the item and its
 * position (null for the empty view).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void showsTheEmptyViewOrTheDataAndDispatchesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ExchangeRecordAdapter adapter = new ExchangeRecordAdapter();
        final List<Object[]> taps = new ArrayList<>();
        // Each tap is stored as {data, position}, so taps.get(n) is the n-th click in order.
        adapter.getCallbackHolder().addClickListener((v, data, position) -> taps.add(new Object[]{data, position}));
        list.setAdapter(adapter);
        activity.setContentView(list);

        layout(list);
        assertEquals(1, list.getChildCount());
        // The empty child has no tv_title, which tells it apart from a record row.
        assertNull(list.getChildAt(0).findViewById(R.id.tv_title));
        list.getChildAt(0).performClick();
        // The empty view reaches the listener with null data at position 0.
        assertNull(taps.get(0)[0]);
        assertEquals(0, taps.get(0)[1]);

        ExchangeRecordDto first = record("Phone case");
        ExchangeRecordDto second = record("Headphones");
        // Setting two records replaces the empty view, so "Headphones" sits at position 1.
        adapter.getDataHolder().setData(Arrays.asList(first, second));
        layout(list);
        assertEquals(2, list.getChildCount());
        // endsWith allows the title to carry text before the goods name.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString().endsWith("Headphones"));
        list.getChildAt(1).performClick();
        // assertSame requires the listener to get the very object that was put into the list.
        assertSame(second, taps.get(1)[0]);
        assertEquals(1, taps.get(1)[1]);

        // An empty list brings the empty view back rather than leaving zero children.
        adapter.getDataHolder().setData(Collections.emptyList());
        layout(list);
        assertEquals(1, list.getChildCount());
        assertNull(list.getChildAt(0).findViewById(R.id.tv_title));
    }

    private static ExchangeRecordDto record(String name) {
        ExchangeRecordDto dto = new ExchangeRecordDto();
        dto.setGoodsName(name);
        dto.setExchangeTime("2024-05-01 10:00:00");
        dto.setType(1);
        return dto;
    }

    private static void layout(RecyclerView list) {
        // Posted adapter updates must run before measuring, or the old children would be laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 x 1920 size is tall enough for both records to be laid out as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
