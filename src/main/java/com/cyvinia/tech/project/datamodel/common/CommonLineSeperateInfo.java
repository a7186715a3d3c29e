/*
 * Holds one left margin for a separator line, starting at zero.
 */
package com.cyvinia.tech.project.datamodel.common;

public class CommonLineSeperateInfo {
    public int leftMargin = 0;
}
