package com.cyvinia.tech.project.update;

/**
 * Outcomes of UpdateManager's version check and download, reported to the screen that started
 * it.
 */
public interface IUpdateInterface {

    /** The installed version is the newest (or the user chose not to be reminded of this one). */
    void onAlreadyLatest();

    /** A newer version exists and may be skipped. */
    void onRecommendUpdate();

    /** A newer version exists that must be installed. */
    void onForceUpdate();

    /** The user declined the update in the notice or cancelled the download. */
    void onDownloadCancel(boolean isForceUpdate);

    /** The check or the download failed; msg can be shown to the user. */
    void onError(String msg);
}
