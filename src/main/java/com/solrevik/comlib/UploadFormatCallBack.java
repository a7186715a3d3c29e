package com.solrevik.comlib;

/**
 * FormatCallBack with the progress events of an upload.
 */
public interface UploadFormatCallBack extends FormatCallBack<ResponseBase> {
    public void onWaiting();

    public void onStarted();

    /**
     * Progress is given as current out of total; any percentage is left to the receiver.
     */
    public void onLoading(long total, long current, boolean isDownloading);
}
