// Stand-in for Huawei Mobile Services' PendingResult (no registry serves it).
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<R> callback);
}
