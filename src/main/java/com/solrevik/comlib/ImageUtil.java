package com.solrevik.comlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaled decoding and JPEG storage of images from file paths.
 */
public class ImageUtil {

    /** Longest side, in pixels, that a zipped image keeps. */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality, 0 to 100.
     */
    private static final int JPEG_QUALITY = 80;

    /**
     * Decodes the image at srcPath scaled down by powers of two until its longest side is at most
     * 1280 px, and writes it to dstPath as JPEG at quality 80, making missing parent directories.
     * Returns false when the source cannot be decoded or the file cannot be written.
     */
    public static boolean saveZippedImageToLocal(String srcPath, String dstPath) {
        Bitmap bitmap = decodeSampled(srcPath, MAX_SIDE);
        if (bitmap == null) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Recycled in every case, as the bitmap is not used after compress.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the image at path scaled down by powers of two until its longest side is at most
     * maxSide px, e.g. a 4000x3000 photo with maxSide 1920 at 1000x750. Null when it does not decode.
     */
    public static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file does not decode both sizes are -1, the loop does not run and the second
        // decode returns null.
        int longest = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Only powers of two, since the decoder rounds inSampleSize down to one. A 3000x4000 photo
        // with 1280 gets 4, giving 750x1000.
        while (longest / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        // New options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
