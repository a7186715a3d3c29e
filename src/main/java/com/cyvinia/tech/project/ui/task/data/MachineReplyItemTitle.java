/*
 * Plain data holder extending DataModelBase; its four public string fields carry no logic and are
 * read and written directly.
 */
package com.cyvinia.tech.project.ui.task.data;

import com.cyvinia.tech.project.datamodel.DataModelBase;

/**
 * 维修报价信息，报价单项目描述
 *
 */
public class MachineReplyItemTitle extends DataModelBase {
    public String need_name;       //模板,需求名称
    public String need_id;         //需求id
    public String work_condition;  //工作状态
    public String work_demand;     //需求说明
}
