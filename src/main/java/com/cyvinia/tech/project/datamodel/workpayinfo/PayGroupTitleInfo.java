/*
 * One heading entry among the pay list items, holding only its title text.
 */
package com.cyvinia.tech.project.datamodel.workpayinfo;

public class PayGroupTitleInfo implements IUIPayBaseInfo {
    //标题名称 如司机
    public String titleName;
}
