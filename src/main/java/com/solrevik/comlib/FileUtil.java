package com.solrevik.comlib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files in the app's own storage, in UTF-8.
 */
public class FileUtil {

    /**
     * The app's private files directory.
     */
    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The whole file as text, or null when it is missing or cannot be read.
     */
    public static String getFileContentAsString(String path) {
        File file = new File(path);
        // Also null for a directory.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is held in memory, so this suits small files only.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes that are not valid UTF-8 become U+FFFD rather than failing.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes content to path, replacing the file and making missing parent directories.
     * Returns false when it cannot be written.
     */
    public static boolean saveFileToLocal(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Truncates an existing file before writing.
            out = new FileOutputStream(file);
            // A null content throws NullPointerException, which is not caught here.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * A failure while closing is only logged; the caller's result stands.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
