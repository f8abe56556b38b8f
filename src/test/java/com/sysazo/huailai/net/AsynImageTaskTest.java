/*
 * Robolectric tests of AsynImageTask run on ThreadPool against a local HttpServer. The server
 * returns a three-byte body for names ending in nav1.png or /logo, and 404 for everything else.
 * The tests check the save listener's success flag and index, the saved file names under a temp
 * dir, the failure image after a 404, and that an undecodable body leaves the views' images as
 * they were. waitFor polls the condition and runs the main looper between polls.
 */
package com.sysazo.huailai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.huailai.R;
import com.sysazo.huailai.util.BitmapManager;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Image downloads through ThreadPool report to the save listener, or show the failure image. */
@RunWith(RobolectricTestRunner.class)
public class AsynImageTaskTest {

    /**
     * Started before each test and stopped after it.
     */
    private HttpServer server;
    private String host;
    private String dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and host is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", exchange -> {
            // Three ASCII bytes, which are not a decodable image.
            byte[] body = "png".getBytes("UTF-8");
            String path = exchange.getRequestURI().getPath();
            boolean found = path.endsWith("nav1.png") || path.endsWith("/logo");
            // A length of -1 tells HttpServer that the reply has no body; the 404 replies use it.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            OutputStream out = exchange.getResponseBody();
            if (found) {
                out.write(body);
            }
            // Closing the body stream ends the exchange, including for the 404 replies.
            out.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
        // Ends in a slash because the tests build file paths as dir plus the name.
        dir = Files.createTempDirectory("icon").toString() + "/";
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Up to 500 polls 10 ms apart, about 5 seconds of sleep, running the main looper's pending
     * work each time. It then asserts the condition, so a timeout fails with "no message".
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no message", done.call());
    }

    /**
     * Builds a task with no view, so results come only through the listener, recorded as
     * success,index, for example true,0.
     */
    private AsynImageTask iconTask(String name, int index, final List<String> reports) {
        AsynImageTask task = new AsynImageTask(host + name);
        task.setImageDir(dir);
        task.setIconIndex(index);
        task.setSaveListener(new AsynImageTask.ISaveListener() {
            @Override
            public void isSaveSuccess(boolean success, int i) {
                reports.add(success + "," + i);
            }
        });
        return task;
    }

    /** ProductDetailActivity.onDestroy tears both down; other screens keep using them. */
    @Test
    public void saveListenerHearsSuccessAndFailureAfterPoolTeardown() throws Exception {
        // Both pools are torn down first, so the tasks run on pools obtained again after destroy.
        ThreadPool.getInstance().destroy();
        BitmapManager.getInstance().destroyPool();
        final List<String> reports = new ArrayList<String>();
        ThreadPool.getInstance().addTask(iconTask("nav1.png", 0, reports));
        // Each wait finishes before the next task is added, so the reports arrive in a fixed
        // order.
        waitFor(() -> reports.size() == 1);
        ThreadPool.getInstance().addTask(iconTask("nav2.png", 1, reports));
        waitFor(() -> reports.size() == 2);
        assertEquals("true,0", reports.get(0));
        assertEquals("false,1", reports.get(1));
        // The saved file is named nav1, the picture name without its extension.
        assertTrue(new File(dir + "nav1").exists());
    }

    @Test
    public void failedDownloadShowsTheFailureImage() throws Exception {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The server answers missing.png with a 404.
        AsynImageTask task = new AsynImageTask(view, host + "missing.png");
        task.setImageDir(dir);
        // The failure image is given as a resource id and is checked below through
        // getCreatedFromResId.
        task.setFailBitmap(R.drawable.splash);
        ThreadPool.getInstance().addTask(task);
        waitFor(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
        assertEquals(R.drawable.splash, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** The server's address has dots, the picture's name none: the whole name is the file. */
    @Test
    public void nameWithoutADotIsSavedWhole() throws Exception {
        final List<String> reports = new ArrayList<String>();
        ThreadPool.getInstance().addTask(iconTask("logo", 2, reports));
        waitFor(() -> reports.size() == 1);
        assertEquals("true,2", reports.get(0));
        // With no dot in the last path segment, getImageName keeps the whole segment.
        assertEquals("logo", Tools.getImageName(host + "logo"));
        assertTrue(new File(dir + "logo").exists());
    }

    /** With no failure image set, a picture that cannot be decoded leaves each view as it was. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void undecodablePictureWithoutFailureImageKeepsTheViews() throws Exception {
        // NATIVE graphics mode makes the decode real, so the three-byte body fails to decode.
        Application app = RuntimeEnvironment.getApplication();
        final ImageView view = new ImageView(app);
        // The view starts with the splash resource, and both the view and the layout start gone;
        // only their visibility is expected to change.
        view.setImageResource(R.drawable.splash);
        view.setVisibility(View.GONE);
        final LinearLayout layout = new LinearLayout(app);
        layout.setVisibility(View.GONE);
        AsynImageTask viewTask = new AsynImageTask(view, host + "nav1.png");
        // Separate dirs, so the two tasks do not write the same file.
        viewTask.setImageDir(dir + "v");
        AsynImageTask layoutTask = new AsynImageTask(layout, host + "nav1.png", true);
        layoutTask.setImageDir(dir + "l");
        ThreadPool.getInstance().addTask(viewTask);
        ThreadPool.getInstance().addTask(layoutTask);
        // Both views becoming visible shows that each task has finished with them.
        waitFor(() -> view.getVisibility() == View.VISIBLE && layout.getVisibility() == View.VISIBLE);
        // No background was set, and after the failed decode there still is none.
        assertEquals(null, layout.getBackground());
        assertNotNull(view.getDrawable());
        assertEquals(R.drawable.splash, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
