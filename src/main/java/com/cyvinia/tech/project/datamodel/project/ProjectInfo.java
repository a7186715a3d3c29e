/*
 * Plain data holder pairing a project's id and name with summaries of its needs.
 */
package com.cyvinia.tech.project.datamodel.project;

import com.cyvinia.tech.project.datamodel.need.NeedSummaryInfo;

import java.util.List;

public class ProjectInfo {

    public String proect_id;

    // 项目名称
    public String project_name;

    // 需求列表
    public List<NeedSummaryInfo> need_list;
}
