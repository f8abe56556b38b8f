/*
 * Replaces Activity.getParent in Robolectric tests. A parent that the test set still wins;
 * otherwise the value of the platform's mParent field is read by reflection.
 */
package com.sysazo.huailai;

import android.app.Activity;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: on a phone an activity that an ActivityGroup's LocalActivityManager starts has
 * that group as its parent; Robolectric's own shadow answers only the parent a test sets. This one
 * falls back to the parent the platform gave the activity (registered in robolectric.properties).
 */
@Implements(Activity.class)
public class EmbeddedActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        // A parent set through the test API takes precedence over the field.
        Activity parent = super.getParent();
        if (parent != null)
            return parent;
        try {
            Field field = Activity.class.getDeclaredField("mParent");
            field.setAccessible(true);
            // The field is read from realActivity, the Activity behind this shadow. It can itself
            // be null for a top-level activity.
            return (Activity) field.get(realActivity);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test at once instead of passing null on.
            throw new IllegalStateException(e);
        }
    }
}
