/*
 * Fieldless authenticated logout request, with the user id alone as signing prefix.
 */
package com.cyvinia.tech.project.request;

/**
 * 退出登录
 */
public class LogoutRequest extends HLLAuthRequest {
    @Override
    public String getPath() {
        return "user/logout";
    }
}
