package com.cyvinia.tech.project;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.comlib.FormatCallBack;
import com.solrevik.comlib.HttpUtil;
import com.solrevik.comlib.RequestBase;
import com.solrevik.comlib.ResponseBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: the server stand-in on a loopback port,
 * the launcher intent, starting each activity that the app asks for, waiting for its network
 * answers, and showing what a person would see (visible texts, a screenshot).
 */
public class AppHost {
    private final PrintStream out;
    private final File shots;
    private int shotCount = 0;
    /**
     * The activity this host started last. type, click, show and follow all act on it.
     */
    public Activity current;

    public AppHost(PrintStream out, File shots) {
        this.out = out;
        this.shots = shots;
        // Robolectric runs every test in one JVM: clear the app's static state that a new process starts without.
        MainApplication.getInstance().finishAllActivity();
        com.cyvinia.tech.project.common.Constant.userInfo = new com.cyvinia.tech.project.datamodel.UserInfo();
        // FileProvider keeps its roots per process, but each test has its own data folders.
        try {
            // sCache is a private field of the support FileProvider. If it is renamed, the
            // constructor throws IllegalStateException instead of running with another test's
            // roots.
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Sends the app's requests to StubServer. MachineTypeHelperTest changes the base URL and
        // calls this again to restore it.
        StubServer.pointAppAtStub();
    }

    /** Launches the activity that the manifest names for the launcher intent. */
    public Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) throws Exception {
        // The intent must name its component. The class is loaded by that name, so any activity
        // the app starts can be built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out before settle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        current = controller.get();
        settle();
        return current;
    }

    /** Runs the main looper until the app's requests have been answered, for about ms milliseconds. */
    public void settle(long ms) {
        // Uses wall-clock time because answers arrive from other threads. The 20 ms sleeps let
        // them post to the main looper, and each idle runs what they posted.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        }
    }

    public void settle() {
        settle(1500);
    }

    /** On a first open the splash shows its guide pages: go to the last one and tap it, as a person would. */
    public void tapThroughGuide() {
        android.support.v4.view.ViewPager pager = current.findViewById(R.id.splash_view_pager);
        // With no pager, or a hidden one, the guide has already been seen and there is nothing to
        // tap.
        if (pager == null || pager.getVisibility() != View.VISIBLE) {
            return;
        }
        // With 4 pages this selects item 3. Passing false skips the scroll, so that page is
        // current at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle(300);
        // ViewPager keeps the pages beside the current one as children too, so every child with a
        // click listener is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        settle();
    }

    /**
     * Signs in through the app's own login screen as a person does: phone, the SMS code that the
     * stand-in prints, the agreement box, the login button. Afterwards Constant.userInfo holds the
     * user and token that the app's later requests send.
     */
    public Activity signIn(String phone) throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(),
                com.cyvinia.tech.project.ui.personal.ActivityLogin.class));
        ((TextView) login.findViewById(R.id.input_user_name)).setText(phone);
        login.findViewById(R.id.paypwd_vcode_btn).performClick();
        // Lets StubServer record the code it sent before smsCode reads it.
        settle();
        ((TextView) login.findViewById(R.id.user_v_code)).setText(StubServer.smsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.rb_reg_rule)).setChecked(true);
        login.findViewById(R.id.login_layout_login).performClick();
        settle();
        return login;
    }

    /** Starts the screen of this class with a plain intent. */
    public Activity open(Class<? extends Activity> cls) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Types text into the view with this id on the current screen. */
    public void type(int id, String text) {
        ((TextView) current.findViewById(id)).setText(text);
    }

    /** Clicks the view with this id on the current screen and waits for the app's requests. */
    public void click(int id) {
        // Every click waits the full default settle of 1500 ms.
        current.findViewById(id).performClick();
        settle();
    }

    /** The device as a person's phone has it for pictures: storage mounted, storage and camera allowed. */
    public static void allowPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Taps the picture view with this id, picks the camera, and hands back the picture that the camera wrote. */
    public void cameraPhoto(int id) throws Exception {
        click(id);
        // selection_one is the camera choice of the picture dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.selection_one).performClick();
        // The camera intent is only recorded, not run. Its EXTRA_OUTPUT says where the app expects
        // the picture.
        Intent camera = shadowOf(current).getNextStartedActivity();
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A 40x30 JPEG is written to the external cache folder under the Uri's last path segment,
        // so the file exists when the result arrives.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
                new File(current.getExternalCacheDir(), out.getLastPathSegment()));
        // RESULT_OK with no data intent, as a camera that wrote to EXTRA_OUTPUT returns it.
        shadowOf(current).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
    }

    /** The activity that the app started last, or null. */
    public Intent nextStarted() {
        // Starts from a non-activity context are recorded on the application, so it is checked
        // second. Each call takes the intent it returns off the record.
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** Follows the app's own startActivity calls until one of type target runs, at most steps times. */
    public Activity follow(Class<? extends Activity> target, int steps) throws Exception {
        // Stops when current is of type target or the steps run out. A step with nothing started
        // still counts after a 1000 ms wait, so 10 steps bound the whole search.
        for (int i = 0; i < steps && !target.isInstance(current); i++) {
            Intent next = nextStarted();
            if (next == null) {
                settle(1000);
                continue;
            }
            start(next);
            show();
        }
        return current;
    }

    /** Prints the visible texts of the current screen and of a dialog over it, and writes a screenshot. */
    public List<String> show() throws Exception {
        View root = current.getWindow().getDecorView();
        List<String> texts = texts(root, new ArrayList<String>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only while it shows.
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        out.println("== " + current.getClass().getSimpleName() + ": " + texts);
        // A view of width or height 0 has not been laid out, and Bitmap.createBitmap rejects a
        // size of 0, so no screenshot is taken.
        if (shots != null && root.getWidth() > 0 && root.getHeight() > 0) {
            shots.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Numbered per host, for example "03-ActivityMain.png", so the files sort in the order
            // they were taken.
            File file = new File(shots, String.format("%02d-%s.png", ++shotCount, current.getClass().getSimpleName()));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            out.println("   screenshot " + file);
        }
        return texts;
    }

    /** Sends one of the app's own requests as a screen does and waits for its (successful) answer. */
    @SuppressWarnings("unchecked")
    public static <T extends ResponseBase> T call(AppHost host, RequestBase request, Class<T> cls, boolean post) {
        // A one-element array, so the anonymous callback can hand back the answer.
        final ResponseBase[] got = new ResponseBase[1];
        FormatCallBack cb = new FormatCallBack() {
            public boolean onSuccess(ResponseBase r) { got[0] = r; return true; }
            public void onError(Throwable ex, boolean isOnCallback) { throw new AssertionError(ex); }
            public void onCancelled() { }
            public void onFinished() { }
        };
        if (post) {
            HttpUtil.httpPost(request, cb, cls);
        } else {
            HttpUtil.httpGet(request, cb, cls);
        }
        // 50 rounds of 100 ms wait about 5 seconds, after which the assert fails.
        for (int i = 0; i < 50 && got[0] == null; i++) {
            host.settle(100);
        }
        // Fails both when no answer came and when the answer's isSuccess is false.
        assertTrue("answer to " + request.getPath(), got[0] != null && got[0].isSuccess());
        return (T) got[0];
    }

    public static List<String> texts(View view, List<String> into) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return into;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are dropped.
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }
}
