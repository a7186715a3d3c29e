/*
 * Fieldless authenticated request for certification info, whose signing prefix is the user id
 * alone.
 */
package com.cyvinia.tech.project.request;

/**
 * 认证信息请求
 */
public class AuthInfoRequest extends HLLAuthRequest {
    @Override
    public String getPath() {
        return "user/authinfo";
    }
}
