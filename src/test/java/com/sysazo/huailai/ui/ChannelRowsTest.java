/*
 * Exercises ContentItemListAdapter and ContentItemGridAdapter on a bare Activity. After scrolling,
 * recycled rows must still show their own item. Rows whose icon is point.png must not be filled
 * like content rows. An adapter without a known style must fall back to the classic layouts.
 * contents builds the items, and scrollTo moves the selection and runs the resulting layout.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sysazo.huailai.MobileEnterpriseApp;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.adapter.ContentItemGridAdapter;
import com.sysazo.huailai.adapter.ContentItemListAdapter;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of the channel list and grid stay right when the list recycles them on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRowsTest {
    /**
     * Bare host activity, built fresh in setUp, that the list and grid are attached to.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        ((MobileEnterpriseApp) RuntimeEnvironment.getApplication()).mkCache();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Contents t0..t(n-1); with separators, every second one has a point.png icon. */
    private static List<ContentEntity> contents(int n, boolean separators) {
        List<ContentEntity> list = new ArrayList<ContentEntity>();
        for (int i = 0; i < n; i++) {
            ContentEntity c = new ContentEntity();
            c.setTitle("t" + i);
            c.setDigest("");
            // With separators, odd indexes get point.png, so positions 1, 3, 5 and so on are the
            // separator rows.
            c.setIconUrl("http://127.0.0.1:18765/img/" + (separators && i % 2 == 1 ? "point.png" : "c201.png"));
            list.add(c);
        }
        return list;
    }

    private void scrollTo(ListView lv, int position) {
        lv.setSelection(position);
        // Idling runs the layout pass for the new selection before any children are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void separatorRowsAndContentRowsScrollPastEachOther() {
        ListView lv = new ListView(activity);
        activity.setContentView(lv);
        ContentItemListAdapter adapter = new ContentItemListAdapter(activity, "classic");
        adapter.setListCategory("content_list");
        adapter.setContentList(contents(40, true));
        lv.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling far away and back makes the list reuse views made for other positions.
        scrollTo(lv, 20);
        scrollTo(lv, 3);
        // For each visible child, the position is the first visible position plus the child index.
        // Odd positions must have no desc_title view, and even ones must show "t" plus their
        // position.
        for (int i = 0; i < lv.getChildCount(); i++) {
            int pos = lv.getFirstVisiblePosition() + i;
            TextView title = (TextView) lv.getChildAt(i).findViewById(R.id.desc_title);
            if (pos % 2 == 1)
                assertEquals(null, title);
            else
                assertEquals("t" + pos, title.getText().toString());
        }
    }

    @Test
    public void adaptersWithoutAKnownStyleShowClassicRows() {
        ListView lv = new ListView(activity);
        ContentItemListAdapter list = new ContentItemListAdapter(activity);
        list.setListCategory("content_list");
        list.setContentList(contents(1, false));
        // A null convertView forces a freshly built row from the fallback layout.
        View row = list.getView(0, null, lv);
        assertEquals("t0", ((TextView) row.findViewById(R.id.desc_title)).getText().toString());
        ContentItemGridAdapter grid = new ContentItemGridAdapter(activity, "second_template");
        grid.setListCategory("content_list");
        grid.setContentList(contents(1, false));
        View cell = grid.getView(0, null, lv);
        assertEquals("t0", ((TextView) cell.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void gridRowsShowTheirOwnItemsAfterScrolling() {
        CustomGridView gv = new CustomGridView(activity);
        activity.setContentView(gv);
        ContentItemGridAdapter adapter = new ContentItemGridAdapter(activity, "classic");
        adapter.setListCategory("content_list");
        adapter.setContentList(contents(30, false));
        int[] opened = { -1 };
        // The listener records the item position it receives.
        adapter.setItemClickListener(position -> opened[0] = position);
        gv.setCustomerStateAdapter(adapter);
        gv.show();
        shadowOf(Looper.getMainLooper()).idle();
        scrollTo(gv, 3);
        scrollTo(gv, 6);
        // Positions here count grid rows, not items.
        assertEquals(6, gv.getFirstVisiblePosition());
        View cell = ((ViewGroup) gv.getChildAt(1)).getChildAt(0);
        // The first cell of the second visible row, row 7, is item 21. That means three items to a
        // row: 7 × 3 = 21.
        assertEquals("t21", ((TextView) cell.findViewById(R.id.desc)).getText().toString());
        cell.performClick();
        // The click reports the item position, 21, not the row position 7.
        assertEquals(21, opened[0]);
    }
}
