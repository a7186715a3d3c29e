/*
 * Holds one account's verification data in three groups: personal fields with a status and
 * message, company fields with images and thumbnails, and role fields with their own status and
 * message. Besides plain accessors, three methods derive answers from these fields. getRoleLevel
 * maps role_id to a UserInfo role constant, and isForUserEdit tests the personal status.
 * isForRoleEdit combines both, so role_id and either user_action or role_action must be filled
 * before it gives a meaningful answer.
 */
package com.cyvinia.tech.project.datamodel;

import com.solrevik.comlib.StringExt;

import java.io.Serializable;

public class AuthDataInfo implements Serializable{

    /**
     * Keeps the serialized class version fixed, so Java serialization accepts older serialized
     * instances after compatible field changes; altering the number makes reading them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464482L;

    public int user_action;
    public String user_msg;
    public String name;
    public String sfzh;
    public String sfz1;
    public String sfz2;

    public String sfz1_thumb,sfz2_thumb;

    public String company_code;
    public String company_name;
    public String company_phone;
    public String company_yyzz;
    public String company_yyzz_thumb;
    public String company_sqs;
    public String company_sqs_thumb;

    /**
     * Starts at ROLE_ACTION_INIT, so for non-personal roles an object whose role status was never
     * set already counts as editable in isForRoleEdit.
     */
    public int role_action=UserInfo.ROLE_ACTION_INIT;
    public String role_msg;
    public String role_id;
    public String user_role_id;

    public String getUser_role_id() {
        return user_role_id;
    }

    public void setUser_role_id(String user_role_id) {
        this.user_role_id = user_role_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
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

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_phone() {
        return company_phone;
    }

    public void setCompany_phone(String company_phone) {
        this.company_phone = company_phone;
    }

    public String getCompany_yyzz() {
        return company_yyzz;
    }

    public void setCompany_yyzz(String company_yyzz) {
        this.company_yyzz = company_yyzz;
    }

    public String getCompany_yyzz_thumb() {
        return company_yyzz_thumb;
    }

    public void setCompany_yyzz_thumb(String company_yyzz_thumb) {
        this.company_yyzz_thumb = company_yyzz_thumb;
    }

    public String getCompany_sqs() {
        return company_sqs;
    }

    public void setCompany_sqs(String company_sqs) {
        this.company_sqs = company_sqs;
    }

    public String getCompany_sqs_thumb() {
        return company_sqs_thumb;
    }

    public void setCompany_sqs_thumb(String company_sqs_thumb) {
        this.company_sqs_thumb = company_sqs_thumb;
    }

    public int getRole_action() {
        return role_action;
    }

    public void setRole_action(int role_action) {
        this.role_action = role_action;
    }

    public String getRole_msg() {
        return role_msg;
    }

    public void setRole_msg(String role_msg) {
        this.role_msg = role_msg;
    }

    public String sp;
    public String bind_status;

    public String getBind_status() {
        return bind_status;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    /**
     * True only when user_action equals UserInfo.ACTION_INIT or UserInfo.ACTION_FAILED; any other
     * value returns false.
     */
    public boolean isForUserEdit(){
        return user_action==UserInfo.ACTION_INIT||user_action==UserInfo.ACTION_FAILED;
    }

    /**
     * Chooses which status governs role editing. When getRoleLevel gives ROLE_PERSONAL, which
     * includes an empty or unrecognised role_id, role_action is ignored and the answer comes from
     * isForUserEdit. For any other level the answer is true only when role_action is
     * ROLE_ACTION_INIT or ROLE_ACTION_FAILED. Example: an empty role_id with user_action
     * ACTION_FAILED gives true whatever role_action holds.
     */
    public boolean isForRoleEdit(){
        if(getRoleLevel()==UserInfo.ROLE_PERSONAL) // 项目经理角色
            return isForUserEdit();
        else
            return role_action==UserInfo.ROLE_ACTION_INIT||role_action==UserInfo.ROLE_ACTION_FAILED;
    }

    // 0,超级调度员
    // 1,子级调度员
    // 2,项目经理（普通调度员）
    public int getRoleLevel(){
        // Guards the equals calls below, which would throw on a null role_id; such ids count as
        // ROLE_PERSONAL.
        if(StringExt.isNullOrEmpty(role_id))
            return UserInfo.ROLE_PERSONAL;

        // The match is exact and case-sensitive against three fixed ids, and any id not listed
        // falls through to ROLE_PERSONAL, so an unrecognised id behaves exactly like the third
        // listed one.
        if(role_id.equals("b1018fcfb25c43369bab416cfbf4ab98"))
            return UserInfo.ROLE_ADMIN;
        else if(role_id.equals("900c37cb33d146fca2081f0dc49410ed"))
            return UserInfo.ROLE_MANAGER;
        else if(role_id.equals("90d9008b1f0142f6be1b1cbb4e9c2207"))
            return UserInfo.ROLE_PERSONAL;
        else
            return UserInfo.ROLE_PERSONAL;
    }
}
