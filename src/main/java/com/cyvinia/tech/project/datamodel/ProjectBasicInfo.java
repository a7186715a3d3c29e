package com.cyvinia.tech.project.datamodel;

/**
 * One of the user's own projects, as listed by SelfProjectListResponse.
 */
public class ProjectBasicInfo {
    /**
     * The only field this class keeps for a project.
     */
    public String name;
}
