/*
 * Adds detail fields to the need summary: number, area, payment type, coordinates, poster name, a
 * vip flag and six image slots. getPayTypeString turns the payment type code into a settlement
 * label. getImageListInfo gathers the filled image slots into an ordered ImageData list for
 * display.
 */
package com.cyvinia.tech.project.datamodel.need;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.dialog.multipicview.ImageData;

import java.util.ArrayList;
import java.util.List;

public class NeedDetailInfo extends NeedSummaryInfo {

    public static final int STATUS_ACTION_CHECK_FAILED = 1;
    public static final int STATUS_ACTION_ON_ARGUE = 5;

    public static String IMAGE_STRING_PRE = "mNeedImg";
    public String need_num;
    public String area;
    public String pay_type;
    public double lat;
    public double lon;

    public String user_name;

    public int vip = 0;

    /**
     * Each slot counts only when both its full path and thumbnail path are non-empty; its id is
     * copied whether or not it is set.
     */
    public String img1_path, img1_id, img1_thumb_path;
    public String img2_path, img2_id, img2_thumb_path;
    public String img3_path, img3_id, img3_thumb_path;
    public String img4_path, img4_id, img4_thumb_path;
    public String img5_path, img5_id, img5_thumb_path;
    public String img6_path, img6_id, img6_thumb_path;

    /**
     * Codes "1" to "6" map to daily, weekly, half-monthly, monthly, quarterly and on-completion
     * settlement labels. Null or any other code, such as "7", gets the "other" label; the
     * literal-first equals keeps a null pay_type from throwing.
     */
    public String getPayTypeString() {
        String payTypeStr = "其他";
        if ("1".equals(pay_type)) {
            payTypeStr = "日结";
        } else if ("2".equals(pay_type)) {
            payTypeStr = "周结";
        } else if ("3".equals(pay_type)) {
            payTypeStr = "半月结";
        } else if ("4".equals(pay_type)) {
            payTypeStr = "月结";
        } else if ("5".equals(pay_type)) {
            payTypeStr = "季结";
        } else if ("6".equals(pay_type)) {
            payTypeStr = "完工结";
        }

        return payTypeStr;
    }

    /**
     * Builds a new list on each call and checks slots 1 to 6 in order, so gaps close up. For
     * example, with only slots 2 and 5 filled, slot 2 lands at index 0 and slot 5 at index 1. It
     * returns an empty list, never null, when no slot qualifies.
     */
    public List<ImageData> getImageListInfo() {
        List<ImageData> imageList = new ArrayList<>();
        if (!StringExt.isNullOrEmpty(img1_path) && !StringExt.isNullOrEmpty(img1_thumb_path)) {
            ImageData imageData = new ImageData();
            imageData.img_path = img1_path;
            imageData.img_thumb_path = img1_thumb_path;
            imageData.img_id = img1_id;

            imageList.add(imageData);
        }

        if (!StringExt.isNullOrEmpty(img2_path) && !StringExt.isNullOrEmpty(img2_thumb_path)) {
            ImageData imageData = new ImageData();
            imageData.img_path = img2_path;
            imageData.img_thumb_path = img2_thumb_path;
            imageData.img_id = img2_id;

            imageList.add(imageData);
        }

        if (!StringExt.isNullOrEmpty(img3_path) && !StringExt.isNullOrEmpty(img3_thumb_path)) {
            ImageData imageData = new ImageData();
            imageData.img_path = img3_path;
            imageData.img_thumb_path = img3_thumb_path;
            imageData.img_id = img3_id;

            imageList.add(imageData);
        }

        if (!StringExt.isNullOrEmpty(img4_path) && !StringExt.isNullOrEmpty(img4_thumb_path)) {
            ImageData imageData = new ImageData();
            imageData.img_path = img4_path;
            imageData.img_thumb_path = img4_thumb_path;
            imageData.img_id = img4_id;

            imageList.add(imageData);
        }

        if (!StringExt.isNullOrEmpty(img5_path) && !StringExt.isNullOrEmpty(img5_thumb_path)) {
            ImageData imageData = new ImageData();

            imageData.img_path = img5_path;
            imageData.img_thumb_path = img5_thumb_path;
            imageData.img_id = img5_id;

            imageList.add(imageData);
        }

        if (!StringExt.isNullOrEmpty(img6_path) && !StringExt.isNullOrEmpty(img6_thumb_path)) {
            ImageData imageData = new ImageData();
            imageData.img_path = img6_path;
            imageData.img_thumb_path = img6_thumb_path;
            imageData.img_id = img6_id;

            imageList.add(imageData);
        }

        return imageList;
    }
}
