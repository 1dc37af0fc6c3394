/*
 * Runs an embedded JDK HttpServer on the loopback interface so tests can serve feeds and images
 * without a network. Tests put bodies by path before requesting them, build links with url() for
 * the bound port, and close() the server afterwards. A latch in holds delays one path's response,
 * and requests rises only after a response is finished, so a test can order races between
 * requests. The static helpers drive Robolectric's main looper so that work posted from dialog
 * clicks or finished background loads actually runs.
 */
package com.vallelia.NewsReader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Serves the pages a test puts on it from 127.0.0.1 and counts the requests. */
public class TestServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by URI path without the query, so a request for /story?id=1&p=2 is answered from the
     * /story entry.
     */
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    /**
     * Counts every answered request, 404s included, and is incremented only after the exchange is
     * closed, so a rise means the body was fully sent.
     */
    public final AtomicInteger requests = new AtomicInteger();
    /** A path held here is answered only once its latch is counted down. */
    public final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();

    public TestServer(int port) throws IOException {
        // Port 0 lets the system pick a free port; url() reads the real one back. Backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            CountDownLatch hold = holds.get(exchange.getRequestURI().getPath());
            try {
                // The wait result is ignored: if the latch is never counted down, the request is
                // still answered after ten seconds.
                if (hold != null) hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag but still sends a response, so the client is not
                // left hanging.
                Thread.currentThread().interrupt();
            }
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
            requests.incrementAndGet();
        });
        // A cached pool lets a held request wait without blocking the others; the default executor
        // runs handlers one at a time on the dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public TestServer() throws IOException {
        this(0);
    }

    public void put(String path, String body) {
        pages.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String path, byte[] body) {
        pages.put(path, body);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Presses a dialog's button and runs the click, which the dialog posts to the main looper. */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click only posts its handler, so idling the main looper is what runs it before the
        // caller looks at the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping between idles gives server and loader threads time to post their
                // results back to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle and check lets a condition that turns true on the final pass succeed;
        // otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
