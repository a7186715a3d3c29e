package com.solrevik.comlib;

/**
 * HttpUtil's raw answer events, on the main thread.
 */
public interface NetworkCallBack<T> {
    public void onSuccess(T result);

    public void onError(Throwable ex, boolean isOnCallback);

    public void onCancelled();

    public void onFinished();
}
