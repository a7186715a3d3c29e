/*
 * Drives the pay request detail screen and two statement screens against the stub server, signed
 * in before each test. The first test opens the detail for a known pay request id and checks its
 * texts, then opens it for an unknown id and checks the toast. The second test creates a need with
 * an empty machine list through a direct HTTP post. It then opens that need's statement list, and
 * a statement detail started with no extras.
 */
package com.cyvinia.tech.project.ui.project;

import android.content.Intent;
import android.view.View;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay request detail (payrequest/info) and the empty and missing-id cases of the statement screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "h1200dp")
public class ProjectPayAndStatementScreensTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // The server is reset and a new host is built before each test, so every test starts from
        // its own server state and sign-in.
        StubServer.reset();
        host = new AppHost(System.out, null);
        host.signIn("13900004444");
    }

    private Intent screen(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void payRequestDetailShowsItsHeaderHistoryAndOrders() throws Exception {
        host.start(screen(ActivityProjectWorkDetailInfo.class).putExtra(ActivityProjectWorkDetailInfo.PAYREQUEST_ID, "pr-1"));
        List<String> texts = host.show();
        // The list of texts is the assertion message, so a failure prints what the screen did
        // show.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("11月第一期请款", "2026-11-30",
                "第 1 次申请单", "江宁科创园二期", "未支付：", "已支付：", "支付记录", "2026-12-02", "3600", "1800元/天", "进场费：600元")));
        assertEquals(View.GONE, host.current.findViewById(R.id.dismiss_img).getVisibility());

        ShadowToast.reset();
        // The toast is reset first so a toast from the first screen cannot satisfy the check. The
        // unknown id pr-x should toast a not-found message and leave the payment record section
        // off the screen.
        host.start(screen(ActivityProjectWorkDetailInfo.class).putExtra(ActivityProjectWorkDetailInfo.PAYREQUEST_ID, "pr-x"));
        assertEquals("请款单不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(host.show().contains("支付记录"));
    }

    @Test
    public void statementScreensShowEmptyAndCloseWithoutAnId() throws Exception {
        com.cyvinia.tech.project.request.NeedInfoSubmitRequest need = new com.cyvinia.tech.project.request.NeedInfoSubmitRequest();
        need.setIsSpModel(true);
        need.need_name = "无结算";
        need.machine_info = "[]";
        // The callback writes into a one-element array because an anonymous class can only capture
        // effectively final locals. host.settle below runs the pending request so body[0] is
        // filled before it is parsed.
        final String[] body = new String[1];
        com.solrevik.comlib.HttpUtil.httpPost(need, new com.solrevik.comlib.NetworkCallBack<String>() {
            public void onSuccess(String result) { body[0] = result; }
            public void onError(Throwable ex, boolean isOnCallback) { }
            public void onCancelled() { }
            public void onFinished() { }
        });
        host.settle();
        // The new need's id is read from the reply's body object under need_id.
        String needId = new org.json.JSONObject(body[0]).getJSONObject("body").getString("need_id");

        // The need was submitted with machine_info "[]", so its statement list is expected to show
        // the empty view.
        host.start(screen(ActivityNeedStatementList.class).putExtra(ActivityNeedStatementList.NEED_ID, needId));
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.layout_for_empty_view).getVisibility());

        // Started with no statement id, the detail screen is expected to finish itself at once.
        host.start(screen(ActivityStatementDetailInfo.class));
        assertTrue(host.current.isFinishing());
    }
}
