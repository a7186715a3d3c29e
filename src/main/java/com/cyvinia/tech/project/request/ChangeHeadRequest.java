package com.cyvinia.tech.project.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a new head image for the signed-in user; the answer carries its url.
 */
public class ChangeHeadRequest extends HLLAuthRequest {

    public File mHeaderFile;

    /**
     * The image goes as the "img" part; no part is sent while the file is unset.
     */
    @Override
    public Map<String, File> getFiles() {
        // A new map on each call, so edits by the caller do not reach this request.
        Map<String, File> files = new HashMap<>();
        if (mHeaderFile != null) {
            files.put("img", mHeaderFile);
        }
        return files;
    }

    @Override
    public String getPath() {
        return "user/changehead";
    }
}
