/*
 * Static helpers shared by the Robolectric tests. setUp resets process-wide state to a first
 * launch, views collects the views of one class from a tree, and idle runs the main looper until a
 * condition holds. setUp must run before the code under test, because it replaces a feature-flag
 * object, clears the database singleton and ConfigInfo's static fields, and deletes the app's
 * files under APP_DIR.
 */
package com.sysazo.huailai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.sysazo.huailai.db.DBDao;
import com.sysazo.huailai.server.ContentServer;
import com.sysazo.huailai.util.ConfigInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the host set up as a phone on its first launch, and a wait for downloads. */
public final class TestHost {
    /** Tools.getRoot: the app's json/, image/ and icon/ live here on the host's disk. */
    public static final File APP_DIR = new File("/data/data/com.sysazo.huailai/");

    /** The phone's device id (imei). */
    public static final String DEVICE_ID = "860000000000001";

    /**
     * Only static members, so the class is never instantiated.
     */
    private TestHost() {
    }

    /**
     * Call first in each test (@Before): starts the content server (once per JVM), lets
     * LocalActivityManager launch activities, grants READ_PHONE_STATE, gives the phone a device id, opens a fresh database
     * connection, clears ConfigInfo's location and map fields and wipes the app's files.
     */
    public static void setUp() throws Exception {
        ContentServer.start();
        // The flags object lives in a private static field, so it is swapped by reflection. The
        // fake is built with the current flags passed in, and only the sandbox flag is set to
        // false. Each call wraps whatever the previous call installed.
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) field.get(null));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        field.set(null, flags);
        // Granted before any activity runs, so code that reads the device id finds the permission
        // in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(DEVICE_ID);
        // DBDao keeps one connection per process; each test has its own data dir.
        Field dao = DBDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        // Writing null to the static field means the next test cannot reach the previous test's
        // connection through it.
        dao.set(null, null);
        // a new process: no location fix, city, map label or list for the map yet
        ConfigInfo.mLatitude = 0;
        ConfigInfo.mLongtitude = 0;
        ConfigInfo.city = null;
        ConfigInfo.mymark = null;
        ConfigInfo.maptype = 0;
        ConfigInfo.toatalContentList = null;
        // The last step, so each test starts with none of the files that earlier tests left.
        wipeAppData();
    }

    /** Deletes everything under APP_DIR, so that the next start is a first launch. */
    public static void wipeAppData() {
        // listFiles gives null when APP_DIR does not exist, and delete accepts that.
        delete(APP_DIR.listFiles());
    }

    private static void delete(File[] files) {
        if (files != null)
            for (File f : files) {
                // Children are deleted first because File.delete cannot remove a non-empty
                // directory. For a plain file, listFiles is null and only the file itself is
                // deleted. Failed deletes are ignored.
                delete(f.listFiles());
                f.delete();
            }
    }

    /** The views of the given class under root, in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> cls) {
        // Pre-order: the root comes first if it matches, then each child subtree in index order.
        List<T> found = new ArrayList<>();
        if (cls.isInstance(root))
            found.add(cls.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), cls));
        return found;
    }

    /**
     * Runs the main looper a second at a time, with short real pauses for background threads,
     * until done holds or thirty real seconds have passed; returns done's last answer.
     */
    public static boolean idle(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. Each pass advances the looper's clock by one second, so
        // a message posted with a 3-second delay runs on the third pass. The 50 ms sleep gives
        // background threads time to post their work.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (done.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        // A final check after the deadline, so a condition that became true during the last sleep
        // still counts.
        return done.getAsBoolean();
    }
}
