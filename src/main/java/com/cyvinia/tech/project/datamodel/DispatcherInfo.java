/*
 * Holds one list entry for a person linked to a project, with contact details, an image and an
 * auth id. It turns the numeric user_action into two display strings: a short status label and a
 * longer explanation. Both methods branch on the same values, so the label and its explanation
 * always match.
 */
package com.cyvinia.tech.project.datamodel;

public class DispatcherInfo {

    public String hist_id;
    public String user_id;
    public String phone;
    public String name;
    public String img_url;
    public String project_name;  //所属项目的名称
    public String project_id;   //所属项目id
    public String auth_id;   //身份认证id

    public int user_action; // 身份认证状态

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

    public int getUser_action() {
        return user_action;
    }

    public void setUser_action(int user_action) {
        this.user_action = user_action;
    }



    public String getHist_id() {
        return hist_id;
    }

    public void setHist_id(String hist_id) {
        this.hist_id = hist_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    /**
     * Maps user_action to a label: 0 gives the not-registered text, 2 the to-be-added text, and
     * every other value, including 1 or negatives, the verification-in-progress text. Example:
     * user_action 3 returns 身份认证中.
     */
    public String getAuthStatus(){
        if(user_action==0){
            return "未注册";
        } else if(user_action==2){
            return "待添加";
        } else {
            return "身份认证中";
        }
    }
    /**
     * Companion text for getAuthStatus with the same branches; when adding a status, change both
     * methods together or the label and its explanation will disagree. Example: user_action 2
     * pairs 待添加 with the sentence saying he can now be added.
     */
    public String getAuthStatusSubInfo(){
        if(user_action==0){
            return "(你已邀请他,请等待他注册平台并通过认证)";
        } else if(user_action==2){
            return "(他已通过平台认证,您可添加他为机械调配员)";
        } else {
            return "(待通过平台身份认证后,再添加他为机械调配员)";
        }
    }
}
