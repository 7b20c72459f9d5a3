/*
 * Builds the sync events that set or remove a group chat's icon, both with the reason
 * "UpdateGroupIconRequest". Each event path first runs readBuffer, which loads the group's res_url
 * from the rcsgroups table into mResourceUrl and fails when that value is empty. It then writes
 * the bundle's icon timestamp into the group_info table and builds the event. The attribute
 * builders read mResourceUrl, so they must only run after readBuffer has filled it.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class GioIconRequest extends BaseRequest {
    private static final String LOG_TAG = GioIconRequest.class.getSimpleName();

    /**
     * Filled by readBuffer and read by both attribute builders and both event paths; it starts
     * empty, and a lookup that finds no row leaves the earlier value in place.
     */
    private String mResourceUrl = "";

    public GioIconRequest(String requestType, Context context, INmsClientManager inmsCm,
                          INmsDatabaseManagerInternal inmsDbm, String requestReason) {
        super(requestType, context, inmsCm, inmsDbm, requestReason, false);
    }

    @Override
    protected boolean isValidServerRequest(Bundle in) {
        // Every bundle passes here; a group with no URL is stopped later by readBuffer.
        return true;
    }

    private RcsGroupIconAttribute parseAttr(Bundle bundle) {
        NMSLog.d(LOG_TAG,"parseAttr");

        // Presence true marks an icon being set, and the file fields come straight from the
        // bundle.
        return RcsGroupIconAttribute.getRcsBuilder()
                .setGroupChatId(bundle.getString("group_chat_id"))
                .setIconTimestamp(bundle.getString("icon_timestamp"))
                .setIconContentType(bundle.getString("content_type"))
                .setIconFileName(bundle.getString("file_name"))
                .setIconFilePath(bundle.getString("file_path"))
                .setIconFileSize(bundle.getString("file_size"))
                .setResourceUrl(mResourceUrl)
                .setIconPresence(true)
                .build();
    }

    private RcsGroupIconAttribute parseAttrDelete(Bundle bundle) {
        NMSLog.d(LOG_TAG,"parseAttr");

        // Carries no file fields, only chat id, timestamp, URL and presence false, which is what
        // separates a removal from an update.
        return RcsGroupIconAttribute.getRcsBuilder()
                .setGroupChatId(bundle.getString("group_chat_id"))
                .setIconTimestamp(bundle.getString("icon_timestamp"))
                .setIconPresence(false)
                .setResourceUrl(mResourceUrl)
                .build();
    }

    private SyncResult readBuffer(Bundle bundle) {
        String groupChatId = bundle.getString("group_chat_id");
        Cursor cursor = null;
        try {
            // Rows of rcsgroups are matched on group_chat_id, and only the first match's res_url
            // is used.
            cursor = mContext.getContentResolver().query(Uri.parse(
                            NmsProviderConstant.CONTENT_URI + "/rcsgroups"),
                    null,  "group_chat_id" + "=?"
                    , new String[]{groupChatId}, null);
            if (NMSUtil.moveToFirst(cursor)) {
                mResourceUrl = cursor.getString(cursor.getColumnIndex("res_url"));
            }
        } finally {
            NMSUtil.closeCursor(cursor);
        }

        // Both event paths stop here when no URL is known, returning codes 700 and 303 instead of
        // building an event.
        if (TextUtils.isEmpty(mResourceUrl)) {
            NMSLog.d(LOG_TAG, "resourceUrl missing");

            return new SyncResult(bundle, 700, 303);
        }

        return new SyncResult(bundle);
    }

    @Override
    protected SyncResult getSyncEventDelete(Bundle bundle) {
        NMSLog.d(LOG_TAG, "getSyncEventDelete");

        SyncResult syncResult = readBuffer(bundle);
        // Any non-200 code from readBuffer ends the request before the local timestamp is written.
        if (syncResult.mErrorCode != 200) {
            return syncResult;
        }

        // The local group_info row is updated before the event is built, so the stored timestamp
        // changes even though this method only prepares the event.
        writeToBuffer(bundle);

        mSyncEventBase = getSyncEventBuilder(bundle)
                        .setRcsGroupIconAttribute(parseAttrDelete(bundle))
                        .setResourceUrl(mResourceUrl)
                        .setRequestReason("UpdateGroupIconRequest")
                        .build();
        // A fresh result is returned rather than the one from readBuffer.
        return new SyncResult(bundle);
    }

    @Override
    protected SyncResult getSyncEventUpdate(Bundle bundle) {
        NMSLog.d(LOG_TAG,"getSyncEventUpdate");

        SyncResult syncResult = readBuffer(bundle);
        if (syncResult.mErrorCode != 200) {
            return syncResult;
        }

        writeToBuffer(bundle);

        // The same parse-then-build order as delete, but with the full icon attribute.
        mSyncEventBase = getSyncEventBuilder(bundle)
                        .setRcsGroupIconAttribute(parseAttr(bundle))
                        .setResourceUrl(mResourceUrl)
                        .setRequestReason("UpdateGroupIconRequest")
                        .build();
        return new SyncResult(bundle);
    }

    public void writeToBuffer(Bundle bundle) {
        ContentValues values = new ContentValues();
        values.put("icon_timestamp",  bundle.getString("icon_timestamp"));

        Uri uri = DatabaseUtil.getInternalUri("group_info");

        // Matches the chat_id column against the bundle's group_chat_id; String.valueOf turns a
        // missing id into the text "null" rather than a null argument.
        int updateSuccess = mContext.getContentResolver().update(uri, values, "chat_id" + "=?",
                new String[]{String.valueOf(bundle.getString("group_chat_id"))});

        // The count of updated rows is only logged, and zero matches is not treated as a failure.
        NMSLog.d(LOG_TAG, "updateSuccess " + updateSuccess);
    }
}
