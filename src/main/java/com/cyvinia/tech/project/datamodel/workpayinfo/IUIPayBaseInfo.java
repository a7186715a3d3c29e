package com.cyvinia.tech.project.datamodel.workpayinfo;

/**
 * 所有二级页面的item父类型
 *
 */
public interface IUIPayBaseInfo {
}
