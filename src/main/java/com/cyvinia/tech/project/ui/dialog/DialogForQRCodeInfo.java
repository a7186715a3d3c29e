/*
 * Shows a centred, full-width dialog. It encodes the given url into a square QR bitmap with ZXing
 * and prints the url beneath it. The code is drawn once in onCreate at 220 dp converted to pixels
 * for the screen density. If encoding yields nothing, the image view keeps what the layout sets.
 * Touching outside the dialog or tapping its root layout closes it.
 */
package com.cyvinia.tech.project.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevik.comlib.LogExt;
import com.cyvinia.tech.project.R;
import com.cyvinia.tech.project.dialog.DialogEx;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the invite link as a QR code to scan, with the link under it; a tap anywhere closes it.
 */
public class DialogForQRCodeInfo extends DialogEx {

    private static final String TAG = "DialogForQRCodeInfo";
    /** Side of the code in dp. */
    private static final int QR_CODE_SIZE_DP = 220;

    private String mUrl;

    public DialogForQRCodeInfo(Activity context, String url) {
        super(context, R.style.customDialog);
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_for_qr_code_info_layout);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Width MATCH_PARENT makes the dialog span the screen instead of wrapping its content.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Example: on a screen of density 3.0, 220 dp becomes 660 px; the cast drops any fraction.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, QR_CODE_SIZE_DP,
                getContext().getResources().getDisplayMetrics());
        ImageView codeView = (ImageView) findViewById(R.id.qr_code_img);
        Bitmap bitmap = createQRCode(mUrl, size);
        // A null bitmap comes from an empty url or failed encoding; the image view is then left as
        // the layout set it.
        if (bitmap != null) {
            codeView.setImageBitmap(bitmap);
        }
        ((TextView) findViewById(R.id.qr_code_url)).setText(mUrl);

        findViewById(R.id.qr_code_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Black modules on white, size by size pixels; null for an empty text or when encoding fails.
     */
    private static Bitmap createQRCode(String text, int size) {
        if (text == null || text.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII characters in the link encode, and MARGIN 1 keeps only a narrow
            // white border.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The bitmap takes its size from the matrix, not from the requested size, so the two
            // always match.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: with width 660, the module at x 2, y 1 lands at index 662.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Only WriterException is caught; the caller then gets null and shows no code.
            LogExt.e(TAG, "encode failed: " + e.getMessage());
            return null;
        }
    }
}
