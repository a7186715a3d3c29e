/*
 * Groups one user's id, picture, phone and name with the machine order details listed under that
 * user; isopen is a display flag that starts as false.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

import com.cyvinia.tech.project.datamodel.needmachine.OrderDetailMachineInfo;

import java.util.List;

public class OrderUserMachineInfo {
    public String userid;

    // 图片
    public String img_url;

    // 手机号
    public String phone;

    //名称
    public String name;

    // 设备机型列表
    public List<OrderDetailMachineInfo> machine_list;

    // 非json字段，显示是否打开设备列表
    public boolean isopen = false;
}
