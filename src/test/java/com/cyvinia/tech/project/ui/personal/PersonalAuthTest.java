package com.cyvinia.tech.project.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.datamodel.AuthDataInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;


import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal auth form, reached from the auth type selection, with a photo from the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class PersonalAuthTest {
    private AppHost host;

    @Before
    public void setUp() {
        // The stub server's state is static, so it is reset before each test to keep earlier tests
        // from leaking data into this one.
        StubServer.reset();
        host = new AppHost(System.out, null);
    }

    private TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void personalAuthIsSentAndShownBackReadOnly() throws Exception {
        AppHost.allowPictures();
        host.signIn("13800138002");

        host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityAuthTypeSelection.class));
        host.click(R.id.btn_personal);
        Activity auth = host.start(host.nextStarted());
        assertTrue(auth instanceof ActivityPersonalAuth);
        text(auth, R.id.txt_personal_info_name).setText("张三");
        text(auth, R.id.txt_personal_info_id).setText("110101199001011234");
        host.click(R.id.btn_submit);
        // Name and id alone are refused: without the front photo the form stays open and shows
        // this toast.
        assertEquals("身份证正面照片不能为空", ShadowToast.getTextOfLatestToast());

        // the photo: tap the image, pick the camera, the camera writes its picture and returns
        host.cameraPhoto(R.id.img_zheng_0);
        host.click(R.id.btn_submit);
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // opened again, the form shows what was sent; once approved it can't be edited
        Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalAuth.class));
        assertEquals("张三", text(again, R.id.txt_personal_info_name).getText().toString());
        assertEquals("110101199001011234", text(again, R.id.txt_personal_info_id).getText().toString());
        // The approved state disables the fields, so the name field being disabled shows the form
        // is read-only.
        assertFalse(again.findViewById(R.id.txt_personal_info_name).isEnabled());
        // the photo reached the server as a file, which it serves back
        try (InputStream in = new URL(((ActivityAuthBase) again).mDataInfo.getSfz1()).openStream()) {
            // 0xFF 0xD8 are the first two bytes of every JPEG, so real image bytes reached the
            // server.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // an approved user is not offered the personal auth again
        AuthDataInfo info = new AuthDataInfo();
        // The auth info reaches the selection screen through the AUTH_INFO extra, and with
        // user_action 2 the personal button must be gone.
        info.user_action = 2;
        Activity selection = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityAuthTypeSelection.class)
                .putExtra(ActivityAuthTypeSelection.AUTH_INFO, info));
        assertEquals(View.GONE, selection.findViewById(R.id.btn_personal).getVisibility());
    }

    @Test
    public void submitBeforeTheAuthDataCameAsksForItAgain() throws Exception {
        // signed out, the auth data does not load
        Activity auth = host.start(new Intent(RuntimeEnvironment.getApplication(), ActivityPersonalAuth.class));
        // Opening the screen may already toast, so the toast is reset and the assertion sees only
        // the one from submit.
        ShadowToast.reset();
        host.click(R.id.btn_submit);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The form stays open so the user can sign in again and retry.
        assertFalse(auth.isFinishing());
    }
}
