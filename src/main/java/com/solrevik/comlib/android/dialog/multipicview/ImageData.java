package com.solrevik.comlib.android.dialog.multipicview;

/**
 * One image as the viewers show it: the full-size path, its thumbnail and the server's id of it.
 */
public class ImageData {
    /**
     * The viewer reads only img_path and img_thumb_path.
     */
    public String img_id;
    public String img_path;
    public String img_thumb_path;
}
