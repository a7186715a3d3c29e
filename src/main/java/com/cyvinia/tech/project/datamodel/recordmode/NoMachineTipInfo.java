/*
 * Carries a single phone number and has no behavior of its own.
 */
package com.cyvinia.tech.project.datamodel.recordmode;

public class NoMachineTipInfo {

    // 号码
    public String phone;
}
