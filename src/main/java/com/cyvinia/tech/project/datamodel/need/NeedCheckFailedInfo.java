/*
 * Carries one message string describing why a check failed.
 */
package com.cyvinia.tech.project.datamodel.need;

public class NeedCheckFailedInfo {
    public String failedMsg;
}
