/*
 * Serializable team member payment row that can export its detail id and amount as a Gson
 * JsonObject.
 */
package com.cyvinia.tech.project.datamodel.payment;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable {

    public String user_name;
    public String phone;
    public String type_name;

    public String detail_id;

    public double wage;
    public double need_pay;

    public boolean selected;

    /**
     * need_pay is sent as a string, so 150.0 becomes "150.0". Wage and selected are left out.
     */
    public JsonObject toJson() {
        JsonObject object = new JsonObject();

        object.addProperty("detail_id", detail_id);
        object.addProperty("money", "" + need_pay);

        return object;
    }
}
