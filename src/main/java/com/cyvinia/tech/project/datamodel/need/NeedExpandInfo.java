/*
 * Wraps one NeedDetailInfo reference, which is null until it is assigned.
 */
package com.cyvinia.tech.project.datamodel.need;

public class NeedExpandInfo {
    public NeedDetailInfo mDetailInfo;
}
