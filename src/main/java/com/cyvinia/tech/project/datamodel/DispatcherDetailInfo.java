/*
 * Holds one person's detail record: name and phone, the sfz fields with their thumbnails, a
 * verification status with its message, the linked project id, name and hist_id, and a count of
 * not-ended needs. It is a plain holder: every method is a getter or setter, and nothing checks or
 * derives values.
 */
package com.cyvinia.tech.project.datamodel;

public class DispatcherDetailInfo {

    /**
     * No bound is enforced here, and it defaults to 0 when never set, so a count of 0 cannot be
     * told apart from a missing value.
     */
    public int not_end_need_count;
    /**
     * Raw status integer; unlike AuthDataInfo, this class offers no method that interprets it, so
     * callers compare the value themselves.
     */
    public int user_action;
    public String user_msg;
    public String name;
    public String phone;
    public String sfzh;
    public String sfz1;
    public String sfz2;

    /**
     * sfz1_thumb and sfz2_thumb are stored apart from sfz1 and sfz2, and setting one never updates
     * its pair.
     */
    public String sfz1_thumb,sfz2_thumb;
    /**
     * project_id and project_name are independent strings; nothing here keeps them consistent with
     * each other.
     */
    public String project_id;
    public String project_name;
    public String hist_id;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getHist_id() {
        return hist_id;
    }

    public void setHist_id(String hist_id) {
        this.hist_id = hist_id;
    }

    public String getSfz2_thumb() {
        return sfz2_thumb;
    }

    public void setSfz2_thumb(String sfz2_thumb) {
        this.sfz2_thumb = sfz2_thumb;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNot_end_need_count() {
        return not_end_need_count;
    }

    public void setNot_end_need_count(int not_end_need_count) {
        this.not_end_need_count = not_end_need_count;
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
}
