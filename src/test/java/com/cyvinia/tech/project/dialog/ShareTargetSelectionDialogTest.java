/*
 * Drives the invite page as a signed-in user to check its share dialog and its QR code dialog.
 * Each test starts from a reset stub server, a sign-in and the invite page. share() opens the
 * target dialog, taps one entry and checks that the dialog closed. qrText() decodes the QR bitmap
 * with ZXing, compares the text with the link printed beneath it, then dismisses the dialog. The
 * QR link must be the same whether it is reached from the page button or from the sixth share
 * target. Targets whose client app is absent must end in toasts, and copy must put the link on the
 * clipboard.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.ui.dialog.DialogForQRCodeInfo;
import com.cyvinia.tech.project.ui.settings.ActivityInvitePage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite page's share targets and its QR code of the invite link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ShareTargetSelectionDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(System.out, null);
        // The stub server is reset before signing in, so data from an earlier test does not affect
        // the sign-in.
        StubServer.reset();
        host.signIn("13900000001");
        host.start(new Intent(app, ActivityInvitePage.class));
    }

    private Dialog shown() {
        // Takes the most recently created dialog, so callers must read it right after the action
        // that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** Opens the share dialog from the invite button and taps one target. */
    private void share(int target) {
        host.click(R.id.btn_invite);
        Dialog d = shown();
        assertTrue(d instanceof ShareTargetSelectionDialog);
        d.findViewById(target).performClick();
        // Gives the click handler time to run and dismiss the dialog before it is checked as
        // closed.
        host.settle(300);
        assertFalse(d.isShowing());
    }

    /** The text that the shown QR dialog's code encodes; checks it matches the link shown under it. */
    private String qrText() throws Exception {
        Dialog d = shown();
        assertTrue(d instanceof DialogForQRCodeInfo);
        Bitmap b = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.qr_code_img)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride of the bitmap width,
        // which is the layout RGBLuminanceSource reads.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The decoded text must equal the printed URL, so a code and a label built from different
        // links fail here.
        assertEquals(((TextView) d.findViewById(R.id.qr_code_url)).getText().toString(), text);
        // The tap must dismiss the dialog, so a later shown() call cannot pass on this same
        // dialog.
        d.findViewById(R.id.qr_code_layout).performClick();
        assertFalse(d.isShowing());
        return text;
    }

    @Test
    public void qrCodeHoldsTheInviteLink() throws Exception {
        host.click(R.id.tv_qr_code);
        String link = qrText();
        assertTrue(link, link.startsWith("http://127.0.0.1:") && link.endsWith("?u=" + Constant.getUserId()));
        // The sixth share target is expected to open the QR dialog again. Its link must equal the
        // one from the page's own QR button.
        share(R.id.selection_six);
        assertEquals(link, qrText());
    }

    @Test
    public void sharesWithoutTheAppsEndInToastsAndCopyKeepsTheLink() throws Exception {
        share(R.id.selection_one);
        // With no client installed, the first two targets must show the same install-first toast
        // and the third a different one.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        share(R.id.selection_two);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        share(R.id.selection_three);
        assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());

        // With a QQ app present the share goes to the QQ SDK, whose failure reaches the listener
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only a PackageInfo with that package name is registered with the shadow package manager.
        // The share therefore reaches the SDK and ends in its error callback, which shows the
        // onError toast.
        shadowOf(app.getPackageManager()).installPackage(qq);
        share(R.id.selection_four);
        assertEquals("onError", ShadowToast.getTextOfLatestToast());

        share(R.id.selection_five);
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. A missing clip would make this line throw.
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.endsWith("?u=" + Constant.getUserId()));
    }
}
