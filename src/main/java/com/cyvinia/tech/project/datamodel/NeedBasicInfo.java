package com.cyvinia.tech.project.datamodel;

/**
 * Minimal need record with an id, name and content.
 */
public class NeedBasicInfo {

    public String id;
    public String name;
    public String content;
}
