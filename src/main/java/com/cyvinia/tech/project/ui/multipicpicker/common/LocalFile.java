package com.cyvinia.tech.project.ui.multipicpicker.common;

/**
 * One image on the device, offered by the multi-picture picker.
 */
public class LocalFile {
    /**
     * A file path, set from the media store's DATA column.
     */
    private String originalUri;

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }
}
