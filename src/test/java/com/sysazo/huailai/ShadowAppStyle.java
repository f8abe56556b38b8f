/*
 * Intercepts Resources.getString for the one app_style id and sends every other id to the real
 * implementation.
 */
package com.sysazo.huailai;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Runs the app as a build with another skin: under @Config(shadows = ShadowAppStyle.class),
 * R.string.app_style reads as {@link #style}; every other resource is the packaged one.
 */
@Implements(Resources.class)
public class ShadowAppStyle extends ShadowResources {
    /**
     * Static, so a value set by one test stays for later tests in the same JVM until it is set
     * back.
     */
    public static String style = "classic";

    @RealObject
    private Resources real;

    @Implementation
    protected String getString(int id) {
        if (id == R.string.app_style)
            return style;
        // @Direct calls the real Resources.getString and bypasses this shadow; calling
        // real.getString instead would come straight back here.
        return reflector(ResourcesReflector.class, real).getString(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        String getString(int id);
    }
}
