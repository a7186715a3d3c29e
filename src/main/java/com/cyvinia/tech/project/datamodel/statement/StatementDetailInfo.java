/*
 * Holds one line item of a statement: the order, period, unit, quantity, pay type, price and three
 * integer money amounts. It also has fields used only by the UI, such as edit_mode, which starts
 * as true. It is Serializable, and toJsonObject produces the form of the item that is sent out.
 */
package com.cyvinia.tech.project.datamodel.statement;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class StatementDetailInfo implements Serializable {

    // 工时单子条目ID,非json字段
    public String statement_detail_id;

    // 订单ID,必须
    public String order_id;

    // 开始时间 精确到日期
    public String start_time;

    // 结束时间
    public String end_time;

    // 设备机型名称,非json字段
    public String model;

    // 工时单位 自然天、搬运趟次、台班、吨
    public String unit;

    // 搬运趟次没有
    public String statement_num;

    // 预付、周付、月付、文本(暂没用到)
    public String pay_type;

    // 合同价格
    public String price;

    // 租赁费用（需要乘以10000）
    public int total_money;

    // 罚款金额（需要乘以10000）
    public int penalty_money;

    // 实付租赁费用（）需要乘以10000
    public int pay_money;

    // 非json字段，是否处于编辑状态
    public boolean edit_mode = true;

    // 机器名称，非json字段
    public String machine_name;


    /**
     * Writes the order, period, unit, count, pay type and price as JSON strings, and the three int
     * amounts as JSON numbers. statement_detail_id, model, machine_name and edit_mode are left
     * out, so setting them has no effect on the output.
     */
    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("order_id", order_id);
        jsonObject.addProperty("start_time", start_time);
        jsonObject.addProperty("end_time", end_time);
        jsonObject.addProperty("unit", unit);
        jsonObject.addProperty("statement_num", statement_num);
        jsonObject.addProperty("pay_type", pay_type);
        jsonObject.addProperty("price", price);
        jsonObject.addProperty("total_money", total_money);
        jsonObject.addProperty("penalty_money", penalty_money);
        jsonObject.addProperty("pay_money", pay_money);
        return jsonObject;
    }
}
