/*
 * Runs a local HttpServer that records the timestamp each request sends and replies with whatever
 * answer holds, points Constant.SERVICE_URI_BASE at it, and starts MachineTypeHelper twice. The
 * first reply reports no update, so the list read from assets stays; the second carries a Base64
 * body whose types and units replace it. The end checks that the new list is cached and read back,
 * that an update that does not parse is not kept, and that a cut-off cache file falls back to the
 * assets.
 */
package com.cyvinia.tech.project.common;

import android.app.Application;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.renralia.common.machine.MachineStaticInfo;
import com.renralia.common.machine.datamodel.MachineTypeGroup;
import com.solrevik.comlib.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;

/** Machine types and units: loaded from assets/machinetype.json, replaced by the server's typemenu answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class MachineTypeHelperTest {
    /**
     * Written by the server's handler thread and polled by the test thread, hence a thread-safe
     * list and a volatile answer.
     */
    private final List<String> timestamps = new CopyOnWriteArrayList<>();
    private volatile String answer;
    private AppHost host;

    private static List<String> names(MachineStaticInfo info) {
        List<String> out = new ArrayList<>();
        for (MachineTypeGroup g : info.getmGroupInfo()) {
            out.add(g.name);
        }
        return out;
    }

    /** Starts the helper as the application does and waits for its typemenu question and answer. */
    private MachineTypeHelper init() throws Exception {
        // Counts the requests already seen, then polls up to 250 times 20 ms, about five seconds,
        // until a new timestamp arrives; settle then lets the main looper handle the reply.
        int asked = timestamps.size();
        MachineTypeHelper.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250 && timestamps.size() == asked; i++) {
            Thread.sleep(20);
        }
        host.settle();
        return MachineTypeHelper.getInstance();
    }

    @Test
    public void typesComeFromAssetsUntilTheServerSendsNewOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        host = new AppHost(System.out, null);
        host.settle();
        // Port 0 lets the system pick a free port, read back below; the context on / takes every
        // path, including /v3.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String q = ex.getRequestURI().getRawQuery();
            // With no query the split yields one empty entry, which records nothing.
            for (String kv : (q == null ? "" : q).split("&")) {
                if (kv.startsWith("timestamp=")) {
                    // Ten is the length of timestamp=, so this keeps the decoded value.
                    timestamps.add(URLDecoder.decode(kv.substring(10), "UTF-8"));
                }
            }
            // Read per request, so changing answer between the two init calls changes the next
            // reply.
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        Constant.SERVICE_URI_BASE = "http://127.0.0.1:" + server.getAddress().getPort() + "/v3";
        try {
            answer = "{\"result\":101,\"msg\":\"no update\"}";
            MachineTypeHelper helper = init();
            // the bundled list's timestamp goes to the server, which has nothing newer
            assertEquals("0", timestamps.get(timestamps.size() - 1));
            assertEquals(Arrays.asList("挖掘机", "装载机", "压路机", "起重机", "旋挖钻机", "渣土车队", "其他机械"),
                    names(helper.getmStaticInfo()));
            assertEquals("天", helper.getUnitString(2));
            // An unknown unit id gives an empty string, not null.
            assertEquals("", helper.getUnitString(99));
            assertEquals(1, helper.getDefaultGroupInfo(42).type_id);
            // the third digger entry has one size: the current size is that entry's first
            MachineTypeGroup digger = helper.getmStaticInfo().getmGroupInfo().get(0);
            digger.setSelectedIdx(2);
            assertEquals(105, digger.getCurrentTypeSize());

            String fresh = "{\"timestamp\":\"20261201\",\"units\":[{\"unit_id\":9,\"name\":\"趟\"}],"
                    + "\"types\":[{\"type_id\":7,\"name\":\"泵车\",\"menu\":[]}]}";
            answer = "{\"result\":1,\"msg\":\"ok\",\"body\":\""
                    + Base64.getEncoder().encodeToString(fresh.getBytes(StandardCharsets.UTF_8)) + "\"}";
            helper = init();
            assertEquals(Arrays.asList("泵车"), names(helper.getmStaticInfo()));
            assertEquals("趟", helper.getUnitString(9));
            // Unit 2 from the bundled list is gone, so the answer replaces the units rather than
            // adding to them.
            assertEquals("", helper.getUnitString(2));
        } finally {
            server.stop(0);
            // Restoring the StubServer address in finally keeps it for the code after this block
            // even if an assertion fails.
            StubServer.pointAppAtStub();
        }
        // the new list is kept: the next start reads it, and its timestamp, from the cache
        MachineStaticInfo next = new MachineStaticInfo(app);
        next.loadFromLocal();
        assertEquals("20261201", next.getTimestamp());
        assertEquals(Arrays.asList("泵车"), names(next));

        // a list that does not parse keeps the last good cache, and a cut-off cache gives way to the bundled list
        next.updateNewContent("{\"timestamp\":\"20261202\",\"units\":[");
        next = new MachineStaticInfo(app);
        next.loadFromLocal();
        assertEquals("20261201", next.getTimestamp());
        assertEquals(Arrays.asList("泵车"), names(next));
        FileUtil.saveFileToLocal("{\"timestamp\":\"20261202\",\"units\":[", app.getCacheDir() + "/machinetype.json");
        next = new MachineStaticInfo(app);
        next.loadFromLocal();
        assertEquals("挖掘机", names(next).get(0));
    }
}
