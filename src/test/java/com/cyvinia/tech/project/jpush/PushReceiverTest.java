/*
 * Feeds push broadcasts from JPush, Huawei and Xiaomi into the app and checks where each one ends
 * up. While an app screen is resumed, a push becomes an in-app broadcast with action MSG plus a
 * toast. When no screen is resumed, a tapped notification starts the splash activity. screen()
 * makes a resumed screen current, inApp() collects and clears the in-app broadcasts, and
 * assertSplash() checks the started splash intent. The last test signs in and checks the JPush
 * alias log and the version string. It then sends Huawei and Xiaomi registration results to a
 * recording HTTP server and expects exactly the two successful ones at /push/register.
 */
package com.cyvinia.tech.project.jpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cyvinia.tech.project.ActivitySplash;
import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.jpush.mipush.MIMessageReceiver;
import com.cyvinia.tech.project.ui.settings.ActivityAboutUs;
import com.solrevik.comlib.RequestBase;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JPush, Huawei and Xiaomi pushes reaching the app: in-app broadcast, splash start, token reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PushReceiverTest {
    /**
     * Action of the in-app broadcast; inApp() keeps only intents with this action.
     */
    private static final String MSG = "com.cyvinia.bundle.msg";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost(System.out, null);
        // Reset before each test so the stub server starts from the same state.
        StubServer.reset();
    }

    /** A resumed app screen on top of the app's activity stack, i.e. the app runs in front. */
    private ActivityController<ActivityAboutUs> screen() {
        // setup() drives the activity through create, start and resume, so the app counts as
        // running in front until pause() is called.
        ActivityController<ActivityAboutUs> c = Robolectric.buildActivity(ActivityAboutUs.class).setup();
        // host.current is set by hand because this screen is built outside AppHost.
        host.current = c.get();
        // Clears broadcasts sent during setup, so inApp() counts only what the test sends next.
        shadowOf(app).clearBroadcastIntents();
        return c;
    }

    /** The in-app broadcasts sent since the last clear. */
    private List<Intent> inApp() {
        // Settles first so that broadcasts posted by the receivers have been sent before they are
        // read.
        host.settle(300);
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (MSG.equals(i.getAction())) {
                out.add(i);
            }
        }
        // Clearing after each read makes every inApp() call report only the broadcasts since the
        // previous call.
        shadowOf(app).clearBroadcastIntents();
        return out;
    }

    private Intent jpush(String action, String alert, String extra) {
        // The category is the app's package name and the notification id is fixed at 7. The alert
        // and extra pass through as given, the extra being a JSON string.
        return new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_ALERT, alert)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    private static Intent hwMessage(String json) {
        return new Intent("com.huawei.android.push.intent.RECEIVE")
                .putExtra("msg_data", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A Xiaomi notification as the push service broadcasts it: arrived, or tapped (RECEIVE_MESSAGE). */
    private static Intent miMessage(String action, String description, String needId) {
        MiPushMessage m = new MiPushMessage();
        m.setDescription(description);
        // The needid entry is read back later from the JSON extra that the app forwards or passes
        // to the splash.
        m.setExtra(Collections.singletonMap("needid", needId));
        m.setNotified(true);
        return new Intent(action).putExtra("key_message", m);
    }

    private void assertSplash(String alert, String needId) throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
        // The splash start must carry FLAG_ACTIVITY_NEW_TASK, as Android requires when an activity
        // is started from outside an activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(alert, next.getStringExtra(JPushInterface.EXTRA_ALERT));
        // The extra must parse as JSON with a needid string equal to the expected one.
        assertEquals(needId, new JSONObject(next.getStringExtra(JPushInterface.EXTRA_EXTRA)).getString("needid"));
    }

    @Test
    public void jpushNotificationGoesInAppWhileRunningElseOpensSplash() throws Exception {
        ActivityController<ActivityAboutUs> c = screen();
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "订单已确认", "{}"));
        List<Intent> got = inApp();
        assertEquals(1, got.size());
        assertEquals("订单已确认", got.get(0).getStringExtra(JPushInterface.EXTRA_ALERT));
        // While the app is running, the alert is also shown as the latest toast.
        assertEquals("订单已确认", ShadowToast.getTextOfLatestToast());

        // After pause no app screen is resumed. An arrived notification then gives no in-app
        // broadcast, and only the opened action starts the splash.
        c.pause();
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新的需求", "{\"needid\":\"12\"}"));
        assertTrue(inApp().isEmpty());
        app.sendBroadcast(jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "新的需求", "{\"needid\":\"12\"}"));
        assertTrue(inApp().isEmpty());
        assertSplash("新的需求", "12");
    }

    @Test
    public void huaweiAndXiaomiMessagesReachTheApp() throws Exception {
        ActivityController<ActivityAboutUs> c = screen();
        // Huawei pass-through: msg_content becomes the alert, a non-empty extras object the extra
        app.sendBroadcast(hwMessage("{\"msg_content\":\"您的订单已派车\",\"title\":\"t\",\"extras\":{\"needid\":\"12\"}}"));
        List<Intent> got = inApp();
        assertEquals(1, got.size());
        assertEquals("您的订单已派车", got.get(0).getStringExtra(JPushInterface.EXTRA_ALERT));
        assertEquals("12", new JSONObject(got.get(0).getStringExtra(JPushInterface.EXTRA_EXTRA)).getString("needid"));
        assertEquals("您的订单已派车", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(hwMessage("{\"msg_content\":\"无附加\",\"extras\":{}}"));
        got = inApp();
        assertEquals(1, got.size());
        // An empty extras object is dropped: the forwarded intent has no extra at all, not an
        // empty JSON string.
        assertFalse(got.get(0).hasExtra(JPushInterface.EXTRA_EXTRA));
        app.sendBroadcast(hwMessage("{\"msg_content\":\"没有extras\"}"));
        got = inApp();
        assertEquals(1, got.size());
        assertEquals("没有extras", got.get(0).getStringExtra(JPushInterface.EXTRA_ALERT));
        assertFalse(got.get(0).hasExtra(JPushInterface.EXTRA_EXTRA));
        // An empty msg_content gives no in-app broadcast, even though extras are present.
        app.sendBroadcast(hwMessage("{\"msg_content\":\"\",\"extras\":{\"needid\":\"12\"}}"));
        assertTrue(inApp().isEmpty());
        // a tap on a Huawei notification clears that notification
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(5, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        // shadowOf(nm).size() counts the notifications currently posted, which confirms that id 5
        // is up before the click.
        assertEquals(1, shadowOf(nm).size());
        // pushNotifyId names the notification to cancel; 5 matches the id posted above.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").putExtra("pushNotifyId", 5));
        host.settle(300);
        assertEquals(0, shadowOf(nm).size());

        // Xiaomi: arrival and click go in-app while running; a click otherwise opens the splash
        app.sendBroadcast(miMessage("com.xiaomi.mipush.MESSAGE_ARRIVED", null, "13"));
        got = inApp();
        assertEquals(1, got.size());
        // A null description is forwarded as an empty alert string, not as a missing extra.
        assertEquals("", got.get(0).getStringExtra(JPushInterface.EXTRA_ALERT));
        assertEquals("13", new JSONObject(got.get(0).getStringExtra(JPushInterface.EXTRA_EXTRA)).getString("needid"));
        // Pausing turns the same Xiaomi arrival into no broadcast, while the RECEIVE_MESSAGE tap
        // starts the splash with the description as the alert.
        c.pause();
        app.sendBroadcast(miMessage("com.xiaomi.mipush.MESSAGE_ARRIVED", "新的报价", "14"));
        assertTrue(inApp().isEmpty());
        app.sendBroadcast(miMessage("com.xiaomi.mipush.RECEIVE_MESSAGE", "新的报价", "14"));
        assertTrue(inApp().isEmpty());
        assertSplash("新的报价", "14");
    }

    @Test
    public void signInSetsAliasAndPushIdsReachServer() throws Exception {
        host.signIn("13900000001");
        String userId = Constant.getUserId();
        // The user id stored by signIn is later compared with the userid header on each push
        // registration.
        assertFalse(userId.isEmpty());
        // login registers push: the JPush alias answer is handled as a success
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushConstant")) {
            logs.add(item.msg);
        }
        // The collected log list is the failure message, so a different alias answer can be read
        // from it.
        assertTrue(logs.toString(), logs.contains("Set tag and alias success"));
        // The client version string must be "android " followed by the running release, for
        // example "android 9".
        assertEquals("android " + Build.VERSION.RELEASE, RequestBase.v);

        // A CopyOnWriteArrayList is used because the server handler adds on its own thread while
        // the test thread reads.
        List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
        HttpServer rec = recorder(sent);
        try {
            app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                    .putExtra("device_token", "hw-token-1".getBytes(StandardCharsets.UTF_8)).putExtra("belongId", "1"));
            // Settles so the Huawei token upload has reached the recorder before the Xiaomi
            // results are sent.
            host.settle();
            MiPushCommandMessage reg = new MiPushCommandMessage();
            reg.setCommand("register");
            // A non-zero result code is a failed registration. Its argument mi-bad must not be
            // sent, which the count of two and the two pushid lookups below confirm.
            reg.setResultCode(70000001L);
            reg.setCommandArguments(Collections.singletonList("mi-bad"));
            new MIMessageReceiver().onCommandResult(app, reg);
            reg.setResultCode(0L);
            reg.setCommandArguments(Collections.singletonList("mi-reg-1"));
            // Result code 0 with the argument mi-reg-1 is the successful registration whose id is
            // expected at the server.
            new MIMessageReceiver().onCommandResult(app, reg);
            host.settle();
        } finally {
            rec.stop(0);
            // recorder() changed the shared Constant.SERVICE_URI_BASE. This runs in finally, so
            // the stub is pointed to again even when a step above fails.
            StubServer.pointAppAtStub();
        }
        assertEquals(sent.toString(), 2, sent.size());
        Map<String, Map<String, String>> byId = new HashMap<>();
        for (Map<String, String> p : sent) {
            assertTrue(p.get("@path"), p.get("@path").endsWith("/push/register"));
            assertEquals(userId, p.get("@userid"));
            // Keyed by pushid, so the two requests can be checked whatever order they arrived in.
            byId.put(p.get("pushid"), p);
        }
        // The Huawei token must carry push_type 2 and the Xiaomi id push_type 1.
        assertEquals("2", byId.get("hw-token-1").get("push_type"));
        assertEquals("1", byId.get("mi-reg-1").get("push_type"));
    }

    /** Points the app's service address at a loopback server that records each request and answers success. */
    private static HttpServer recorder(final List<Map<String, String>> sent) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> p = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Joins the form body and the URL query with &, so parameters from either place are
            // recorded. A missing query becomes the text "null", which has no = and is skipped.
            for (String kv : (body + "&" + ex.getRequestURI().getRawQuery()).split("&")) {
                int i = kv.indexOf('=');
                // i > 0 skips pieces without = and pieces with an empty name, such as "=x".
                if (i > 0) {
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            // Keys starting with @ hold the request path and the userid header, kept apart from
            // the form fields.
            p.put("@path", ex.getRequestURI().getPath());
            p.put("@userid", ex.getRequestHeaders().getFirst("userid"));
            sent.add(p);
            // Every request gets the same answer, result 1 with msg ok.
            byte[] out = "{\"result\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // The base address includes the /v3 prefix, which is why the recorded path is only checked
        // to end with /push/register.
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/v3";
        return server;
    }
}
