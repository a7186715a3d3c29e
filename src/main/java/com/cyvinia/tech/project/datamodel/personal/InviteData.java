/*
 * Holds one invitation: the recipient's name, phone number and submission time.
 */
package com.cyvinia.tech.project.datamodel.personal;

public class InviteData {
    // 接收人姓名
    public String name;

    // 手机号
    public String phone;

    // 邀请提交时间
    public String time;
}
