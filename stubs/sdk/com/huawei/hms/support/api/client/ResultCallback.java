// Stand-in for Huawei Mobile Services' ResultCallback (no registry serves it).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
