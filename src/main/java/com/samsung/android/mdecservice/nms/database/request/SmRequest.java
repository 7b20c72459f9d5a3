/*
 * Builds a server sync event that posts a group chat's participant state changes. getSyncEventPost
 * normalizes the chat id first. parseAttr then checks that some participant list is present, looks
 * up the group's resource URL in the group_info buffer table through readBuffer, and builds an
 * RcsGroupInfoAttribute into the attr field. mSyncEventBase is built with reason PostStateRequest
 * only when that result carries code 200 and attr is set. isValidServerRequest decides which
 * bundles qualify.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.List;

public class SmRequest extends BaseRequest {
    private static final String LOG_TAG = "SmRequest";

    /**
     * Kept between calls, so a failed parse leaves the previous value in place; getSyncEventPost
     * therefore checks the result code before using it.
     */
    private RcsGroupInfoAttribute attr;

    public SmRequest(final String transactionId, Context context, INmsClientManager nmsClientManager,
                     INmsDatabaseManagerInternal nmsDbManager, final String dataType) {
        super(transactionId, context, nmsClientManager, nmsDbManager, dataType, false);
    }

    /**
     * Rejects the bundle when all five participant lists are null or empty, and when the buffer
     * lookup finds no row or no resource URL. Each category of participants goes into the
     * attribute under its own label, and the object id is derived from the resource URL.
     */
    private SyncResult parseAttr(Bundle bundle) {
        ArrayList leftList = bundle.getParcelableArrayList("left_contacts");
        ArrayList joinedList = bundle.getParcelableArrayList("joined_contacts");
        ArrayList removedList = bundle.getParcelableArrayList("removed_contacts");
        ArrayList addedList = bundle.getParcelableArrayList("added_contacts");
        ArrayList declinedList = bundle.getParcelableArrayList("declined_contacts");

        if (NMSUtil.isNullOrEmpty(leftList) && NMSUtil.isNullOrEmpty(joinedList)
                && NMSUtil.isNullOrEmpty(removedList) && NMSUtil.isNullOrEmpty(addedList)
                && NMSUtil.isNullOrEmpty(declinedList)) {
            NMSLog.e(LOG_TAG, "invalid contact list");
            return new SyncResult(700, bundle);
        }

        Bundle queryResult = readBuffer(bundle);
        if (NMSUtil.isNullOrEmpty(queryResult)) {
            NMSLog.e(LOG_TAG, "no query result found");
            return new SyncResult(bundle, 700, 303);
        }

        final String resourceUrl = queryResult.getString("res_url");
        if (TextUtils.isEmpty(resourceUrl)) {
            NMSLog.e(LOG_TAG, "invalid resUrl");
            return new SyncResult(bundle, 700, 303);
        }

        attr = RcsGroupInfoAttribute.getRcsBuilder()
                .setAttrType(RcsGroupInfoAttribute.GroupAttrType.ATTR_STATE)
                .setChatId(bundle.getString("chat_id"))
                .setParticipants(leftList, "Left")
                .setParticipants(joinedList, "Joined")
                .setParticipants(removedList, "Removed")
                .setParticipants(addedList, "Added")
                .setParticipants(declinedList, "Declined")
                .setTimestamp(bundle.getString("timestamp"))
                .setResourceUrl(resourceUrl)
                .setObjectId(NMSUtil.getObjectID(resourceUrl))
                .build();

        return new SyncResult(bundle);
    }

    /**
     * Looks up the stored group row whose group_chat_id matches the bundle's and returns only its
     * chat_id and res_url columns.
     */
    private Bundle readBuffer(Bundle bundle) {
        List<String> columns = new ArrayList<>();
        columns.add("chat_id");
        columns.add("res_url");

        return getDbHelper().queryAttributesFromBufferDB(DatabaseUtil.getInternalUri("group_info"),
                columns, "group_chat_id==?", new String[] { bundle.getString("group_chat_id") });
    }

    @Override
    protected SyncResult getSyncEventPost(Bundle bundle) {
        // Runs before parseAttr, which reads chat_id from this same bundle.
        BundleHelper.modifyChatId(bundle);

        SyncResult result = parseAttr(bundle);
        if (result.mErrorCode == 200 && attr != null) {
            List<RcsGroupInfoAttribute> list = new ArrayList<>();
            list.add(attr);
            mSyncEventBase =
                    getSyncEventBuilder(bundle)
                            .setRequestReason("PostStateRequest")
                            .setRcsGroupInfoAttributeList(list)
                            .build();
        }

        return result;
    }

    @Override
    protected boolean isValidServerRequest(Bundle bundle) {
        if (TextUtils.isEmpty(bundle.getString("chat_id"))
                && TextUtils.isEmpty(bundle.getString("group_chat_id")))
            return false;
        else return !TextUtils.isEmpty(bundle.getString("timestamp"));
    }
}
