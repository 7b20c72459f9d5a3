package com.samsung.android.cmcsettings.view.aboutpage.stub;

import com.samsung.android.cmcsettings.view.aboutpage.StubData;

/**
 * StubListener - STUB listener.
 */
public interface StubListener {
    /**
     * Called when there is no matching application.
     *
     * @param result data
     */
    void onNoMatchingApplication(StubData result);

    /**
     * Called when update is not necessary.
     *
     * @param result data
     */
    void onUpdateNotNecessary(StubData result);

    /**
     * Called when update check requesting fails.
     *
     * @param result data
     */
    void onUpdateCheckFail(StubData result);

    /**
     * Called when update is available.
     *
     * @param result data
     */
    void onUpdateAvailable(StubData result);

    /**
     * Called when download URL getting fails.
     *
     * @param result data
     */
    void onGetDownloadUrlFail(StubData result);

    /**
     * Called when download URL getting is successful.
     *
     * @param result data
     */
    void onGetDownloadUrlSuccess(StubData result);

    /**
     * Called when APK downloading is successful.
     *
     * @param result destination file path
     */
    void onDownloadApkSuccess(String result);

    /**
     * Called when APK downloading fails.
     */
    void onDownloadApkFail();

    /**
     * Called when APK downloading progress updates.
     *
     * @param progress progress
     */
    void onDownloadApkProgressUpdate(int progress);
}
