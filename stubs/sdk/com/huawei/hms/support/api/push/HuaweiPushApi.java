// Stand-in for Huawei push's HuaweiPushApi (no registry serves it).
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public interface HuaweiPushApi {
    PendingResult<TokenResult> getToken(HuaweiApiClient client);
}
