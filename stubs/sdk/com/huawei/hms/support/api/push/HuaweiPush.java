// Stand-in for Huawei push's HuaweiPush entry point (no registry serves it); it reaches no network.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;

public class HuaweiPush {

    /**
     * With no HMS service on the device, the token request answers with an empty token; a real
     * token would arrive later through PushReceiver.onToken.
     */
    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public void setResultCallback(ResultCallback<TokenResult> callback) {
                    callback.onResult(new TokenResult());
                }
            };
        }
    };
}
