/*
 * Receives a parsed ResponseBase on success, plus error, cancellation and completion events.
 */
package com.solrevik.comlib;

public interface FormatCallBack<T extends ResponseBase> {
    public boolean onSuccess(T response);

    public void onError(Throwable ex, boolean isOnCallback);

    public void onCancelled();

    public void onFinished();

}
