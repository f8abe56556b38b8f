/*
 * Hands MapListLocationActivity a content list through the static ConfigInfo.toatalContentList,
 * the way ClassicActivity's map button does, and inspects the overlays on its MapView. Only
 * contents with a usable coordinate get a bubble, one overlay each, and a tap on a content bubble
 * starts ProductDetailActivity with that content's id, title and LIST_ACCESS entrance. When
 * ConfigInfo already holds a location, a further "me" overlay comes last and its tap starts
 * nothing.
 */
package com.sysazo.huailai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.bean.ContentEntity;
import com.sysazo.huailai.util.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map of a classic list: a bubble for each content with a coordinate, a tap opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MapListLocationActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
    }

    private static ContentEntity content(int id, String coordinate) {
        ContentEntity c = new ContentEntity();
        c.setContentId(id);
        c.setTitle("内容" + id);
        c.setLoctionCoordinate(coordinate);
        return c;
    }

    // As ClassicActivity's map button does it.
    private MapListLocationActivity open() {
        List<ContentEntity> list = new ArrayList<ContentEntity>();
        list.add(content(101, "115.52,40.41"));
        // 102 has an empty coordinate and 104 has 0,0; neither gets a bubble, which leaves 101 and
        // 103.
        list.add(content(102, ""));
        list.add(content(103, "115.49,40.37"));
        list.add(content(104, "0,0"));
        ConfigInfo.maptype = 2;
        ConfigInfo.toatalContentList = list;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapListLocationActivity.class);
        i.putExtra("isDir", false);
        i.putExtra("mAccessPoint", "first_template");
        return Robolectric.buildActivity(MapListLocationActivity.class, i).setup().get();
    }

    @Test
    public void aBubblePerCoordinateAndATapOpensThatContent() {
        MapListLocationActivity a = open();
        MapView map = (MapView) a.findViewById(R.id.itemizedoverlayview);
        List<Overlay> overlays = map.getOverlays();
        assertEquals(2, overlays.size());
        // Coordinates are written longitude first: "115.49,40.37" matches GeoPoint(40370000,
        // 115490000), which takes latitude then longitude in millionths of a degree.
        assertTrue(overlays.get(1).onTap(new GeoPoint(40370000, 115490000), map));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("content_id", -1));
        assertEquals("LIST_ACCESS", detail.getStringExtra("access_entrance"));
        assertEquals("内容103", detail.getStringExtra("title_name"));
    }

    @Test
    public void aFixAddsTheMeBubbleWhichOpensNothing() {
        // Setting the static location before open makes the activity add the "me" bubble while it
        // is created.
        ConfigInfo.mLatitude = 40.40;
        ConfigInfo.mLongtitude = 115.50;
        MapListLocationActivity a = open();
        MapView map = (MapView) a.findViewById(R.id.itemizedoverlayview);
        List<Overlay> overlays = map.getOverlays();
        assertEquals(3, overlays.size());
        assertTrue(overlays.get(2).onTap(new GeoPoint(40400000, 115500000), map));
        // The tap is consumed (true), yet nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
