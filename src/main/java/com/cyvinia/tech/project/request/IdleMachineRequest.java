/*
 * Authenticated machine idle-time request sending need_id and phone.
 */
package com.cyvinia.tech.project.request;

/**
 * 获取机器空闲时间
 */
public class IdleMachineRequest extends HLLAuthRequest {
    public String need_id;
    public String phone;

    @Override
    public String getPath() {
        return "machine/idle";
    }
}
