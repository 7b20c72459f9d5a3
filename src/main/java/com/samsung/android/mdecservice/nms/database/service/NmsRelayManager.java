/*
 * Relays outgoing SMS, MMS and RCS messages into the server sync pipeline, and reports outcomes
 * back to remote clients registered as callbacks. For SMS and MMS, a buffer-database lookup by
 * correlation tag decides the path. A known message that already has a resource URL is published
 * as a pending update. Otherwise a post event is published, and a local buffer row is inserted
 * first only when the message is new. RCS relays are handed to a request built by
 * RcsRequestFactory. Every broadcast and every register or unregister call takes mCallbackLock, so
 * only one RemoteCallbackList broadcast runs at a time.
 */
package com.samsung.android.mdecservice.nms.database.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.INmsServiceCallback;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.request.BaseRequest;
import com.samsung.android.mdecservice.nms.database.request.RcsRequestFactory;
import com.samsung.android.mdecservice.nms.database.util.AttributeHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.database.util.SyncResultHandler;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NmsRelayManager {

  /**
   * The content resolver is fetched once here from the context, and every query, insert and update
   * in the class goes through it.
   */
  public NmsRelayManager(Context context, INmsClientManager nmsClientManager,
      INmsDatabaseManagerInternal nmsDatabaseManagerInternal) {
    mContext = context;
    mNmsClientMan = nmsClientManager;
    mNmsDbMan = nmsDatabaseManagerInternal;
    mResolver = mContext.getContentResolver();
  }

  private static final String LOG_TAG = NmsRelayManager.class.getSimpleName();
  protected final Context mContext;
  /**
   * Receives every sync event this class publishes, and is also handed to RcsRequestFactory for
   * RCS relays.
   */
  protected INmsClientManager mNmsClientMan;
  /**
   * Supplies the SIM profile manager used to resolve the sender number, and is passed into
   * attribute parsing, result handling and RCS request building.
   */
  protected INmsDatabaseManagerInternal mNmsDbMan;
  private ContentResolver mResolver = null;
  /**
   * Remote clients added through registerNmsCallback; RemoteCallbackList drops an entry by itself
   * when its process dies, and every broadcast over it runs under mCallbackLock.
   */
  public final RemoteCallbackList<INmsServiceCallback>
      mCallbacks = new RemoteCallbackList<INmsServiceCallback>();

  /**
   * Parses the "sim_slot" string as a decimal phone id, maps it to the slot bound to the selected
   * mode, and returns that slot's number; a missing or non-numeric value makes Integer.parseInt
   * throw NumberFormatException before any lookup happens.
   */
  private String getValidMsisdn(Bundle rbmMessageInfo) {
    int slotId = mNmsDbMan.getSimProfileManager().getSimSlotBoundToSelectedModeByPhoneId(
        Integer.parseInt(rbmMessageInfo.getString("sim_slot")));
    return mNmsDbMan.getSimProfileManager().getMsisdn(slotId);
  }

  /**
   * Shared by all four notify methods and by register and unregister, because RemoteCallbackList
   * throws IllegalStateException if beginBroadcast is called again before finishBroadcast.
   */
  private final Object mCallbackLock = new Object();

  /**
   * Looks up the buffer table named by databaseName for a row with the given correlation tag.
   * Returns null when no row matches; otherwise returns the first row's columns, each stored as a
   * string under its column name. The relay methods treat a non-empty result as a resend of an
   * earlier relay.
   */
  public Bundle checkIfMessageResend(String databaseName, String[] fetchColumns,
      String correlationtag) {

    Bundle bundle = null;

    try (Cursor cursor = mResolver.query(
        DatabaseUtil.getUriForBufferDB(databaseName), fetchColumns,
        "correlation_tag=?",
        new String[]{correlationtag}, null)) {
      // Only the first matching row is copied, even if several rows share the tag, as happens with
      // a multi-recipient SMS.
      if (NMSUtil.moveToFirst(cursor)) {
        bundle = new Bundle();
        List<String> columns;
        // With a null or empty projection, every column the cursor returned is copied instead.
        if (!NMSUtil.isNullOrEmpty(fetchColumns)) {
          columns = Arrays.asList(fetchColumns);
        } else {
          NMSLog.d(LOG_TAG,
              "Not recommend to query with null projection. "
                  + "Null Projection Query is too inefficient.");
          columns = Arrays.asList(cursor.getColumnNames());
        }
        for (String field : columns) {
          NMSLog.d(LOG_TAG, "key =" + field + ", value =" + cursor
              .getString(cursor.getColumnIndex(field)));
          bundle.putString(field, cursor.getString(cursor.getColumnIndex(field)));
        }
      }
    }
    return bundle;
  }

  /**
   * Each registered client is called in turn. A RemoteException from one client is printed and the
   * loop goes on, so the others still receive the list; finishBroadcast closes the broadcast
   * opened by beginBroadcast.
   */
  public void notifyRcsCapabilityChanged(List<Bundle> rcsCapabilityResult) {
    synchronized (mCallbackLock) {
      final int count = mCallbacks.beginBroadcast();
      for (int i = 0; i < count; i++) {
        try {
          mCallbacks.getBroadcastItem(i).onRcsCapabilityChanged(
              rcsCapabilityResult);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
      mCallbacks.finishBroadcast();
    }
  }

  /**
   * Same broadcast pattern as notifyRcsCapabilityChanged, delivering RCS relay results through
   * onRelayRcsCompleted.
   */
  public void notifyRelayRcsResult(List<Bundle> relayRcsResult) {
    synchronized (mCallbackLock) {
      final int count = mCallbacks.beginBroadcast();
      for (int i = 0; i < count; i++) {
        try {
          mCallbacks.getBroadcastItem(i).onRelayRcsCompleted(
              relayRcsResult);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
      mCallbacks.finishBroadcast();
    }
  }

  /**
   * Same broadcast pattern, delivering SMS and MMS relay results together with their timestamp
   * through onRelayCompleted.
   */
  public void notifyRelayResult(List<Bundle> relayResult, String timeStamp) {
    synchronized (mCallbackLock) {
      final int count = mCallbacks.beginBroadcast();
      for (int i = 0; i < count; i++) {
        try {
          mCallbacks.getBroadcastItem(i).onRelayCompleted(
              relayResult, timeStamp);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
      mCallbacks.finishBroadcast();
    }
  }

  /**
   * Selects rows at uri by resource URL when the bundle has one, else by correlation tag; for
   * example, an empty "resourceURL" with tag "t1" selects correlation_tag='t1'. Each row becomes a
   * result bundle carrying failure_reason -1 and the given result code, and all of them go out in
   * one onRelayCompleted call. Returns the tags of the matched rows, or null when the query yields
   * no cursor or no object id can be derived from the resource URL.
   */
  public List<String> notifySendRelayResult(Uri uri, String dataType, Bundle bundle, int result) {
    String resourceUrl = bundle.getString("resourceURL");
    String correlationTag = bundle.getString("correlationTag");
    String date = bundle.getString("date");
    String messageId = bundle.getString("messageId");
    String[] selectionArgs;
    String dbColumnName;
    if (TextUtils.isEmpty(resourceUrl)) {
      selectionArgs = new String[]{correlationTag};
      dbColumnName = "correlation_tag=?";
    } else {
      selectionArgs = new String[]{resourceUrl};
      dbColumnName = "res_url=?";
    }
    String[] projection = {
        "_id",
        "_bufferdbid",
        "correlation_tag",
    };
    Cursor cursor = null;
    try {
      cursor = mResolver.query(uri, projection,
          dbColumnName, selectionArgs, null);
      // A null cursor returns before any broadcast, so clients get no notice in that case.
      if (cursor == null) {
        return null;
      }

      List<Bundle> relayerResult = new ArrayList<>();
      List<String> correlationList = new ArrayList<>();
      while (cursor.moveToNext()) {
        String rowid = cursor.getString(cursor.getColumnIndexOrThrow(
            "_id"));
        String bufferdbid = cursor.getString(cursor.getColumnIndexOrThrow(
            "_bufferdbid"));
        String correlation = cursor.getString(cursor.getColumnIndexOrThrow(
            "correlation_tag"));
        NMSLog.d(LOG_TAG, "TpRowID : " + rowid
            + ", bufferdbID : " + bufferdbid
            + ", correlation_tag : " + correlation);

        Bundle relayerResultInfo = new Bundle();
        relayerResultInfo.putString("rowid", rowid);
        relayerResultInfo.putString("bufferdbid", bufferdbid);
        relayerResultInfo.putString("data_type", dataType);
        relayerResultInfo.putString("message_id", messageId);
        relayerResultInfo.putInt("failure_reason", -1);
        relayerResultInfo.putString("correlation_tag", correlation);
        relayerResultInfo.putInt("result", result);
        relayerResult.add(relayerResultInfo);
        correlationList.add(correlation);
      }
      // The broadcast happens even when no row matched, in which case clients receive an empty
      // list; the bundle's date string is converted to milliseconds for the timestamp.
      notifyRelayResult(relayerResult, NMSUtil.convertTimeStampToMilliseconds(date));

      // This check runs only after clients were notified, so a null return does not mean nothing
      // was reported.
      if (TextUtils.isEmpty(NMSUtil.getObjectID(resourceUrl))) {
        return null;
      }
      return correlationList;
    } finally {
      // Runs on every exit, including the early null returns and any exception from the cursor
      // reads.
      NMSUtil.closeCursor(cursor);
    }
  }

  /**
   * Same broadcast pattern, forwarding the request type, tag, resource URL and RCS results through
   * onRequestToServerCompleted.
   */
  public void notifyServerRequestResult(String requestType, String correlationTag, String resourceUrl,
      List<Bundle> relayRcsResult) {
    synchronized (mCallbackLock) {
      final int count = mCallbacks.beginBroadcast();
      for (int i = 0; i < count; i++) {
        try {
          mCallbacks.getBroadcastItem(i).onRequestToServerCompleted(
              requestType, correlationTag, resourceUrl, relayRcsResult);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
      mCallbacks.finishBroadcast();
    }
  }

  /**
   * A null callback is ignored rather than passed to RemoteCallbackList.
   */
  public void registerNmsCallback(INmsServiceCallback callback) {
    if (callback != null) {
      synchronized (mCallbackLock) {
        mCallbacks.register(callback);
      }
    }
  }

  /**
   * The handler is built before validation so that both failure paths, an empty list and a factory
   * that returns no request, report through handleError with an empty SyncResult.
   */
  public void sendRelayRCS(String correlationTag, List<Bundle> relayRcsMessageInfo) {
    SyncResultHandler reAuthHandler = new SyncResultHandler(
        mNmsDbMan, correlationTag, "rcs", "", false);
    if (NMSUtil.isNullOrEmpty(relayRcsMessageInfo)) {
      NMSLog.e(LOG_TAG, "invalid relay request");
      reAuthHandler.handleError(new SyncResult());
      return;
    }

    RcsRequestFactory factory = new RcsRequestFactory(
        mNmsClientMan, mNmsDbMan, mContext);

    // The factory picks the request kind from the message context of the first bundle only, while
    // prepare receives the whole list.
    BaseRequest request = factory.getRequest(correlationTag, "post",
        BundleHelper.getMessageContext(relayRcsMessageInfo.get(0)), true);

    if (request == null) {
      reAuthHandler.handleError(new SyncResult());
      return;
    }

    request.prepare(relayRcsMessageInfo);
  }

  /**
   * Only the first bundle of relayMMSInfo is read; payLoadInfoList supplies the attachments.
   */
  public void sendrelayMMS(List<Bundle> relayMMSInfo, List<Bundle> payLoadInfoList) {
    if (relayMMSInfo == null) {
      NMSLog.d(LOG_TAG, "relayMMSInfo is null");
      return;
    }
    // Rejects the call when the list is empty, when the first bundle has no correlation tag, or
    // when there is nothing to send at all: no payload list, no subject and no text.
    if (relayMMSInfo.size() < 1 || relayMMSInfo.get(0).getString(
        "correlation_tag") == null || (payLoadInfoList == null
        && relayMMSInfo.get(0).getString("subject") == null
        && relayMMSInfo.get(0).getString("txtcontent") == null)) {
      NMSLog.d(LOG_TAG, "relayMMSInfo/payLoadInfoList or correlationTag is empty/null");
      return;
    }
    String correlationTag = relayMMSInfo.get(0).getString("correlation_tag");
    String[] projection = {
        "res_url",
        "correlation_tag",
        "date_formated"
    };
    boolean resendMessage = false;
    // A buffer row with the same correlation tag marks this call as a resend of an earlier relay.
    Bundle resendBundle = checkIfMessageResend("mms",
        projection, correlationTag);
    if (!NMSUtil.isNullOrEmpty(resendBundle)) {
      resendMessage = true;
      NMSLog.d(LOG_TAG, "resendCases");

      // Use old date attribute for update the late message with same correlation tag.
      relayMMSInfo.get(0).putString("date",
          resendBundle.getString("date_formated"));

      // The stored buffer row's _id is repointed to the new telephony row id before either resend
      // branch runs.
      String resourceURL = resendBundle.getString("res_url");
      updateTelephonyIDForReSend("mms", correlationTag,
          relayMMSInfo.get(0).getString("rowid"));
      // With a resource URL already stored, only a pending update is published, and the method
      // returns without posting any payload.
      if (resourceURL != null) {
        NMSLog.d(LOG_TAG, "resendCases, Update to Server as PENDING.");
        MessageAttribute atr = AttributeHelper.parseMmsSmsRelayAttribute(
            "mms", "update", relayMMSInfo,
            getValidMsisdn(relayMMSInfo.get(0)), mNmsDbMan);
        SyncEventMessage syncEventMessage = SyncEventMessage.getBuilder()
            .setMessageAttribute(atr)
            .setResourceUrl(resourceURL)
            .setCorrelationTag(correlationTag)
            .setEventTo("eventTypeServer")
            .setRequestReason("UpdateRequest")
            .setFlag("\\Pending")
            .build();
        mNmsClientMan.publishSyncEvent(syncEventMessage);
        return;
      } else {
        // No resource URL stored yet: post again without a new local insert
        NMSLog.d(LOG_TAG,
            "Post to Server previous same object again to get resourceURL");
      }
    }

    // For a new message, the current time is stamped into the bundle and into a new buffer row, so
    // a later resend with the same tag reuses this date.
    if (!resendMessage) {
      String date = NMSUtil.getDateFromDateString(String.valueOf(System.currentTimeMillis()));
      relayMMSInfo.get(0).putString("date", date);
      ContentValues values = new ContentValues();
      values.put("correlation_tag", correlationTag);
      values.put("_id", relayMMSInfo.get(0).getString("rowid"));
      values.put("m_type", "OUT");
      values.put("_from", getValidMsisdn(relayMMSInfo.get(0)));
      ArrayList<String> recipientsList = relayMMSInfo.get(0).getStringArrayList(
          "recipientslist");
      // "_to" is left unset when there are no recipients; unlike the SMS path, the MMS is still
      // posted.
      if (!NMSUtil.isNullOrEmpty(recipientsList)) {
        values.put("_to", NMSUtil.getCommaSeparatedNumbers(recipientsList));
      }
      values.put("date_formated", date);
      values.put("sim_slot",
          relayMMSInfo.get(0).getString("sim_slot"));
      mResolver.insert(Uri.parse(NmsProviderConstant.CONTENT_URI + "/mmsmessage"), values);
    }

    List<MmsPayloadInfo> payloadInfos = new ArrayList<>();

    if (payLoadInfoList != null) {
      for (int count = 0; count < payLoadInfoList.size(); count++) {
        // SMIL parts are skipped. Every other part's bytes are read from its content uri, and its
        // type and file name are copied over.
        if (!("application/smil".equals(
            payLoadInfoList.get(count).getString("contenttype")))) {
          byte[] byteContent = FileUtil.byteFromUri(mContext,
              Uri.parse(payLoadInfoList.get(count).getString("uri")));
          MmsPayloadInfo payLoadInfo = new MmsPayloadInfo();
          payLoadInfo.setContentType(
              payLoadInfoList.get(count).getString("contenttype"));
          payLoadInfo
              .setFileName(payLoadInfoList.get(count).getString("filename"));
          NMSLog.d(LOG_TAG,
              "contentType : "
                  + payLoadInfoList.get(count).getString("contenttype")
                  + ", filename : "
                  + payLoadInfoList.get(count).getString("filename"));
          payLoadInfo.setBinaryContent(byteContent);
          payloadInfos.add(payLoadInfo);
        }
      }
    }

    // Text is added after the attachments as a text/plain part named "cmc_" plus the current
    // milliseconds plus ".txt", for example cmc_1700000000000.txt.
    if (relayMMSInfo.get(0).getString("txtcontent") != null) {
      // To make the text message to MMS (Content type: text/plain), need to add the payload info
      MmsPayloadInfo payLoadInfo = new MmsPayloadInfo();
      payLoadInfo.setContentType("text/plain");
      payLoadInfo.setFileName("cmc_" + System.currentTimeMillis() + ".txt");
      payLoadInfo.setBinaryContent(
          relayMMSInfo.get(0).getString("txtcontent").getBytes(StandardCharsets.UTF_8));
      payloadInfos.add(payLoadInfo);
    }

    // A post event is reached both for a new message and for a resend whose earlier post never
    // received a resource URL.
    MessageAttribute mms_atr = AttributeHelper.parseMmsSmsRelayAttribute(
        "mms", "post", relayMMSInfo,
        getValidMsisdn(relayMMSInfo.get(0)), mNmsDbMan);
    NMSLog.d(LOG_TAG, mms_atr.toString());
    SyncEventMessage syncEventMessage = SyncEventMessage.getBuilder()
        .setEventTo("eventTypeServer")
        .setRequestReason("PostMmsRequest")
        .setFlag("\\Pending")
        .setPayLoadInfos(payloadInfos)
        .setCorrelationTag(relayMMSInfo.get(0).getString("correlation_tag"))
        .setMessageAttribute(mms_atr)
        .build();
    mNmsClientMan.publishSyncEvent(syncEventMessage);
  }

  /**
   * Follows the same resend-or-insert flow as sendrelayMMS, but without payloads; the text travels
   * in the message attributes.
   */
  public void sendrelaySMS(List<Bundle> relaySMSInfo) {
    NMSLog.d(LOG_TAG, " sendrelaySMS : ");
    if (relaySMSInfo == null) {
      NMSLog.d(LOG_TAG, "relaySMSInfo is null");
      return;
    }
    if (relaySMSInfo.size() < 1 || relaySMSInfo.get(0)
        .getString("correlation_tag") == null) {
      NMSLog.d(LOG_TAG, "relaySMSInfo or correlationTAG is empty/null");
      return;
    }
    String correlationTag = relaySMSInfo.get(0).getString("correlation_tag");
    String[] projection = {
        "res_url",
        "correlation_tag",
        "date_formated"
    };

    boolean resendMessage = false;
    Bundle resendBundle = checkIfMessageResend("sms", projection,
        correlationTag);
    if (!NMSUtil.isNullOrEmpty(resendBundle)) {
      resendMessage = true;
      NMSLog.d(LOG_TAG, "resendCases");

      // Use old date attribute for update the late message with same correlation tag.
      relaySMSInfo.get(0).putString("date",
          resendBundle.getString("date_formated"));

      String resourceURL = resendBundle.getString("res_url");
      updateTelephonyIDForReSend("sms", correlationTag,
          relaySMSInfo.get(0).getString("rowid"));

      if (resourceURL != null) {
        NMSLog.d(LOG_TAG, "Update to Server as PENDING.");
        MessageAttribute atr = AttributeHelper.parseMmsSmsRelayAttribute(
            "sms", "update", relaySMSInfo,
            getValidMsisdn(relaySMSInfo.get(0)), mNmsDbMan);
        SyncEventMessage syncEventMessage = SyncEventMessage.getBuilder()
            .setMessageAttribute(atr)
            .setResourceUrl(resourceURL)
            .setCorrelationTag(correlationTag)
            .setEventTo("eventTypeServer")
            .setRequestReason("UpdateRequest")
            .setFlag("\\Pending")
            .build();
        mNmsClientMan.publishSyncEvent(syncEventMessage);
        return;
      } else {
        // No resource URL stored yet: post again without a new local insert
        NMSLog.d(LOG_TAG, "Post to Server previous same object again to get resourceURL");
      }
    }

    if (!resendMessage) {
      ArrayList<String> recipientsList = relaySMSInfo.get(0).getStringArrayList(
          "recipientslist");
      // A new SMS with no recipients returns without inserting or publishing. A resend skips this
      // check and still posts.
      if (NMSUtil.isNullOrEmpty(recipientsList)) {
        return;
      }
      String date = NMSUtil.getDateFromDateString(String.valueOf(System.currentTimeMillis()));
      relaySMSInfo.get(0).putString("date", date);
      String relayId = relaySMSInfo.get(0).getString("rowid");
      ContentValues contentValues = new ContentValues();

      // Inserts one buffer row per recipient, all sharing the same _id, tag, date and group_id,
      // and reuses one ContentValues whose address is overwritten each pass; three recipients give
      // three inserts.
      if (recipientsList.size() > 1) {
        for (int count = 0; count < recipientsList.size(); count++) {
          contentValues.put("type",
              "OUT");
          contentValues.put("group_id",
              relaySMSInfo.get(0).getString("group_id"));
          contentValues.put("_id", relayId);
          contentValues.put("address", recipientsList.get(count));
          contentValues.put("body",
              relaySMSInfo.get(0).getString("txtcontent"));
          contentValues.put("read", "1");
          contentValues.put("thread_id", relaySMSInfo.get(0).getString("thread_id"));
          contentValues.put("correlation_tag", correlationTag);
          contentValues.put("date_formated", date);
          contentValues.put("sim_slot",
              relaySMSInfo.get(0).getString("sim_slot"));
          mResolver.insert(
              Uri.parse(NmsProviderConstant.CONTENT_URI + "/smsmessages"),
              contentValues);
        }
      } else if (recipientsList.size() == 1) {
        contentValues.put("type",
            "OUT");
        contentValues.put("_id", relayId);
        contentValues.put("address", recipientsList.get(0));
        contentValues.put("body",
            relaySMSInfo.get(0).getString("txtcontent"));
        contentValues.put("read",
            "1");
        contentValues.put("thread_id",
            relaySMSInfo.get(0).getString("thread_id"));
        contentValues.put("correlation_tag", correlationTag);
        contentValues.put("date_formated", date);
        contentValues.put("sim_slot",
            relaySMSInfo.get(0).getString("sim_slot"));
        mResolver.insert(Uri.parse(NmsProviderConstant.CONTENT_URI + "/smsmessages"),
            contentValues);
      }
    }
    // The post event is published after the local insert, so the buffer row already exists when
    // results come back.
    MessageAttribute sms_atr = AttributeHelper.parseMmsSmsRelayAttribute(
        "sms", "post", relaySMSInfo,
        getValidMsisdn(relaySMSInfo.get(0)), mNmsDbMan);
    NMSLog.d(LOG_TAG, sms_atr.toString());

    SyncEventMessage syncEventMessage = SyncEventMessage.getBuilder()
        .setEventTo("eventTypeServer")
        .setRequestReason("PostRequest")
        .setFlag("\\Pending")
        .setCorrelationTag(correlationTag)
        .setMessageAttribute(sms_atr)
        .build();
    mNmsClientMan.publishSyncEvent(syncEventMessage);
  }

  /**
   * A null callback is ignored; unregistering is serialized with broadcasts through the same lock.
   */
  public void unregisterNmsCallback(INmsServiceCallback callback) {
    if (callback != null) {
      synchronized (mCallbackLock) {
        mCallbacks.unregister(callback);
      }
    }
  }

  /**
   * Sets _id to tpRowID on every buffer row of the given type with the tag and returns how many
   * rows changed; for example, a three-recipient SMS updates three rows.
   */
  public int updateTelephonyIDForReSend(String messageType, String correlationTag,
      String tpRowID) {
    ContentValues values = new ContentValues();
    values.put("_id", tpRowID);
    String where = "correlation_tag=?";
    String[] selectionArgs = new String[]{correlationTag};
    int success = mResolver.update(DatabaseUtil
            .getUriForBufferDB(messageType),
        values, where, selectionArgs);
    NMSLog.d(LOG_TAG, "update success rows = " + success);
    return success;
  }
}
