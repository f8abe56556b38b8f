/*
 * Opens MapLocationActivity with a place given as "longitude,latitude" and a title, then reads its
 * MapView overlays, its loading dialog, its option bars and the tips it shows. The route starts
 * from the location held in the static ConfigInfo fields, which fix sets before open; without it
 * no route is found and the step arrows stay hidden. The drive and bus tabs redo the search, whose
 * result comes through the main looper, and the next and previous arrows walk the found route step
 * by step, showing each step as a toast tip.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.util.ConfigInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One place on the map (opened from a content's 地图 cell), with a route from the location fix. */
@RunWith(RobolectricTestRunner.class)
public class MapLocationActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    // As ProductDetailActivity sends it for content 101.
    private MapLocationActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapLocationActivity.class);
        i.putExtra("location", "115.52,40.41");
        i.putExtra("title_name", "企业新闻一");
        return Robolectric.buildActivity(MapLocationActivity.class, i).setup().get();
    }

    private void fix() {
        ConfigInfo.mLatitude = 40.40;
        ConfigInfo.mLongtitude = 115.50;
    }

    /**
     * Tips use a custom toast view, so the text comes from that TextView.
     */
    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void drawsBothBubblesAndADrivingRouteThenBackCloses() {
        fix();
        MapLocationActivity a = open();
        List<Overlay> overlays = ((MapView) a.findViewById(R.id.itemizedoverlayview)).getOverlays();
        assertEquals(3, overlays.size()); // the place, "me", the route
        assertTrue(overlays.get(2) instanceof RouteOverlay);
        // The latest dialog is the loading one; it must be closed once the route is drawn.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.map_menu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.map_opt).getVisibility());
        assertEquals("40.40,115.50", ConfigInfo.city); // reverse geocode of "me", for the bus tab
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAFixTheLoadingDialogClosesAndTheBusTabAsksToWait() {
        MapLocationActivity a = open();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.map_opt).getVisibility());
        // The shown-dialog count is noted so the bus tap can be seen to open no new loading
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a.findViewById(R.id.bus).performClick(); // no city yet
        assertEquals("抱歉，未搜索到结果,请稍候在试!", tip());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void busTabDrawsATransitPlan() {
        fix();
        MapLocationActivity a = open();
        a.findViewById(R.id.bus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Overlay> overlays = ((MapView) a.findViewById(R.id.itemizedoverlayview)).getOverlays();
        assertTrue(overlays.get(overlays.size() - 1) instanceof TransitOverlay);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(a.findViewById(R.id.next));
        // Coordinates print with six decimals, so 40.40,115.50 reads 40.400000,115.500000.
        assertEquals("第1步:  40.400000,115.500000 → 40.410000,115.520000", tip());
    }

    // A tap on an arrow image without a listener of its own reaches the LinearLayout around it.
    private static void tap(View arrow) {
        (arrow.isClickable() ? arrow : (View) arrow.getParent()).performClick();
    }

    @Test
    public void stepArrowsWalkTheStepsAgainAfterANewSearch() {
        fix();
        MapLocationActivity a = open();
        View next = a.findViewById(R.id.next);
        View previous = a.findViewById(R.id.perious);
        tap(next);
        assertEquals("第1步:  从 40.400000,115.500000 出发", tip());
        tap(next);
        assertEquals("第2步:  到达 40.410000,115.520000", tip());
        tap(previous);
        assertEquals("第1步:  从 40.400000,115.500000 出发", tip());
        // This tap moves to step 2 just before the new search, so seeing step 1 afterwards shows
        // the walk restarts.
        tap(next);
        a.findViewById(R.id.drive).performClick();
        // no arrows while the new search has no steps yet, nor if it finds none
        assertEquals(View.GONE, a.findViewById(R.id.map_opt).getVisibility());
        // Idling the main looper lets the new driving result arrive and bring the arrows back.
        shadowOf(Looper.getMainLooper()).idle();
        tap(next);
        assertEquals("第1步:  从 40.400000,115.500000 出发", tip());
    }
}
