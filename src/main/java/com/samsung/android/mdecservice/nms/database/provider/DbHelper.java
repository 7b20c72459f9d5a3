/*
 * Reads and writes rows of the message buffer tables (SMS, WAP, MMS, RCS messages, RCS group info
 * and chatbot info) through the app's content provider, using the Context given at construction
 * for every ContentResolver call. Incoming data arrives as Bundles or message and group objects,
 * is mapped to ContentValues by the private builders, and is then inserted, bulk-inserted or
 * updated. Lookups match rows by resource URL, correlation id or tag, group chat id or service id,
 * and usually read only the first matching row. Cursors opened here are closed before each method
 * returns, except the one returned by queryBufferDBwithCorrelationTag.
 */
package com.samsung.android.mdecservice.nms.database.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.object.rcs.GroupInfoObject;
import com.samsung.android.mdecservice.nms.common.object.rcs.RcsMessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DbHelper {
    private static final String LOG_TAG = DbHelper.class.getSimpleName();
    /**
     * Source of the ContentResolver for every query, insert, update and delete below.
     */
    private final Context mContext;

    /**
     * Bundle keys that writeToBuffer copies into columns when the table is "rcscommon"; any other
     * key in the bundle is dropped.
     */
    private final Set<String> rcs_app_keys = new HashSet<>(Arrays.asList(
            "msg_context",
            "file_path",
            "date",
            "correlation_id",
            "correlation_tag"));

    /**
     * Bundle keys kept for "rcsgroups" rows; getBufferKeys adds rcs_groups_nms_keys to whatever
     * subset of these is present.
     */
    private final Set<String> rcs_groups_app_keys = new HashSet<>(Arrays.asList(
            "group_chat_id",
            "chat_id",
            "timestamp",
            "participants"));

    /**
     * Bundle keys kept for "chatbotinfo" rows.
     */
    private final Set<String> chat_bot_info_keys = new HashSet<>(Arrays.asList(
            "service_id",
            "date"));

    /**
     * Columns that every "rcsgroups" row gets even when the bundle lacks a key of that name;
     * getBufferColVal fills st_timestamp from the bundle's "timestamp" value.
     */
    private final Set<String> rcs_groups_nms_keys = new HashSet<>(Arrays.asList(
            "st_timestamp"));

    public DbHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the values for updating a chatbot info row: the bundle's "cif_json_content" goes to
     * cif_content, and "date" is stored both as given and in the form
     * NMSUtil.getDateFromDateString produces. Returns null for a null bundle, which updateToBuffer
     * treats as nothing to update.
     */
    private ContentValues getBioBufferValues(Bundle bundle) {
        if (bundle == null) {
            NMSLog.d(LOG_TAG, "getBioBufferValues: invalid data");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("cif_content",
                bundle.getString("cif_json_content"));
        values.put("date",
                bundle.getString("date"));
        values.put("date_formated",
                NMSUtil.getDateFromDateString(bundle.getString("date")));
        return values;
    }

    /**
     * Maps one buffer column name to the string stored for it. "participants" is serialised to
     * JSON, "msg_context" is converted by RcsMessageAttribute, "st_timestamp" reads the bundle's
     * "timestamp" key, and every other column reads the bundle key of the same name.
     */
    private String getBufferColVal(String key, Bundle bundle) {
        if (TextUtils.isEmpty(key) || bundle == null) {
            NMSLog.d(LOG_TAG, "getBufferColVal: invalid data");
            return null;
        }
        switch (key) {
            case "participants":
                return getParticipantsString(bundle.getParcelableArrayList(key));
            case "msg_context":
                return RcsMessageAttribute.getMessageContext(bundle.getString(key));
            case "st_timestamp":
                return bundle.getString("timestamp");
            default:
                return bundle.getString(key);
        }
    }

    /**
     * Picks which bundle keys become columns for the given table name. Tables other than the three
     * named ones keep every key of the bundle. For "rcsgroups", a bundle with keys group_chat_id,
     * timestamp and extra yields {group_chat_id, timestamp, st_timestamp}, since extra is dropped
     * and st_timestamp is always added.
     */
    private Set<String> getBufferKeys(String table, Bundle bundle) {

        if (bundle == null) {
            NMSLog.d(LOG_TAG, "getBufferKeys: invalid data");
            return null;
        }
        Set<String> bufferKeys = bundle.keySet();
        if (Objects.equals(table, "rcscommon")) {
            bufferKeys.retainAll(rcs_app_keys);
        } else if (Objects.equals(table, "rcsgroups")) {
            bufferKeys.retainAll(rcs_groups_app_keys);
            Set<String> rcs_group = new HashSet<>();
            rcs_group.addAll(rcs_groups_nms_keys);
            rcs_group.addAll(bufferKeys);
            return rcs_group;
        } else if (Objects.equals(table, "chatbotinfo")) {
            bufferKeys.retainAll(chat_bot_info_keys);
        }
        return bufferKeys;
    }

    /**
     * Maps a group object to a full group_info row, taking participants, ids and timestamps from
     * its attribute and res_url and lastmodseq from the object itself. Returns null when the
     * object or its attribute is null, so callers skip the write.
     */
    private ContentValues getGcBufferValues(GroupInfoObject groupObj) {
        if ((groupObj == null || groupObj.getGroupAttr() == null)) {
            NMSLog.d(LOG_TAG, "getGcBufferValues: invalid data");
            return null;
        }
        RcsGroupInfoAttribute groupAttr = groupObj.getGroupAttr();
        ContentValues values = new ContentValues();
        values.put("participants",
                getParticipantsString(groupAttr.getGroupParticipants()));
        values.put("chat_id", groupAttr.getChatId());
        values.put("group_chat_id", groupAttr.getGroupChatId());
        values.put("icon_timestamp", groupAttr.getIconTimestamp());
        values.put("st_timestamp", groupAttr.getStTimestamp());
        values.put("timestamp", groupAttr.getTimestamp());
        values.put("res_url", groupObj.getResourceURL());
        values.put("lastmodseq", groupObj.getLastModSeq());
        return values;
    }

    /**
     * Serialises participants to a JSON array text; null or empty input gives null rather than
     * "[]".
     */
    private String getParticipantsString(List<RcsGroupParticipantType> participants) {
        String gcParticipants = null;
        if (NMSUtil.isNullOrEmpty(participants)) {
            return gcParticipants;
        }

        JSONArray jsonArray = new JSONArray();
        for(RcsGroupParticipantType participant : participants) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // Each field is added only when non-empty, so a participant with no name and no
                // address becomes an empty object {} in the array.
                if (!TextUtils.isEmpty(participant.getName()))
                    jsonObject = jsonObject.put("name", participant.getName());
                if (!TextUtils.isEmpty(participant.getAddress()))
                    jsonObject = jsonObject.put("address", participant.getAddress());
                // yourown is written only when an address exists, using the address check rather
                // than a check on the flag itself.
                if (!TextUtils.isEmpty(participant.getAddress()))
                    jsonObject = jsonObject.put("yourown", participant.getYourOwn());
            } catch (JSONException e) {
                // On a JSON error the object built so far is still added below, since jsonObject
                // was already assigned before the failing put.
                e.printStackTrace();
            }
            if (jsonObject != null)
                jsonArray.put(jsonObject);
        }
        gcParticipants = jsonArray.toString();
        return gcParticipants;
    }


    /**
     * Builds the columns changed when a message is updated from a MessageAttribute; only
     * attributes that are set produce a column, and a null attribute yields empty values.
     */
    private ContentValues getUpdateMsgBufferValues(MessageAttribute msgAttr, String type) {
        ContentValues values = new ContentValues();

        if (msgAttr == null) {
            return values;
        }

        if (!TextUtils.isEmpty(msgAttr.getDate())) {
            // date_formated keeps the original timestamp text while date gets its millisecond form
            // from NMSUtil.
            values.put("date_formated", msgAttr.getDate());
            values.put("date", NMSUtil.convertTimeStampToMilliseconds(msgAttr.getDate()));
        }
        if (msgAttr.getToList() != null) {
            ArrayList<String> toList = new ArrayList<>(msgAttr.getToList());
            values.put("_to", NMSUtil.getCommaSeparatedNumbers(toList));
        }
        if (!TextUtils.isEmpty(msgAttr.getSdSimIndex())) {
            values.put("sim_slot", msgAttr.getSdSimIndex());
        }
        // Any non-empty read value marks the row read; its content is not inspected.
        if (!TextUtils.isEmpty(msgAttr.getReadMsg())) {
            values.put("read", 1);
        }
        // body is updated only for SMS rows; other types keep their stored text.
        if (!TextUtils.isEmpty(msgAttr.getTxtContent()) && "sms".equals(type)) {
            values.put("body", msgAttr.getTxtContent());
        }

        return values;
    }

    /**
     * Looks up a message by resource URL in the SMS table when type is "sms" and in the MMS table
     * otherwise, and returns an update-flagged attribute carrying its stored date_formated.
     * Returns null when no row matches or the stored date is empty.
     */
    public MessageAttribute checkResendRequestedMsg(String resUrl, String type) {
        Uri telephonyUri;
        if ("sms".equals(type)) {
            telephonyUri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/smsmessages");
        } else {
            telephonyUri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmsmessage");
        }

        // m_id is projected for every non-SMS type, but it is read below only when the type is
        // exactly "mms".
        String[] projection = "sms".equals(type) ?
                new String[]{"date_formated"} :
                new String[] {"date_formated", "m_id"};

        Cursor cursor = null;
        try {
            String whereClause = "res_url=?";
            String[] selectionArgs = {resUrl};
            cursor = mContext.getContentResolver().query(telephonyUri, projection, whereClause, selectionArgs, null);
            if (!NMSUtil.moveToFirst(cursor))
                return null;

            String date = cursor.getString(cursor.getColumnIndex("date_formated"));
            if (TextUtils.isEmpty(date))
                return null;

            MessageAttribute.Builder Builder = MessageAttribute.getBuilder();
            Builder.setDate(date).setAttrForUpdate(true);
            if ("mms".equals(type)) {
                Builder.setMessageID(cursor.getString(cursor.getColumnIndex("m_id")));
            }
            return Builder.build();
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Deletes rows from the given URI through the resolver and returns the deleted row count, or 0
     * for a null URI.
     */
    public int deleteTable(Uri uri, String where, String[] whereArgs) {
        if (uri == null) {
            NMSLog.d(LOG_TAG, "Not handled Uri");
            return 0;
        }
        // The five buffer URIs are rewritten with a trailing "/" before the delete, so the
        // provider receives that form; any other URI is passed unchanged.
        if (NmsProviderConstant.Uris.BUFFER_DB_SMS_URI.equals(uri)
                || NmsProviderConstant.Uris.BUFFER_DB_MMSSMS_URI.equals(uri)
                || NmsProviderConstant.Uris.BUFFER_DB_CALL_URI.equals(uri)
                || NmsProviderConstant.Uris.BUFFER_DB_WAP_URI.equals(uri)
                || NmsProviderConstant.Uris.BUFFER_DB_MMS_URI.equals(uri))
            uri = Uri.parse(uri.toString() + "/");

        ContentResolver resolver = mContext.getContentResolver();
        return resolver.delete(uri, where, whereArgs);
    }

    /**
     * Reports whether a chatbot info row has this service_id; an empty id returns false without
     * querying.
     */
    public boolean existsInCifTable(String id) {
        Cursor cursor = null;

        if (TextUtils.isEmpty(id)) {
            NMSLog.d(LOG_TAG, "invalid id" + id);
            return false;
        }

        NMSLog.d(LOG_TAG, "existsInCifTable, id:" + id);

        try {
            String whereClause = "service_id=?";
            String[] whereArgs = {id};
            cursor = mContext.getContentResolver().query(
                    Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo"),
                    new String[]{"service_id"},
                    whereClause, whereArgs, null);
            // True as soon as the cursor has a first row; the row's content is not read.
            return NMSUtil.moveToFirst(cursor);
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Same existence check as existsInCifTable, but against the rcsgroups table keyed by
     * group_chat_id.
     */
    public boolean existsInGroupTable(String id) {
        Cursor cursor = null;

        if (TextUtils.isEmpty(id)) {
            NMSLog.d(LOG_TAG, "invalid id" + id);
            return false;
        }

        NMSLog.d(LOG_TAG, "existsInGroupTable, id:" + id);

        try {
            String whereClause = "group_chat_id=?";
            String[] whereArgs = {id};
            cursor = mContext.getContentResolver().query(
                    Uri.parse(NmsProviderConstant.CONTENT_URI + "/rcsgroups"),
                    new String[]{"group_chat_id"},
                    whereClause, whereArgs, null);
            return NMSUtil.moveToFirst(cursor);
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * True when a chatbot info row exists for the bundle's service_id whose stored date is at
     * least the bundle's date; the comparison is done by the provider query with both values bound
     * as strings.
     */
    public boolean existsSameOrLatestDateCif(Bundle bundle) {
        try (Cursor cursor =
                     mContext.getContentResolver().query(
                             Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo"),
                             new String[]{"service_id"},
                             "service_id=? AND date>=?",
                             new String[]{bundle.getString("service_id"),
                                     bundle.getString("date")}, null)) {
            if (NMSUtil.moveToFirst(cursor))
                return true;
        }
        return false;
    }

    /**
     * Finds which buffer table holds the message named by the event bundle. The keys are tried in
     * a fixed order, resource URL, then correlation tag, then correlation id, and each later key
     * is used only while the result is still "unknown" and that key is non-empty. With no usable
     * key the result stays "unknown".
     */
    public String getDataTypeFromBufferDB(Bundle rcsNmsEventBundle) {
        String whereClause;
        String[] whereArgs;
        String type = "unknown";

        String resourceUrl = rcsNmsEventBundle.getString("resourceURL");
        String correlationTag = rcsNmsEventBundle.getString("correlationTag");
        String correlationId = rcsNmsEventBundle.getString("correlationId");
        if (!TextUtils.isEmpty(resourceUrl)) {
            whereClause = "res_url=?";
            whereArgs = new String[]{resourceUrl};
            type = queryBufferDB(whereClause, whereArgs);
        }
        if (type.equals("unknown") && !TextUtils.isEmpty(correlationTag)) {
            whereClause = "correlation_tag=?";
            whereArgs = new String[]{correlationTag};
            type = queryBufferDB(whereClause, whereArgs);
        }
        if (type.equals("unknown") && !TextUtils.isEmpty(correlationId)) {
            whereClause = "correlation_id=?";
            whereArgs = new String[]{correlationId};
            type = queryBufferDB(whereClause, whereArgs);
        }

        return type;
    }

    /**
     * Returns true when the stored chatbot info date for this service id is not later than the
     * given date, after converting the given date to milliseconds. For example a stored 1000 and a
     * new date converting to 2000 gives true, while stored 3000 gives false. Missing input or no
     * stored row gives false.
     */
    public boolean isLatestObject(String id, String date) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(date)) {
            NMSLog.d(LOG_TAG, "invalid date or botServiceId");
            return false;
        }
        date = NMSUtil.convertTimeStampToMilliseconds(date);

        NMSLog.d(LOG_TAG, "isLatestObject, botServiceId:" + id + ", newDate: " + date);

        try {
            String whereClause = "service_id=?";
            String[] whereArgs = {id};
            String[] projection = {"date"};
            cursor = mContext.getContentResolver().query(
                    Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo"),
                    projection, whereClause, whereArgs, null);
            if (!NMSUtil.moveToFirst(cursor)) {
                return false;
            }
            String dbDateStr = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            // The stored date column is parsed as a decimal long, so it must hold millisecond text
            // for the comparison to run.
            Long dbDate = Long.valueOf(dbDateStr);
            if (dbDate <= Long.valueOf(date))
                return true;
            return false;
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Checks whether the icon timestamp in the given attribute is the same as or older than the
     * one stored in group_info for its group chat id. Returns false when no group row exists.
     */
    public boolean isOlderIcon(RcsGroupIconAttribute groupIconAttribute) {
        Bundle queryResult;
        List<String> listcols = new ArrayList<>();
        listcols.add("icon_timestamp");
        queryResult = queryAttributesFromBufferDB(DatabaseUtil.getInternalUri("group_info"),
                listcols,
                "group_chat_id=?", new String[]{groupIconAttribute.getGroupChatId()});

        if (queryResult == null) {
            NMSLog.d(LOG_TAG, "no gio object exist");
            return false;
        }
        NMSLog.d(LOG_TAG, "db icon timestamp: " + queryResult.getString("icon_timestamp"));
        return NMSUtil.isDateSameOrOlder(groupIconAttribute.getIconTimestamp(),
                queryResult.getString("icon_timestamp"));
    }

    /**
     * Returns true only when a row already exists for this service_id, after passing the bundle to
     * updateToBuffer.
     */
    public boolean isUpdatableData(Bundle cifJson) {
        // The row count from updateToBuffer is not checked, so true means the row existed before
        // the update, not that any column changed.
        if (existsInCifTable(cifJson.getString("service_id"))) {
            updateToBuffer(cifJson, "cif");
            return true;
        }
        return false;
    }

    /**
     * Reads one column from the first RCS buffer row matching the selection; null when nothing
     * matches.
     */
    public String queryAttributeFromBufferDB(String what, String where, String[] arguments) {
        Cursor cs = null;
        NMSLog.d(LOG_TAG, "queryAttributeFromBufferDB");
        try {
            cs = mContext.getContentResolver().query(
                    DatabaseUtil.getUriForBufferDB("rcs"),
                    new String[]{what},
                    where,
                    arguments,
                    null);

            if (!NMSUtil.moveToFirst(cs))
                return null;
            NMSLog.d(LOG_TAG, "cs.getString(cs.getColumnIndexOrThrow(what)" +
                    cs.getString(cs.getColumnIndexOrThrow(what)));
            return cs.getString(cs.getColumnIndexOrThrow(what));
        } finally {
            NMSUtil.closeCursor(cs);
        }
    }

    /**
     * Reads the listed columns from the first matching row into a Bundle keyed by column name,
     * with every value read as a string. Returns null for a null URI or list and when no row
     * matches.
     */
    public Bundle queryAttributesFromBufferDB(Uri uri, List<String> listcols, String where, String[] arguments) {
        Cursor cs = null;
        Bundle dbAttr = null;
        NMSLog.d(LOG_TAG, "queryAttributesFromBufferDB");
        if (uri == null || listcols == null) {
            NMSLog.d(LOG_TAG, "invalid data");
            return null;
        }
        // Each listed name must also be a column in the result, or getColumnIndexOrThrow fails
        // when the bundle is filled.
        String[] cols = listcols.toArray(new String[listcols.size()]);

        try {
            cs = mContext.getContentResolver().query(
                    uri,
                    cols,
                    where,
                    arguments,
                    null);

            if (NMSUtil.moveToFirst(cs)) {
                dbAttr = new Bundle();
                for (String what : listcols) {
                    dbAttr.putString(what, cs.getString(cs.getColumnIndexOrThrow(what)));
                }
                NMSLog.d(LOG_TAG, "queryAttributeFromBufferDB: bundle =" + dbAttr);
            }
            return dbAttr;
        } finally {
            NMSUtil.closeCursor(cs);
        }
    }

    /**
     * Classifies a selection by trying the tables in a fixed order, SMS, then WAP, then MMS, then
     * RCS common, and returning the type of the first table with a matching row. The same
     * selection is run against each table, so its columns must exist in all of them.
     */
    public String queryBufferDB(String whereClause, String[] whereArgs) {
        Cursor cs = null;
        Uri uri;
        String[] smsProjection1 = {"_id"};

        try {
            // Check SMSMessage DB
            uri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/smsmessages");
            cs = mContext.getContentResolver().query(uri, smsProjection1, whereClause, whereArgs, null);
            if (NMSUtil.moveToFirst(cs)) {
                NMSLog.d(LOG_TAG, "return type = sms");
                return "sms";
            }

            // Check WAP DB
            uri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/wapmessages");
            // Each previous cursor is closed before the next query so at most one is open; the
            // finally block closes the last one.
            NMSUtil.closeCursor(cs);
            cs = mContext.getContentResolver().query(uri, smsProjection1, whereClause, whereArgs, null);
            if (NMSUtil.moveToFirst(cs)) {
                NMSLog.d(LOG_TAG, "return type = wap");
                return "wap";
            }

            // Check MMS DB
            uri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmsmessage");

            NMSUtil.closeCursor(cs);
            String[] smsProjection2 = {"_id",
                    "text"};
            cs = mContext.getContentResolver().query(uri, smsProjection2, whereClause, whereArgs, null);
            if (NMSUtil.moveToFirst(cs)) {
                // An MMS notification row is marked by "mms_noti" in its text column
                String msgType = cs.getString(cs.getColumnIndexOrThrow("text"));
                if ("mms_noti".equals(msgType)) {
                    NMSLog.d(LOG_TAG, "return type = mms_noti");
                    return "mms_noti";
                }
                NMSLog.d(LOG_TAG, "return type = mms");
                return "mms";
            }

            // check Rcs Common
            uri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/rcscommon");
            NMSUtil.closeCursor(cs);
            String[] smsProjection3 = {"_id",
                    "msg_context"};
            cs = mContext.getContentResolver().query(uri, smsProjection3, whereClause, whereArgs, null);
            // An RCS row counts only when its msg_context maps to a non-empty app message context;
            // otherwise the result falls through to "unknown".
            if (NMSUtil.moveToFirst(cs)) {
                String rcsMsgContext = cs.getString(cs.getColumnIndexOrThrow("msg_context"));
                String appRcsMsgContext = RcsMessageAttribute.getAppMessageContext(rcsMsgContext);
                if (!TextUtils.isEmpty(appRcsMsgContext)) {
                    NMSLog.d(LOG_TAG, "return type = rcs");
                    return "rcs";
                }
            }

            NMSLog.d(LOG_TAG, "return type = unknown");
            return "unknown";
        } finally {
            NMSUtil.closeCursor(cs);
        }
    }

    /**
     * Runs one query against uri and returns the value of projection[0] from the first matching
     * row. The selection is chosen by the first usable key: correlation id and tag together
     * (matching either), id alone, tag alone, resource URL, then group chat id. With no key, or on
     * any exception during the query, it returns null.
     */
    public String queryBufferDBForCursor(Uri uri, String[] projection, String corIdValue,
                                         String corTagValue, String resUrl, String grpChatId) {
        String whereClause = null;
        String[] whereArgs = null;
        Cursor cs = null;
        NMSLog.d(LOG_TAG, "queryBufferDBForCursor " + " coId: " + corIdValue +
                " coTag: " + corTagValue);
        if (uri == null)
            return null;

        if (!TextUtils.isEmpty(corIdValue) && !TextUtils.isEmpty(corTagValue)) {
            whereClause = "correlation_id=? OR correlation_tag=?";
            whereArgs = new String[]{corIdValue, corTagValue};
        } else if (!TextUtils.isEmpty(corIdValue)) {
            whereClause = "correlation_id=?";
            whereArgs = new String[]{corIdValue};
        } else if (!TextUtils.isEmpty(corTagValue)) {
            whereClause = "correlation_tag=?";
            whereArgs = new String[]{corTagValue};
        } else if (!TextUtils.isEmpty(resUrl)) {
            whereClause = "res_url=?";
            whereArgs = new String[]{resUrl};
        } else if (!TextUtils.isEmpty(grpChatId)) {
            whereClause = "group_chat_id=?";
            whereArgs = new String[]{grpChatId};
        } else {
            NMSLog.d(LOG_TAG, "not a valid request");
            return null;
        }

        try {
            cs = mContext.getContentResolver().query(uri, projection, whereClause, whereArgs, null);
            if (!NMSUtil.moveToFirst(cs))
                return null;
            else
                return cs.getString(cs.getColumnIndexOrThrow(projection[0]));
        } catch (Exception e) {
            NMSLog.e(LOG_TAG, " query error");
        } finally {
            NMSUtil.closeCursor(cs);
        }
        return null;
    }

    /**
     * Reads one field from the first RCS buffer row matching the correlation id or tag; resource
     * URL and group chat id are not used.
     */
    public String queryBufferDBRCS(String fieldName, String corIdValue, String corTagValue) {
        NMSLog.d(LOG_TAG, "queryBufferDBRCS");
        String[] projection = {fieldName};
        return queryBufferDBForCursor(DatabaseUtil.getUriForBufferDB("rcs"),
                projection, corIdValue, corTagValue, null, null);
    }

    /**
     * Returns the _id value read from the single result row of a query projecting MIN(_id)
     * alongside _id; returns 0 when the query yields no row.
     */
    public int queryBufferDBSmallestTelephonyId(Uri uri) {
        int id = 0;
        String[] projection = {"MIN(_id)",
                "_id"};

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
            if (NMSUtil.moveToFirst(cursor))
                id = cursor.getInt(
                        cursor.getColumnIndexOrThrow(
                                "_id"));
            return id;
        } finally {
            NMSUtil.closeCursor(cursor);
        }
    }

    /**
     * Returns the open cursor of rows with this correlation tag, ordered by _id ascending; the
     * caller must close it.
     */
    public Cursor queryBufferDBwithCorrelationTag(Uri uri, String correlationTag) {
        NMSLog.d(LOG_TAG, "queryBufferDBwithCorrelationTag" + ", uri :" + uri +
                ", correlationTag : " + correlationTag);
        String[] projection =
                {"correlation_tag"};
        String selection = "correlation_tag=?";
        String[] selectionArgs = {correlationTag};
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.query(uri, projection, selection, selectionArgs,
                "_id ASC");
    }

    /**
     * Copies query results into the given bundle and returns that same bundle. Every matching row
     * is visited: values of "recipients" are collected from all rows into one list, while any
     * other column is overwritten by each later row, so the last row wins. Columns missing from
     * the cursor are skipped.
     */
    public Bundle queryReplaceDB(Bundle bundle, Uri uri, String[] projection,
                                 String selection, String[] selectionArgs) {

        try (Cursor cursor = mContext.getContentResolver().query(uri, projection,
                selection, selectionArgs, null)) {
            ArrayList<String> recipientsList = new ArrayList<>();
            while (cursor != null && cursor.moveToNext()) {
                for (String column : projection) {
                    if ("recipients".equals(column)) {
                        recipientsList.add(cursor.getString(cursor.getColumnIndex(column)));
                        // The same list object is put on every row, so after the loop the bundle
                        // holds all recipients, one per row in cursor order.
                        bundle.putStringArrayList(column, recipientsList);
                    } else if (cursor.getColumnIndex(column) != -1) {
                        bundle.putString(column, cursor.getString(cursor.getColumnIndex(column)));
                    }
                }
            }
        }

        return bundle;
    }

    /**
     * Returns the sim_slot of the first row with this correlation tag in the named buffer table,
     * or -1 when none matches.
     */
    public int querySimSlotFromBufferDB(String dbName, String correlationTag) {
        int simSlot = -1;

        String whereClause = "correlation_tag=?";
        // String.valueOf turns a null tag into the text "null", so the query still runs and
        // matches on that text.
        String[] whereArgs = {String.valueOf(correlationTag)};
        String[] return_cols = {"sim_slot"};

        try (Cursor cs = mContext.getContentResolver().query(
                DatabaseUtil.getUriForBufferDB(dbName),
                return_cols,
                whereClause,
                whereArgs,
                null)) {
            if (!NMSUtil.moveToFirst(cs))
                return simSlot;
            simSlot = cs.getInt(cs.getColumnIndexOrThrow("sim_slot"));
            NMSLog.d(LOG_TAG, "query simSlot = " + simSlot);
        }
        return simSlot;
    }

    /**
     * Applies the values to every RCS buffer row matching the selection and returns the number of
     * rows updated, not an id.
     */
    public int updateBufferDB(ContentValues contentValues, String whereClause, String[] whereArgs) {
        int updateId = mContext.getContentResolver().update(DatabaseUtil.getUriForBufferDB("rcs"),
                contentValues,
                whereClause,
                whereArgs);
        NMSLog.d(LOG_TAG, "Update table :" + updateId);
        return updateId;
    }

    /**
     * Sets sync_status on every row of the named buffer table whose res_url equals resUrl; the
     * updated count is not returned.
     */
    public void updateSyncStatus(String dbName, String resUrl, String status) {
        NMSLog.d(LOG_TAG, "updateSyncStatus = " + status);
        ContentValues values = new ContentValues();
        values.put("sync_status", status);
        mContext.getContentResolver().update(DatabaseUtil.getUriForBufferDB(dbName),
                values, "res_url=?", new String[]{resUrl});
    }

    /**
     * Updates the group_info row with the group's chat id from the group object's full column set,
     * returning the updated row count or 0 when no values could be built.
     */
    public int updateToBuffer(GroupInfoObject groupObj) {
        ContentValues values = getGcBufferValues(groupObj);
        RcsGroupInfoAttribute groupAttr = groupObj.getGroupAttr();
        return (NMSUtil.isNullOrEmpty(values)) ? 0 :
                mContext.getContentResolver().update(DatabaseUtil.getInternalUri("group_info"), values,
                        "group_chat_id=?",
                        new String[]{(groupAttr != null) ? groupAttr.getGroupChatId() : null});
    }

    /**
     * Maps each bundle to a row for the table named by type, using getBufferKeys to pick the
     * columns and getBufferColVal to fill them, then inserts every row in one bulkInsert. If any
     * bundle yields no columns the method returns early and nothing from the list is written.
     */
    public void writeToBuffer(String type, List<Bundle> list) {
        if (type == null || NMSUtil.isNullOrEmpty(list)) {
            NMSLog.d(LOG_TAG, "invalid data" + type);
            return;
        }
        NMSLog.d(LOG_TAG, "writeToBuffer: list " + list.size());
        ContentValues[] cvArray = new ContentValues[list.size()];
        Set<String> cols;
        for (int index = 0; index < list.size(); index++) {
            Bundle bundle = list.get(index);
            ContentValues values = new ContentValues();
            NMSLog.d(LOG_TAG, "is relay: " + bundle.getBoolean("is-relay"));
            // Key selection compares type exactly with the table names, while the insert target
            // below is chosen by substring match.
            cols = getBufferKeys(type, bundle);
            if (NMSUtil.isNullOrEmpty(cols))
                return;

            for (String col : cols) {
                if (!TextUtils.isEmpty(col))
                    values.put(col, getBufferColVal(col, bundle));
            }
            cvArray[index] = values;
        }
        // A type containing none of the three names builds the rows but inserts nothing.
        if (type.contains("rcscommon")) {
            mContext.getContentResolver().bulkInsert(DatabaseUtil.getUriForBufferDB("rcs"), cvArray);
        } else if (type.contains("rcsgroups")) {
            mContext.getContentResolver().bulkInsert(DatabaseUtil.getInternalUri("group_info"), cvArray);
        } else if (type.contains("chatbotinfo")) {
            mContext.getContentResolver().bulkInsert(DatabaseUtil.getUriForBufferDB("cif"), cvArray);
        }
    }

    /**
     * Updates RCS buffer rows by correlation keys: with both, rows matching either one are
     * updated; with one, only that key is used; with neither, nothing is updated and 0 is
     * returned.
     */
    public int updateBufferDB(ContentValues values, String coId, String coTag) {
        String whereClause;
        String[] whereArgs;
        NMSLog.d(LOG_TAG, "updateBufferDB");
        if (!TextUtils.isEmpty(coId) && !TextUtils.isEmpty(coTag)) {
            whereClause = "correlation_id=? OR correlation_tag=?";
            whereArgs = new String[]{coId, coTag};
        } else if (!TextUtils.isEmpty(coId)) {
            whereClause = "correlation_id=?";
            whereArgs = new String[]{coId};
        } else if (!TextUtils.isEmpty(coTag)) {
            whereClause = "correlation_tag=?";
            whereArgs = new String[]{coTag};
        } else {
            NMSLog.e(LOG_TAG, "coId and coTag are null");
            return 0;
        }
        return updateBufferDB(values, whereClause, whereArgs);
    }

    /**
     * Only the "cif" type is handled: the chatbot info row with the bundle's service_id is updated
     * from getBioBufferValues. Any other type, or a null bundle, returns 0 without touching the
     * database.
     */
    public int updateToBuffer(Bundle jsonResp, String type) {
        String whereClause = null;
        String[] whereArgs = null;
        ContentValues values = null;
        if ("cif".equals(type)) {
            values = getBioBufferValues(jsonResp);
            whereClause = "service_id=?";
            whereArgs = new String[]{jsonResp.getString("service_id")};
        }
        if (values == null || values.size() == 0)
            return 0;

        return mContext.getContentResolver().update(DatabaseUtil.getUriForBufferDB(type),
                values,
                whereClause,
                whereArgs);
    }

    /**
     * Marks the matching row of the message's table as "Updating" and returns its _bufferdbid. The
     * table comes from getDataTypeFromBufferDB, and an "unknown" type returns null before any
     * write. Rows are matched by resource URL when the bundle has one, otherwise by correlation id
     * or tag, and the same selection is reused for the read below. When msgAttr is given, its
     * changed fields are written together with the status.
     */
    public String updateBufferDB(Bundle rcsNmsEventBundle, MessageAttribute msgAttr) {
        String dataType = getDataTypeFromBufferDB(rcsNmsEventBundle);
        String resUrl = rcsNmsEventBundle.getString("resourceURL");
        ContentValues contentValue = new ContentValues();
        String bufferDbId = null;
        Cursor cs = null;
        if ("unknown".equals(dataType)) {
            NMSLog.d(LOG_TAG, "No Matching DB. cannot update");
            return null;
        }
        String whereClause = "res_url=?";
        String[] whereArgs = {resUrl};
        if (TextUtils.isEmpty(resUrl)) {
            String coTag = rcsNmsEventBundle.getString("correlationTag");
            String coId = rcsNmsEventBundle.getString("correlationId");
            if (!TextUtils.isEmpty(coId) && !TextUtils.isEmpty(coTag)) {
                whereClause = "correlation_id=? OR correlation_tag=?";
                whereArgs = new String[]{coId, coTag};
            } else if (!TextUtils.isEmpty(coId)) {
                whereClause = "correlation_id=?";
                whereArgs = new String[]{coId};
            } else {
                whereClause = "correlation_tag=?";
                whereArgs = new String[]{coTag};
            }
        }
        if (msgAttr != null) {
            contentValue = getUpdateMsgBufferValues(msgAttr, dataType);
        }

        //update the matching rows with syncstatus
        contentValue.put("sync_status", "Updating");
        mContext.getContentResolver().update(DatabaseUtil.getUriForBufferDB(dataType),
                contentValue,
                whereClause,
                whereArgs);

        //from the same table retrieve bufferDbId for the same key.
        try {
            // _bufferdbid is read from the first row matching the same key after the update; null
            // when no row matches.
            String[] bufferDbProjection = {"_bufferdbid"};
            cs = mContext.getContentResolver().query(
                    DatabaseUtil.getUriForBufferDB(dataType),
                    bufferDbProjection,
                    whereClause,
                    whereArgs,
                    null);
            if (!NMSUtil.moveToFirst(cs))
                return null;
            bufferDbId = cs.getString(cs.getColumnIndexOrThrow("_bufferdbid"));
        } finally {
            NMSUtil.closeCursor(cs);
        }

        return bufferDbId;
    }

    /**
     * Inserts one RCS message row built from the object and its attribute, with the date stored in
     * milliseconds and recipients joined by NMSUtil into one comma-separated string. A null object
     * or attribute writes nothing.
     */
    public void writeToBuffer(RcsMessageObject msgObj) {
        if (msgObj == null || msgObj.getAttr() == null) {
            NMSLog.d(LOG_TAG, "invalid data");
            return;
        }

        RcsMessageAttribute rcsMsgAttr = msgObj.getAttr();
        ContentValues values = new ContentValues();
        values.put("msg_context", rcsMsgAttr.getMsgContext());
        values.put("file_path", rcsMsgAttr.getFilePath());
        values.put("date",
                (NMSUtil.convertTimeStampToMilliseconds(rcsMsgAttr.getDate())));

        values.put("correlation_id", msgObj.getCorrelationId());
        values.put("correlation_tag", msgObj.getCorrelationTag());
        values.put("thumbnail_url", msgObj.getThumbnailUrl());
        values.put("payload_url", msgObj.getPayloadUrl());
        values.put("res_url", msgObj.getResourceURL());
        values.put("lastmodseq", msgObj.getLastModSeq());
        // The recipient list is copied before being joined, so a null list from the attribute
        // would fail here.
        ArrayList<String> toList = new ArrayList<>(rcsMsgAttr.getToList());
        values.put("_to", NMSUtil.getCommaSeparatedNumbers(toList));
        values.put("content_type", rcsMsgAttr.getContentType());
        values.put("chat_id", rcsMsgAttr.getChatId());
        mContext.getContentResolver().insert(DatabaseUtil.getUriForBufferDB("rcs"), values);
    }

    /**
     * Inserts a new group_info row from the group object; nothing is written when no values can be
     * built.
     */
    public void writeToBuffer(GroupInfoObject groupObj) {
        ContentValues values = getGcBufferValues(groupObj);
        if (NMSUtil.isNullOrEmpty(values))
            return;
        mContext.getContentResolver().insert(DatabaseUtil.getInternalUri("group_info"), values);
    }
}
