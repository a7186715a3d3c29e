/*
 * Builds small display helpers: text with the first match of a substring colored sandy brown, and
 * a QR code bitmap for a string, optionally stamped with the launcher icon. The logo variant first
 * encodes through the plain QR method. Only when that succeeds does it load the icon from the
 * current activity's resources and draw it centered on a copy of the code, shrunk by powers of
 * two.
 */
package com.cyvinia.tech.project.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.cyvinia.tech.project.MainApplication;
import com.cyvinia.tech.project.R;

import java.util.HashMap;
import java.util.Map;

public class UIUtil {

    public static CharSequence getMarkedSequence(Context context, String all, String want) {
        SpannableString spanString = new SpannableString(all);
        // The span covers only the first occurrence of want, so want must occur in all; for all
        // "total 300" and want "300" the span is 6..9.
        int startIndex = all.indexOf(want);
        spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sandybrown)), startIndex, startIndex + want.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        // The character-set hint tells the encoder to encode the content as UTF-8, so non-ASCII
        // text keeps its characters.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            // Fills pixels row by row, where index i*width+j is column j of row i. Set modules
            // become black and unset ones white; RGB_565 has no alpha, so 0x00000000 renders
            // black.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when the content cannot be encoded, so callers must handle a null bitmap.
        return null;
    }

    public static Bitmap generateBitmap(String content, int width, int height, boolean addLogo) {
        Bitmap bitmap = generateBitmap(content, width, height);
        if (addLogo && bitmap != null) {
            BitmapDrawable drawable = (BitmapDrawable) MainApplication.getInstance().currentActivity().getResources().getDrawable(R.mipmap.ic_launcher);
            return addLogo(bitmap, drawable.getBitmap());
        }
        return bitmap;
    }

    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        Bitmap blankBitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        canvas.save();
        // shrink the logo by halves until it fits within a fifth of the QR code
        float sx = 1;
        // The limits use integer division: for a 500x500 code the limit is 100, so a 192x192 logo
        // stops at sx 2 (96 px), while a 100x100 logo stays at 1.
        while (logoBitmapWidth / sx > qrBitmapWidth / 5 || logoBitmapHeight / sx > qrBitmapHeight / 5) {
            sx *= 2;
        }
        sx = 1 / sx;
        float sy = sx;
        // Scaling about the code's center and then drawing the logo at its unscaled centered
        // offset keeps it centered: with 500 and 192 it lands at 202..298, and restore undoes the
        // scale.
        canvas.scale(sx, sy, qrBitmapWidth / 2, qrBitmapHeight / 2);
        canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
        canvas.restore();
        return blankBitmap;
    }

}
