package com.solrevik.comlib;

/**
 * NetworkCallBack with the progress events of an upload.
 */
public interface UploadNetworkCallBack<T> extends NetworkCallBack<T> {
    public void onWaiting();

    public void onStarted();

    /**
     * Progress is given as current out of total; any percentage is left to the receiver.
     */
    public void onLoading(long total, long current, boolean isDownloading);
}
