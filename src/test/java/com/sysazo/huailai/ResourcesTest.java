/*
 * Under Robolectric, checks that the generated R ids resolve back to the entry names of the
 * packaged layout, view id and string, and that the string has its packaged value.
 */
package com.sysazo.huailai;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids in R.java name the resources that aapt packaged. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void rJavaIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("splash", res.getResourceEntryName(R.layout.splash));
        assertEquals("splash_view", res.getResourceEntryName(R.id.splash_view));
        assertEquals("app_style", res.getResourceEntryName(R.string.app_style));
        // The packaged value, which is also the starting value of ShadowAppStyle.style.
        assertEquals("classic", res.getString(R.string.app_style));
    }
}
