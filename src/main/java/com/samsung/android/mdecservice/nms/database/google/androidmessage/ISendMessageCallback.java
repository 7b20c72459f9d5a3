/*
 * Receives a send outcome: the stored message URI on success, nothing on failure.
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

public interface ISendMessageCallback {
    void onFailResponse();

    void onSuccessResponse(String messageUri);
}
