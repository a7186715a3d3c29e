package com.cyvinia.tech.project.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one image of a need; the answer carries the img_id that the need is saved with.
 */
public class ImageUploadRequest extends HLLAuthRequest {

    /**
     * Public so callers set it directly; ContractImageUploadRequest sends it the same way.
     */
    public File mNeedImg;

    /**
     * The image goes as the "img" part; no part is sent while the file is unset.
     */
    @Override
    public Map<String, File> getFiles() {
        // A new map on each call, so edits by the caller do not reach this request.
        Map<String, File> files = new HashMap<>();
        if (mNeedImg != null) {
            files.put("img", mNeedImg);
        }
        return files;
    }

    @Override
    public String getPath() {
        return "need/uploadimg";
    }
}
