// Stand-in for Huawei push's TokenResult (no registry serves it).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult {
    private final TokenResp tokenRes = new TokenResp();

    public TokenResp getTokenRes() {
        return tokenRes;
    }
}
