/*
 * Wraps one need reference, typed as the summary class rather than the detail class.
 */
package com.cyvinia.tech.project.datamodel.need;

public class NeedRecordModeInfo {
    public NeedSummaryInfo mDetailInfo;
}
