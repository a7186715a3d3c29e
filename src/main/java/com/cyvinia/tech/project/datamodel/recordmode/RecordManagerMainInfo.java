/*
 * Holds a project name together with one need's id and name.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

public class RecordManagerMainInfo {
    public String project_name;

    public String need_id;

    public String need_name;
}
