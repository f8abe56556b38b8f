/*
 * Tests HttpRequest against a local JDK HttpServer and against a port with nothing listening, and
 * checks DownloadFileAsyncTask against the same server. fetch starts a request, then keeps idling
 * the Robolectric main looper until HttpCallback.onFinish has filled the shared result array. It
 * then checks that the callback echoed the requested URL and ran on the main looper. Each test
 * reads result only after fetch returns.
 */
package com.sysazo.huailai.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpRequest hands its result to HttpCallback on the main looper, as SplashActivity and HomeActivity need. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Callback arguments as success, respond and url, followed by whether onFinish ran on the main
     * looper; it stays null until the callback fires.
     */
    private Object[] result;

    private void fetch(String url) throws Exception {
        result = null;
        HttpRequest request = new HttpRequest(url, null);
        request.setHttpCallback(new HttpCallback() {
            @Override
            public void onFinish(boolean success, String respond, String u) {
                // Records the looper check inside the callback itself, because afterwards the
                // thread it ran on can no longer be seen.
                result = new Object[] { success, respond, u, Looper.myLooper() == Looper.getMainLooper() };
            }
        });
        request.start();
        // At most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so a
        // callback posted there is delivered, and the loop ends as soon as result is set.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no call-back", result);
        assertEquals(url, result[2]);
        assertTrue("call-back off the main looper", (Boolean) result[3]);
    }

    private HttpServer homeServer() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is encoded as UTF-8 bytes, and their count (not the character count) is
            // passed as the fixed content length.
            byte[] body = "{\"channels\":\"导航\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return server;
    }

    @Test
    public void bodyArrivesOnTheMainLooper() throws Exception {
        HttpServer server = homeServer();
        try {
            fetch("http://127.0.0.1:" + server.getAddress().getPort() + "/interface.action?method=get_home");
        } finally {
            // Stopping in finally closes the server even when fetch's assertions fail.
            server.stop(0);
        }
        assertTrue((Boolean) result[0]);
        assertEquals("{\"channels\":\"导航\"}", result[1]);
    }

    /** A download task built without a target file reports failure for a 200 answer. */
    @Test
    public void downloadWithoutATargetFileReportsFailure() throws Exception {
        HttpServer server = homeServer();
        try {
            DownloadFileAsyncTask task = new DownloadFileAsyncTask(RuntimeEnvironment.getApplication(), false);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/interface.action?method=get_home";
            // get blocks for up to 30 seconds for the task's Integer result, which is unboxed and
            // compared with the failure constant.
            assertEquals(DownloadFileAsyncTask.DOWNLOAD_FILE_FAILURE, (int) task.execute(url).get(30, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void refusedConnectionReportsFailure() throws Exception {
        // Binding to port 0 and closing the socket at once yields a port that is very likely
        // unused, so the request's connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        fetch("http://127.0.0.1:" + port + "/interface.action?method=get_navigation");
        assertFalse((Boolean) result[0]);
    }
}
