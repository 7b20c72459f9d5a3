/*
 * Mutable holder for one notification-sync request. It carries the Context used for stored data
 * and an int request type that selects the REST client (and, in RetrieveSysObjectByIdCmd, the
 * result codes). It also carries the input ContentValues and the ResultReceiver that gets the
 * outcome. Commands read it through getters; each setter replaces a single field.
 */
package com.samsung.android.mdecservice.notisync.internalprocess;

import android.content.ContentValues;
import android.content.Context;
import android.os.ResultReceiver;

public class NotiSyncRequestInfo {
    Context context;
    int requestType;
    ContentValues ContentValues;
    ResultReceiver receiver;

    /**
     * Stores the references as given and checks none of them, so a null receiver fails only when a
     * command sends a result.
     */
    public NotiSyncRequestInfo(Context context, int requestType, ContentValues ContentValues, ResultReceiver mReceiver) {
        this.context = context;
        this.requestType = requestType;
        this.ContentValues = ContentValues;
        this.receiver = mReceiver;
    }

    public android.content.ContentValues getContentValues() {
        return ContentValues;
    }

    public Context getContext() {
        return context;
    }

    public ResultReceiver getReceiver() {
        return receiver;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setContentValues(android.content.ContentValues contentValues) {
        ContentValues = contentValues;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
