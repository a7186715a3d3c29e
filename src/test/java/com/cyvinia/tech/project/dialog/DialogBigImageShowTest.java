/*
 * Checks that a 4000x3000 JPEG served from a local HTTP server is shown by the big-image dialog
 * scaled so its longer side fits within the screen's longer side. The server answers every path
 * with the same JPEG bytes. The dialog is opened over an about-us screen with an empty preview and
 * the photo URL. The test then polls until the front image view holds a drawable and measures its
 * bitmap.
 */
package com.cyvinia.tech.project.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.cyvinia.tech.project.AppHost;
import com.cyvinia.tech.project.HostApplication;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.ui.settings.ActivityAboutUs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/** The full-screen preview of a large camera photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class)
public class DialogBigImageShowTest {

    @Test
    public void largePhotoIsShownAtScreenSize() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // The blank RGB image is 4000x3000, larger than the screen, so a bitmap kept at full size
        // would fail the final assertion.
        ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().add("Content-Type", "image/jpeg");
            // The content length is the exact encoded size, so the client can read the whole body.
            ex.sendResponseHeaders(200, jpg.size());
            ex.getResponseBody().write(jpg.toByteArray());
            ex.close();
        });
        server.start();
        try {
            AppHost host = new AppHost(System.out, null);
            Activity screen = host.open(ActivityAboutUs.class);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photo.jpg";
            // no small preview, so xUtils decodes nothing off the main thread (native graphics)
            DialogBigImageShow dialog = new DialogBigImageShow(screen, "", url);
            dialog.show();
            ImageView front = dialog.findViewById(R.id.front_img);
            // Polls for at most 120 rounds of host.settle(500) and stops as soon as the view has a
            // drawable. If the image never arrives, the drawable stays null and reading its bitmap
            // below fails.
            for (int i = 0; i < 120 && front.getDrawable() == null; i++) {
                host.settle(500);
            }

            Bitmap shown = ((BitmapDrawable) front.getDrawable()).getBitmap();
            DisplayMetrics dm = screen.getResources().getDisplayMetrics();
            // Only the longer sides are compared, so the check holds for a portrait or a landscape
            // screen. On failure the message gives the bitmap size as width x height.
            assertTrue(shown.getWidth() + "x" + shown.getHeight(),
                    Math.max(shown.getWidth(), shown.getHeight()) <= Math.max(dm.widthPixels, dm.heightPixels));
        } finally {
            // Stopping in finally frees the port even when loading or the assertion fails.
            server.stop(0);
        }
    }
}
