/*
 * Checks LFileTools and the OkHttp helper against real temporary files and a local MockWebServer.
 * The file test writes one byte pattern in three ways (from a stream, from an array, and by
 * copying) and requires all three files to match it. It then requires copying a missing file to
 * throw IOException. The HTTP test queues four canned responses, sends two GETs with a typed
 * callback and two POSTs with an untyped one, and collects each callback's outcome from a blocking
 * queue that the test thread polls with a timeout.
 */
package com.sp.channel.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sp.sdk.plugin.api.LFileTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The file tools and the HTTP helper (plain JVM: neither needs Android at run time). */
public class ToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileToolsWriteStreamBytesAndFileAlike() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits, so values wrap: i = 40 gives 280, stored as 24;
            // the 3000 bytes thus hold many different values, not one repeated byte.
            data[i] = (byte) (i * 7);
        }
        File fromStream = tmp.newFile();
        File fromBytes = tmp.newFile();
        File copied = tmp.newFile();
        LFileTools.writeToFile(new ByteArrayInputStream(data), fromStream);
        LFileTools.writeToFile(data, fromBytes);
        // copied already exists, empty, from newFile, so the assertion below also shows that
        // copyFile overwrites an existing target with the full data.
        LFileTools.copyFile(fromBytes, copied);
        assertArrayEquals(data, Files.readAllBytes(fromStream.toPath()));
        assertArrayEquals(data, Files.readAllBytes(fromBytes.toPath()));
        assertArrayEquals(data, Files.readAllBytes(copied.toPath()));

        // a copy that can't be made is not taken for done
        try {
            // The source was never created; if copyFile returns normally, fail() ends the test.
            LFileTools.copyFile(new File(tmp.getRoot(), "missing"), copied);
            fail();
        } catch (IOException expected) {
        }
    }

    /** What a typed callback gets: Gson makes one from the body. */
    public static class Answer {
        /**
         * The field names match the keys status and msg of the first queued body; that is how the
         * typed GET below gets them filled.
         */
        int status;
        String msg;
    }

    @Test
    public void getAndPostReachTheServerAndCallBack() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server hands these out in order, one per request: first GET, second GET, first POST,
        // second POST. Adding or reordering a request shifts every later answer.
        server.enqueue(new MockResponse().setBody("{\"status\":3,\"msg\":\"a b\"}"));
        server.enqueue(new MockResponse().setBody("<html>"));
        server.enqueue(new MockResponse().setBody("plain"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        try {
            // Callbacks may run off the test thread, so outcomes travel through this queue. Each
            // poll waits at most five seconds, and a null from a timed-out poll makes the next
            // assertion fail.
            final BlockingQueue<Object> results = new ArrayBlockingQueue<>(3);
            OkHttpParams params = new OkHttpParams();
            // A space and a non-ASCII character test encoding both ways: decoded back from the GET
            // query, and sent as %20 and the UTF-8 bytes %E4%B8%AD in the POST body.
            params.put("do", "x y");
            params.put("code", "中");

            OKHttpCallback<Answer> typed = new OKHttpCallback<Answer>() {
                @Override
                public void onSuccess(String result, Answer entity) {
                    results.add(entity);
                }

                @Override
                public void onFailure(Exception e) {
                    results.add(e);
                }
            };
            // The URL already carries a=1, and the assertions below require the params to be added
            // beside it rather than replacing it.
            OkHttp.getInstance(null).get(server.url("/get?a=1").toString(), params, typed);
            RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("GET", get.getMethod());
            assertEquals("x y", get.getRequestUrl().queryParameter("do"));
            assertEquals("中", get.getRequestUrl().queryParameter("code"));
            assertEquals("1", get.getRequestUrl().queryParameter("a"));
            Answer answer = (Answer) results.poll(5, TimeUnit.SECONDS);
            assertEquals(3, answer.status);
            assertEquals("a b", answer.msg);
            // a body that is no Answer is a failure
            OkHttp.getInstance(null).get(server.url("/get").toString(), params, typed);
            // Takes the second recorded request off the server, so the takeRequest after the POST
            // returns that POST instead of this GET.
            server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue(results.poll(5, TimeUnit.SECONDS) instanceof Exception);

            // Raw callback: no entity type, so the test expects entity to be null and the body
            // text in result.
            OKHttpCallback callback = new OKHttpCallback() {
                @Override
                public void onSuccess(String result, Object entity) {
                    assertNull(entity);
                    results.add(result);
                }

                @Override
                public void onFailure(Exception e) {
                    results.add(e);
                }
            };
            OkHttp.getInstance(null).post(server.url("/post").toString(), params, callback);
            RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", post.getMethod());
            // The form body keeps insertion order (do before code) and encodes the space as %20,
            // not +.
            assertEquals("do=x%20y&code=%E4%B8%AD", post.getBody().readUtf8());
            assertEquals("plain", results.poll(5, TimeUnit.SECONDS));

            // an HTTP error is a failure
            OkHttp.getInstance(null).post(server.url("/post").toString(), params, callback);
            Object failure = results.poll(5, TimeUnit.SECONDS);
            assertTrue(failure instanceof Exception);
            // The 500 answer must reach onFailure with a message that includes the status code.
            assertTrue(((Exception) failure).getMessage().contains("500"));
        } finally {
            // In finally, so the server's port is released even when an assertion fails.
            server.shutdown();
        }
    }
}
