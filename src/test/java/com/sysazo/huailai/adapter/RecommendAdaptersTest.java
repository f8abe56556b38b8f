/*
 * Robolectric tests of three adapters. With no icon URL, every item shows the app icon drawable,
 * and on a 360 dp screen at density 2 a recommend gallery item is a third of the screen wide.
 * Items are made by calling getView directly with a LinearLayout parent, and imageRes reads which
 * drawable resource an ImageView was given.
 */
package com.sysazo.huailai.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.TestHost;
import com.sysazo.huailai.bean.ContentEntity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Items of the home recommend lists and the content gallery. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // A plain Activity serves only as a themed context for the adapters and their views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * One entry titled t0; a null iconUrl selects the path with no icon.
     */
    private static List<ContentEntity> content(String iconUrl) {
        ContentEntity c = new ContentEntity();
        c.setTitle("t0");
        c.setIconUrl(iconUrl);
        return Collections.singletonList(c);
    }

    private static int imageRes(View item, int id) {
        // getCreatedFromResId is the resource id the drawable was loaded from, so it can be
        // compared with R.drawable.icon.
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anItemWithoutAnIconShowsTheAppIcon() {
        LinearLayout parent = new LinearLayout(activity);
        GalleryAdapter gallery = new GalleryAdapter(activity);
        gallery.setContentList(content(null));
        // A null convertView makes the adapter inflate a new item view.
        View item = gallery.getView(0, null, parent);
        assertEquals(R.drawable.icon, imageRes(item, R.id.gallrey_img));
        assertEquals("t0", ((TextView) item.findViewById(R.id.gallrey_text)).getText().toString());
        HomeRcommendAdapter list = new HomeRcommendAdapter(activity);
        list.setContentList(content(null));
        assertEquals(R.drawable.icon, imageRes(list.getView(0, null, parent), R.id.img));
        HomeRcommendGalleryAdapter recommend = new HomeRcommendGalleryAdapter(activity);
        recommend.setContentList(content(null));
        assertEquals(R.drawable.icon, imageRes(recommend.getView(0, null, parent), R.id.gallrey_img));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRecommendItemIsAThirdOfTheScreenWide() {
        HomeRcommendGalleryAdapter adapter = new HomeRcommendGalleryAdapter(activity);
        // A non-null icon URL, so this item takes the path that loads a picture.
        adapter.setContentList(content("http://127.0.0.1:18765/img/point.png"));
        View item = adapter.getView(0, null, new LinearLayout(activity));
        // 720 pixels wide at density 2
        assertEquals(240, item.findViewById(R.id.gallrey_img).getLayoutParams().width);
        assertEquals(240, item.findViewById(R.id.gallrey_text).getLayoutParams().width);
    }
}
