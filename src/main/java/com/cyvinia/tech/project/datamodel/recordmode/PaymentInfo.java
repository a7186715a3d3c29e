/*
 * Describes one payment made against a statement. It mixes fields read from JSON with flags used
 * only by the UI, and it is Serializable. toJsonObject builds a smaller object from three of the
 * fields.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

    // 工时单ID
    public String statement_id;

    public String statement_pay_id;

    // 付款日期
    public String pay_date;

    // 单据图片ID
    public String img_id;

    // 付款金额
    public int money;

    // 单据证明
    public String img_path;

    // 不可删除 批量删除标识
    public boolean selected = false;

    //非json字段 参考pay_type
    public int status;

    //非json字段 所属考勤单状态
    public int statement_status;

    //创建时间
    public String create_time;

    //缩略图片路径
    public String img_thumb_path;

    //驳回理由
    public String content;

    /**
     * Only pay_date, img_id and money are written; ids, paths, status fields and flags are left
     * out. A null string is stored by Gson as a JSON null, and money is written as a number.
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pay_date", pay_date);
        jsonObject.addProperty("img_id", img_id);
        jsonObject.addProperty("money", money);
        return jsonObject;
    }
}
