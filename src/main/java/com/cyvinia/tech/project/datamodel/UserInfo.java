/*
 * Holds the signed-in user's profile and keeps it in step with local settings. The constructor
 * loads the profile fields from their settings keys. saveUserInfo writes nine of them back, and
 * clearUserInfo blanks them in memory and removes their keys. updateNewUserInfo copies another
 * instance's fields over this one and persists them in one call. The remaining methods derive a
 * role level and display strings from the loaded fields.
 */
package com.cyvinia.tech.project.datamodel;

import com.solrevik.comlib.LocalSettingHelper;
import com.solrevik.comlib.StringExt;

public class UserInfo {
    /**
     * Levels returned by getRoleLevel, from 0 for admin to 2 for personal.
     */
    public static final int ROLE_ADMIN = 0;
    public static final int ROLE_MANAGER = 1;
    public static final int ROLE_PERSONAL = 2;

    /**
     * Settings keys, one per persisted field. The constructor, saveUserInfo and clearUserInfo must
     * use the same key for a field, or a saved value will not be read back.
     */
    private static final String KEY_UID = "userinfo.uid";
    private static final String KEY_SP = "userinfo.sp";
    private static final String KEY_TOKEN = "userinfo.token";
    private static final String KEY_PHONE = "userinfo.phone";
    private static final String KEY_NAME = "userinfo.name";
    private static final String KEY_PWD = "userinfo.encode_pwd";
    private static final String KEY_ROLEID = "userinfo.role_id";
    private static final String KEY_USER_NAME= "userinfo.username";
    private static final String KEY_IMGURL = "userinfo.img_url";
    private static final String KEY_BIND = "userinfo.bind_status";

    /**
     * Only read here, by the constructor into action, with ACTION_INIT as the fallback.
     */
    private static final String KEY_ACTION = "userinfo.action";

    /**
     * States held in action. Of these, only ACTION_INIT is used in this class, as the
     * constructor's fallback.
     */
    public static final int ACTION_INIT = 0;
    public static final int ACTION_CHECK = 1;
    public static final int ACTION_SUCCESS = 2;
    public static final int ACTION_FAILED = 3;

    /**
     * States for role_action, kept separate from the action states above.
     */
    public static final int ROLE_ACTION_INIT = -1;
    public static final int ROLE_ACTION_START = 0;
    public static final int ROLE_ACTION_SUCCESS = 1;
    public static final int ROLE_ACTION_FAILED = 2;

    /**
     * Loaded with "0" as its fallback, while the other string fields fall back to "".
     */
    public String bind_status;
    public String userid;
    public int action;

    public String user_msg;
    public String role_msg;
    public int role_action;

    public String sp;
    /**
     * Holds the value stored under KEY_TOKEN, which saveUserInfo writes and clearUserInfo removes.
     */
    public String t;
    public String phone;
    /**
     * Stored under KEY_PWD. updateNewUserInfo does not copy it, so it keeps its current value
     * across that call.
     */
    public String encodePwd;
    public String username;
    public String roleid;
    public String name;
    public String img_url;

    public String getT(){
        return t;
    }

    public void setT(String t){
        this.t = t;
    }

    public String getUser_msg() {
        return user_msg;
    }

    public void setUser_msg(String user_msg) {
        this.user_msg = user_msg;
    }

    public String getRole_msg() {
        return role_msg;
    }

    public void setRole_msg(String role_msg) {
        this.role_msg = role_msg;
    }

    public int getRole_action() {
        return role_action;
    }

    public void setRole_action(int role_action) {
        this.role_action = role_action;
    }

    public String getBind_status() {
        return bind_status;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    /**
     * Reads the stored profile, so each new instance reflects whatever was last saved. user_msg,
     * role_msg and role_action are not loaded and start at Java defaults.
     */
    public UserInfo() {
        userid = LocalSettingHelper.getStringSharePreferValue(KEY_UID, "");
        phone = LocalSettingHelper.getStringSharePreferValue(KEY_PHONE, "");
        name = LocalSettingHelper.getStringSharePreferValue(KEY_NAME, "");
        username = LocalSettingHelper.getStringSharePreferValue(KEY_USER_NAME, "");
        img_url = LocalSettingHelper.getStringSharePreferValue(KEY_IMGURL, "");
        encodePwd = LocalSettingHelper.getStringSharePreferValue(KEY_PWD, "");
        roleid = LocalSettingHelper.getStringSharePreferValue(KEY_ROLEID, "");
        action = LocalSettingHelper.getIntSharePreferValue(KEY_ACTION, ACTION_INIT);
        t = LocalSettingHelper.getStringSharePreferValue(KEY_TOKEN, "");
        sp = LocalSettingHelper.getStringSharePreferValue(KEY_SP, "");
        bind_status = LocalSettingHelper.getStringSharePreferValue(KEY_BIND, "0");
    }

    /**
     * Maps roleid to a level by exact match against three fixed ids. Any other value, including an
     * empty roleid after clearUserInfo, falls through to ROLE_PERSONAL.
     */
    public int getRoleLevel() {
        if (roleid.equals("b1018fcfb25c43369bab416cfbf4ab98"))
        {
            return ROLE_ADMIN;
        }
        else if (roleid.equals("900c37cb33d146fca2081f0dc49410ed")) {
            return ROLE_MANAGER;
        }
        else if (roleid.equals("90d9008b1f0142f6be1b1cbb4e9c2207")){
            return ROLE_PERSONAL;
        }
        else
        return ROLE_PERSONAL;
    }

    /**
     * Blanks eight fields in memory and removes nine keys from settings, so a later new UserInfo()
     * loads the fallbacks for them.
     */
    public void clearUserInfo() {
        userid = "";
        phone = "";
        img_url = "";
        name = "";
        username = "";
        encodePwd = "";
        roleid = "";
        sp = "";
        LocalSettingHelper.removeLocalSettings(new String[] { KEY_UID, KEY_PHONE, KEY_NAME, KEY_USER_NAME, KEY_IMGURL, KEY_PWD, KEY_ROLEID, KEY_TOKEN, KEY_SP });
    }

    /**
     * Setters only change memory, so call this afterwards to make their changes survive into the
     * next new UserInfo().
     */
    public void saveUserInfo() {
        LocalSettingHelper.setStringSharePreferValue(KEY_UID, userid);
        LocalSettingHelper.setStringSharePreferValue(KEY_PHONE, phone);
        LocalSettingHelper.setStringSharePreferValue(KEY_PWD, encodePwd);
        LocalSettingHelper.setStringSharePreferValue(KEY_NAME, name);
        LocalSettingHelper.setStringSharePreferValue(KEY_USER_NAME, username);
        LocalSettingHelper.setStringSharePreferValue(KEY_IMGURL, img_url);
        LocalSettingHelper.setStringSharePreferValue(KEY_ROLEID, roleid);
        LocalSettingHelper.setStringSharePreferValue(KEY_TOKEN, t);
        LocalSettingHelper.setStringSharePreferValue(KEY_SP, sp);
    }

    /**
     * newUserInfo must be non-null, since each line dereferences it.
     */
    public void updateNewUserInfo(UserInfo newUserInfo) {
        userid = newUserInfo.userid;
        phone = newUserInfo.phone;
        img_url = newUserInfo.img_url;
        name = newUserInfo.name;
        username = newUserInfo.username;
        roleid = newUserInfo.roleid;
        action = newUserInfo.action;
        t = newUserInfo.t;
        sp = newUserInfo.sp;
        bind_status = newUserInfo.bind_status;

        // Persisting right away means a UserInfo built later reads the replaced profile rather
        // than the old one.
        saveUserInfo();
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSp(String SP)
    {
        sp = SP;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    /**
     * Empty or null phones give "", and phones shorter than 11 characters are returned unmasked.
     */
    public String getMaskPhone() {
        if (StringExt.isNullOrEmpty(phone))
            return "";
        if (phone.length() < 11)
            return phone;

        // Keeps characters 0-2 and 7-10 and replaces 3-6 with four stars. For example,
        // "13812345678" gives "138****5678". Characters past index 10 are dropped.
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    /**
     * For example, name "A" with phone "13812345678" gives "A (138****5678)". An empty phone gives
     * "A ()".
     */
    public String getTotalName() {
        return name + " (" + getMaskPhone() + ")";
    }

    /**
     * Prefers username when it is non-empty, otherwise returns name, which may itself be empty.
     */
    public String getExtName() {
        if (!StringExt.isNullOrEmpty(username))
            return username;

        return name;
    }
}
