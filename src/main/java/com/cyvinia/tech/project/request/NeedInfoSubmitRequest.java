/*
 * Need create-or-edit form, sent to one of two paths depending on isSpModel, which defaults to
 * false and changes only through setIsSpModel.
 */
package com.cyvinia.tech.project.request;

/**
 * 需求提交
 */
public class NeedInfoSubmitRequest extends HLLAuthRequest {
    public String project_name;
    public String need_name;
    public String area;
    public String work_demand;
    public String work_condition;
    public String machine_info;
    public String pay_content;
    public String pay_type = "1";
    public String needid;
    /**
     * Defaults to an empty string, not null.
     */
    public String needImg_array = "";
    public String contact_name;

    /**
     * Coordinates default to 0.0 when never set.
     */
    public double lat;
    public double lon;

    private boolean isSpModel = false;

    public void setIsSpModel(boolean isSpModel) {
        this.isSpModel = isSpModel;
    }


    @Override
    public String getPath() {
        if (isSpModel)
            return "need/spedit";
        else
            return "need/edit";
    }
}
