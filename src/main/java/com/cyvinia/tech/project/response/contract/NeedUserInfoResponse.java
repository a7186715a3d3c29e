/*
 * List response of NeedUserInfo entries plus contract-level strings read from the same body.
 * getSelectedUser matches the parsed list against machine_user_id to find the chosen user.
 * getImageData turns the comma-separated img_array into ImageData objects whose full-size and
 * thumbnail paths are URLs built by PrivateResRequest. Both helpers depend on parserBodyInfo
 * having run first.
 */
package com.cyvinia.tech.project.response.contract;

import com.solrevik.comlib.StringExt;
import com.solrevik.comlib.android.dialog.multipicview.ImageData;
import com.cyvinia.tech.project.datamodel.contract.NeedUserInfo;
import com.cyvinia.tech.project.request.common.PrivateResRequest;
import com.cyvinia.tech.project.response.ListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NeedUserInfoResponse extends ListResponse<NeedUserInfo> implements Serializable {

    public String need_name;
    public String project_name;
    public String a_name;
    public String b_name;
    public String machine_user_id;
    public String money;
    public String sign_time;
    /**
     * Comma-separated resource ids, later split by getImageData.
     */
    public String img_array;

    @Override
    protected void parserBodyInfo(JSONObject bodyJbj) {
        super.parserBodyInfo(bodyJbj);
        need_name = bodyJbj.optString("need_name");
        project_name = bodyJbj.optString("project_name");
        a_name = bodyJbj.optString("a_name");
        b_name = bodyJbj.optString("b_name");
        machine_user_id = bodyJbj.optString("machine_user_id");
        machine_user_id = bodyJbj.optString("machine_user_id");
        money = bodyJbj.optString("money");
        sign_time = bodyJbj.optString("sign_time");
        img_array = bodyJbj.optString("img_array");
    }

    @Override
    protected Class<NeedUserInfo> getTItemClass() {
        return NeedUserInfo.class;
    }

    /**
     * Returns the first list entry whose user_id equals machine_user_id, or null when nothing
     * matches or the list is empty.
     */
    public NeedUserInfo getSelectedUser() {
        for (NeedUserInfo info : mList) {
            if (info.user_id.equals(machine_user_id)){
                return info;
            }
        }
        return null;
    }

    public List<ImageData> getImageData() {
        List<ImageData> pictures = new ArrayList<>();
        if (StringExt.isNullOrEmpty(img_array)) {
            return pictures;
        }
        // For example, "a,b" gives two ImageData items whose img_id values are "a" and "b".
        String[] imgs = img_array.split(",");
        for (int i = 0; i < imgs.length; ++i) {
            String src = imgs[i];
            ImageData data = new ImageData();
            data.img_id = src;
            // One request object is reused for both paths: with thumb 0 it gives the full-size
            // path, and with thumb 1 it gives the thumbnail path, while type stays 1 for both.
            PrivateResRequest request = new PrivateResRequest();
            request.src_id = src;
            request.type = 1;
            request.thumb = 0;
            data.img_path = request.requestUrl();
            request.thumb = 1;
            data.img_thumb_path = request.requestUrl();
            pictures.add(data);
        }
        return pictures;
    }

}
