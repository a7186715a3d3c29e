// Stand-in for Huawei push's TokenResp (no registry serves it).
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private String token = "";

    public String getToken() {
        return token;
    }
}
