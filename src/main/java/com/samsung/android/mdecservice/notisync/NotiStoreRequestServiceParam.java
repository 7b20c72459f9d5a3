/*
 * Holds the context, result receiver, content values and request type that EventSyncRepository
 * passes to NotiSyncUtils.startNotiStoreRequestService; the fields are set in the constructor and
 * read through getters.
 */
package com.samsung.android.mdecservice.notisync;

import android.content.ContentValues;
import android.content.Context;
import android.os.ResultReceiver;

public class NotiStoreRequestServiceParam {
    Context context;
    ResultReceiver receiver;
    ContentValues values;
    /**
     * Command number, such as 11 for storing an event or 12 for deleting one by object id, as
     * mapped in NotiSyncCommandFactory.
     */
    int requestType;

    public NotiStoreRequestServiceParam(Context context, ResultReceiver receiver, ContentValues values, int requestType) {
        this.context = context;
        this.receiver = receiver;
        this.values = values;
        this.requestType = requestType;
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

    public ContentValues getValues() {
        return values;
    }
}
