// Stand-in for Huawei Mobile Services' HuaweiApiClient (no registry serves it).
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
    public abstract boolean isConnected();
}
