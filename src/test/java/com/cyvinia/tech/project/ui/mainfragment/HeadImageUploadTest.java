/*
 * Runs the profile tab's head-image flow from start to finish under Robolectric with native
 * graphics. A real JPEG is written to the external cache, and a ContentProvider registered under
 * the media store authority returns that file's path as its only row. The test then taps the head
 * image, chooses a dialog option, picks the picture in the grid and confirms. It hands the pick
 * intent back to the main screen with RESULT_OK. After the host settles, the signed-in user's
 * img_url must have changed and must serve the JPEG's bytes.
 */
package com.cyvinia.tech.project.ui.mainfragment;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.common.Constant;
import com.cyvinia.tech.project.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 头像 → a picture from the gallery: the file is uploaded and the tab takes the server's new img_url. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class)
public class HeadImageUploadTest {

    /** The device's gallery as the media store answers it: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Path of the picture the test writes; it is set before the provider is registered, and
         * query returns it as the only value of its single row.
         */
        static String path;

        public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored: each query builds a fresh cursor
         * holding one row with path.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(columns);
            rows.addRow(new Object[]{path});
            return rows;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedHeadImageIsUploadedAsFile() throws Exception {
        StubServer.reset();
        AppHost host = new AppHost(System.out, null);
        Application app = RuntimeEnvironment.getApplication();
        AppHost.allowPictures();
        File picture = new File(app.getExternalCacheDir(), "gallery.jpg");
        // A 40 by 30 black RGB image saved as JPEG gives the upload a known format to check at the
        // end.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getPath();
        // Registering under MediaStore.AUTHORITY sends the picker's media store queries to
        // Gallery; it comes after path is set so the first query already sees the file.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        host.signIn("13800138005");
        // Read before the tab opens, so the final check proves the upload replaced the stored
        // address.
        String before = Constant.userInfo.img_url;
        Activity main = host.start(new Intent(app, ActivityMain.class).putExtra(ActivityMain.INIT_TYPE_KEY, ActivityMain.MY_INFO_ID));
        host.click(R.id.img_user_head);
        // The option in the dialog that the head tap opened starts the picker screen, whose intent
        // nextStarted then returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.selection_two).performClick();
        Intent pick = host.nextStarted();
        Activity picker = host.start(pick);
        GridView grid = picker.findViewById(R.id.picture_grid);
        // Position 0 is the one picture Gallery offers.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        host.click(R.id.picture_confirm_btn);
        // Robolectric does not return the picker's result by itself; handing back the same intent
        // with RESULT_OK lets the main screen go on to upload.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        host.settle(3000);

        assertNotEquals(before, Constant.userInfo.img_url);
        // Reads the new address over the network; a first byte of 0xFF and a second of 0xD8 are
        // the JPEG start-of-image marker, so the server stored the picture itself.
        try (InputStream in = new URL(Constant.userInfo.img_url).openStream()) {
            byte[] head = in.readAllBytes();
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
    }
}
