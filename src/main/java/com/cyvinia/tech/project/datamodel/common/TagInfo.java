/*
 * Plain holder of a tag's id, name and image string.
 */
package com.cyvinia.tech.project.datamodel.common;

public class TagInfo {
    public String tag_id;
    public String name;
    public String img;
}
