package com.cyvinia.tech.project.datamodel;

/**
 * The body of the version check: the newest version, whether it must be installed, what it
 * brings, its package size and where to download it.
 */
public class UpdateInfo {
    public String version;
    /**
     * 1 when the update must be installed.
     */
    public int force;
    public String content;
    /**
     * The package size as an int; this class sets no unit for it.
     */
    public int size;
    public String url;
}
