package com.samsung.android.mdecservice.nms.database.google.dbobserver.msg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.samsung.android.mdecservice.nms.database.google.dbobserver.MessageObjectInfo;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

/**
 * One change of a telephony message row, turned into buffer DB rows and server sync events by
 * the SMS, MMS and RCS subclasses.
 */
public abstract class MessageDbEventRequest {
    /** Buffer DB columns the update and delete events are built from. */
    public static final String[] UPDATE_DELETE_PROJECTION_FROM_INTERNAL_DB = {
            "correlation_tag",
            "correlation_id",
            "res_url",
            "read"
    };

    protected final Context mContext;
    protected final INmsClientManager mClientMan;
    protected final INmsDatabaseManagerInternal mDBMan;
    protected final MessageObjectInfo mMessageObjectInfo;
    protected final ContentResolver mResolver;
    protected int mRequestedSimSlot = -1;

    protected MessageDbEventRequest(Context context, INmsClientManager clientMan,
            INmsDatabaseManagerInternal dbMan, MessageObjectInfo messageObjectInfo) {
        mContext = context;
        mClientMan = clientMan;
        mDBMan = dbMan;
        mMessageObjectInfo = messageObjectInfo;
        mResolver = context.getContentResolver();
    }

    /** A row can be handled only when the cursor stands on one. */
    protected boolean isValidData(Cursor cursor) {
        return cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast();
    }

    public abstract void handleInsertEventFromTelephony(String rowId);

    public abstract void handleUpdateEventFromTelephony();

    public abstract void handleDeleteEventFromTelephony();
}
