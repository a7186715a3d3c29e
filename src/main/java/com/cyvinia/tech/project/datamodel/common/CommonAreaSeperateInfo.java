/*
 * Holds an area height and a separator flag, defaulting to zero and false.
 */
package com.cyvinia.tech.project.datamodel.common;

public class CommonAreaSeperateInfo {
    public int height = 0;
    public boolean withSeperate = false;
}
