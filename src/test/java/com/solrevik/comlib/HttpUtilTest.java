/*
 * Robolectric tests of HttpUtil.httpGet and httpPost against a com.sun HttpServer on a loopback
 * port. setUp starts xUtils, sets the static RequestBase.ver and starts the server. handle then
 * records each request's method, query and form parameters and two headers, and answers with the
 * body held in answer. Each test sets answer, sends an EchoRequest with a Recorder, and waits in
 * await until onFinished. It then checks what the server captured and what EchoResponse parsed.
 */
package com.solrevik.comlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.common.util.MD5;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpUtil's GET and POST through RequestBase and ResponseBase, against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTest {

    /**
     * Written by handle on the server's thread and read by the test after await, so answer must be
     * set before a request is sent.
     */
    private HttpServer server;
    private String answer;
    private String method;
    /**
     * Query and body parameters land in the same map, so one set of assertions works for GET and
     * POST; a repeated key keeps the last value read.
     */
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();

    /** A request as the app writes them: public fields, a sign prefix and auth headers. */
    public static class EchoRequest extends RequestBase {
        public String name;
        public int page;
        /**
         * Set by request() to the server's address with its chosen port; getHost returns it.
         */
        public String host;

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getPath() {
            return "echo/path";
        }

        @Override
        protected String getSignPre() {
            return "u1" + name;
        }

        @Override
        public Map<String, String> getHeaders() {
            // A new map on each call, holding the two headers that handle records.
            Map<String, String> map = new HashMap<>();
            map.put("userid", "u1");
            map.put("t", "token1");
            return map;
        }
    }

    /** A response as the app writes them: reads its body after super.parsorData. */
    public static class EchoResponse extends ResponseBase {
        public String value;

        @Override
        public EchoResponse parsorData(JSONObject jsonObject) {
            // The base parse runs first so result and message are set; the body is read only on
            // success, so a failed answer leaves value null.
            super.parsorData(jsonObject);
            if (isSuccess()) {
                value = jsonObject.optJSONObject("body").optString("value");
            }
            return this;
        }
    }

    /**
     * Keeps the last success or error; finished is the flag await waits on.
     */
    private static class Recorder implements FormatCallBack<ResponseBase> {
        ResponseBase response;
        Throwable error;
        boolean errorOnCallback;
        boolean finished;

        @Override
        public boolean onSuccess(ResponseBase response) {
            this.response = response;
            return true;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
            errorOnCallback = isOnCallback;
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onFinished() {
            // Set on both the success and the error path, which lets await end either way.
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // xUtils is set up with the Robolectric application before any request is made.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // ver is static, so it is set here and cleared in tearDown to keep it from reaching other
        // tests.
        RequestBase.ver = "1.0";
        // Port 0 lets the system pick a free port, which request() reads back from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        RequestBase.ver = null;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        method = exchange.getRequestMethod();
        // The raw query keeps its percent escapes, so readForm decodes each value only once.
        readForm(exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        // The body is parsed as a form; for a GET it is empty and readForm returns early.
        readForm(new String(body.toByteArray(), StandardCharsets.UTF_8));
        // Only these two headers are kept; one missing from the request is stored as null.
        for (String key : new String[]{"userid", "t"}) {
            headers.put(key, exchange.getRequestHeaders().getFirst(key));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the string length, because answers can hold
        // non-ASCII text.
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        // A dummy address lets Uri parse the form as a query string and decode each value.
        Uri uri = Uri.parse("http://h/?" + form);
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
    }

    private EchoRequest request() {
        EchoRequest request = new EchoRequest();
        request.host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The space, the ampersand and the non-ASCII character check that the value arrives whole
        // only if it was encoded.
        request.name = "王 a&b";
        request.page = 2;
        return request;
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // Waits up to 15 seconds, idling the main looper every 20 ms, because the callbacks are
        // posted there.
        long end = System.currentTimeMillis() + 15000;
        while (!recorder.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer in time", recorder.finished);
    }

    @Test
    public void getSendsFieldsSharedFieldsSignAndHeadersAndParsesTheAnswer() throws Exception {
        answer = "{\"result\":1,\"message\":\"ok\",\"body\":{\"value\":\"v1\"}}";
        EchoRequest request = request();
        Recorder recorder = new Recorder();

        HttpUtil.httpGet(request, recorder, EchoResponse.class);
        await(recorder);

        assertEquals("GET", method);
        assertEquals("王 a&b", params.get("name"));
        assertEquals("2", params.get("page"));
        assertEquals("1.0", params.get("ver"));
        // The sign is the MD5 of getSignPre() plus serverkey, and serverkey itself must not be
        // sent.
        assertEquals(MD5.md5("u1王 a&b" + request.serverkey), params.get("sign"));
        assertFalse(params.containsKey("serverkey"));
        assertFalse("a null shared field is not sent", params.containsKey("jw"));
        assertEquals("u1", headers.get("userid"));
        assertEquals("token1", headers.get("t"));

        assertNull(recorder.error);
        assertTrue(recorder.response instanceof EchoResponse);
        EchoResponse response = (EchoResponse) recorder.response;
        assertTrue(response.isSuccess());
        assertEquals("ok", response.message);
        assertEquals("v1", response.value);
    }

    @Test
    public void postSendsFieldsAndHeadersAndAFailedResultIsNoSuccess() throws Exception {
        // Result 5 is not a success, so the parsed response must keep result and message but leave
        // the body unread.
        answer = "{\"result\":5,\"message\":\"login expired\"}";
        Recorder recorder = new Recorder();

        HttpUtil.httpPost(request(), recorder, EchoResponse.class);
        await(recorder);

        assertEquals("POST", method);
        assertEquals("王 a&b", params.get("name"));
        assertEquals("1.0", params.get("ver"));
        assertNotNull(params.get("sign"));
        assertEquals("token1", headers.get("t"));

        EchoResponse response = (EchoResponse) recorder.response;
        assertFalse(response.isSuccess());
        assertEquals(5, response.result);
        assertEquals("login expired", response.message);
        assertNull(response.value);
    }

    @Test
    public void anAnswerThatIsNotJsonEndsInOnErrorOnCallback() throws Exception {
        // An answer that is not JSON must end in onError with isOnCallback set, for GET and POST
        // alike, and give no response.
        answer = "<html>busy</html>";
        Recorder getRecorder = new Recorder();
        Recorder postRecorder = new Recorder();

        HttpUtil.httpGet(request(), getRecorder, EchoResponse.class);
        await(getRecorder);
        HttpUtil.httpPost(request(), postRecorder, EchoResponse.class);
        await(postRecorder);

        for (Recorder recorder : new Recorder[]{getRecorder, postRecorder}) {
            assertNull(recorder.response);
            assertNotNull(recorder.error);
            assertTrue(recorder.errorOnCallback);
        }
    }
}
