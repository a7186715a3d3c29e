package com.cyvinia.tech.project.ui.multipicpicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyvinia.tech.project.ui.multipicpicker.common.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what ActivityMulitiPicturePicker hands back to PictureSelectionWrapperActivity: the
 * checked images and whether the pick was confirmed. The caller reads and then clears both.
 */
public class LocalImageHelper {

    /**
     * Created lazily on first getInstance, under the class lock.
     */
    private static LocalImageHelper instance;

    /**
     * Final and handed out by reference: callers clear and fill this very list.
     */
    private final List<LocalFile> checkedItems = new ArrayList<>();
    /**
     * Starts false; only a confirmed pick sets it true.
     */
    private boolean resultOk = false;

    private LocalImageHelper() {
    }

    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
        return instance;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean ok) {
        resultOk = ok;
    }

    /**
     * The device's images, newest first, each with its file path as the original uri. Files that
     * no longer exist are left out; no media store gives an empty list.
     */
    public List<LocalFile> loadLocalImages(ContentResolver resolver) {
        List<LocalFile> images = new ArrayList<>();
        // Only the file path column is read.
        String[] columns = {MediaStore.Images.Media.DATA};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query may return null; the list is then empty.
        if (cursor == null) {
            return images;
        }
        try {
            int dataIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIdx);
                // Rows with a null path or a missing file are skipped, so only files that exist
                // now are offered.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                LocalFile file = new LocalFile();
                file.setOriginalUri(path);
                images.add(file);
            }
        } finally {
            // Closed in finally, even when reading throws.
            cursor.close();
        }
        return images;
    }
}
