/*
 * Holds a person's detail record: name, phone, the sfz fields with thumbnails, a verification
 * status and message, a role status and a count of not-ended projects. All methods are plain
 * getters and setters, so nothing here interprets user_action or role_action.
 */
package com.cyvinia.tech.project.datamodel;

public class PMDetailInfo {

    public int user_action;
    public String user_msg;
    public String name;
    public String phone;
    public String sfzh;
    public String sfz1;
    public String sfz2;

    /**
     * Thumbnail fields are separate from sfz1 and sfz2; setting an image does not fill its
     * thumbnail.
     */
    public String sfz1_thumb,sfz2_thumb;
    /**
     * Both ints default to 0 when never set, so an unset role_action reads as 0, not as the value
     * 1 marked on this line.
     */
    public int not_end_project_count,role_action; // 1 待选项目经理状态

    public int getRole_action() {
        return role_action;
    }

    public void setRole_action(int role_action) {
        this.role_action = role_action;
    }

    public int getNot_end_project_count() {
        return not_end_project_count;
    }

    public void setNot_end_project_count(int not_end_project_count) {
        this.not_end_project_count = not_end_project_count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUser_action() {
        return user_action;
    }

    public void setUser_action(int user_action) {
        this.user_action = user_action;
    }

    public String getUser_msg() {
        return user_msg;
    }

    public void setUser_msg(String user_msg) {
        this.user_msg = user_msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getSfz1() {
        return sfz1;
    }

    public void setSfz1(String sfz1) {
        this.sfz1 = sfz1;
    }

    public String getSfz1_thumb() {
        return sfz1_thumb;
    }

    public void setSfz1_thumb(String sfz1_thumb) {
        this.sfz1_thumb = sfz1_thumb;
    }

    public String getSfz2() {
        return sfz2;
    }

    public void setSfz2(String sfz2) {
        this.sfz2 = sfz2;
    }

    public String getSfz2_thumb() {
        return sfz2_thumb;
    }

    public void setSfz2_thumb(String sfz2_thumb) {
        this.sfz2_thumb = sfz2_thumb;
    }
}
