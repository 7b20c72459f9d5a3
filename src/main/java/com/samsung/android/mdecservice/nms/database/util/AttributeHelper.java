/*
 * Builds the attribute objects that sync events carry, from three sources: a call-log cursor, a
 * bundle describing an SMS or MMS, and relay bundles for a message this device sends out. Each
 * static method reads its source once, fills a CallLogAttribute or MessageAttribute builder and
 * returns the built value, or null where a method's checks find nothing to parse. The call-log
 * method owns its cursor and closes it, while the message methods leave their inputs as they are.
 * Device identity comes from CmcSettingAdapter, and dates go through NMSUtil.getDateFromDateString
 * before they are stored.
 */
package com.samsung.android.mdecservice.nms.database.util;

import android.database.Cursor;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.CallLogAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;

import java.util.List;

public class AttributeHelper {

    public static final String LOG_TAG = AttributeHelper.class.getSimpleName();

    private AttributeHelper() {}

    /**
     * Reads only the first row of the cursor and always closes it, so the caller must not use the
     * cursor afterwards. Returns null when the cursor is null or has no row. myNum fills the
     * owner's side of the call: for type "2" it becomes the sender, and for every other type the
     * receiver.
     */
    public static CallLogAttribute parseCallLogAttribute(Cursor rowID, String myNum) {
        String type;
        String from = "empty";
        String to = "empty";
        String emergency;
        String deviceId = null;
        CallLogAttribute callLogAttribute = null;
        if (rowID != null) {
            try {
                // A new cursor sits before its first row, so moveToNext is what reaches row one;
                // when it returns false the result stays null.
                if (rowID.moveToNext()) {
                    type = rowID.getString(rowID.getColumnIndex("type"));
                    // The device column may be missing from the projection, and then deviceId
                    // stays null. When the column is present but empty, the row is taken as this
                    // device's own and its id is used.
                    if (rowID.getColumnIndex("sec_cmc_device") != -1) {
                        deviceId = rowID.getString(rowID.getColumnIndex("sec_cmc_device"));
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = CmcSettingAdapter.getMyDeviceId();
                        }
                    }

                    if (PhoneNumberUtils.isEmergencyNumber(rowID.getString(rowID.getColumnIndex("number")))) {
                        emergency = "true";
                    } else {
                        emergency = "false";
                    }
                    // Example: type "2" with number "12345" and myNum "999" gives from "999" and
                    // to "12345". Type "1" on the same row gives from "12345" and to "999". When
                    // the number is missing, the remote side keeps the placeholder "empty".
                    if ("2".equals(type)) {
                        from = myNum;
                        to = rowID.getString(rowID.getColumnIndex("number"));
                        if (TextUtils.isEmpty(to)) {
                            to = "empty";
                        }
                    } else {
                        to = myNum;
                        String fromNumber = rowID.getString(rowID.getColumnIndex("number"));
                        if (!TextUtils.isEmpty(fromNumber)) {
                            from = fromNumber;
                        }
                    }
                    String date = rowID.getString(rowID.getColumnIndex("date"));

                    // Convert date format for sync protocol
                    date = NMSUtil.getDateFromDateString(date);
                    String callType = rowID.getString(rowID.getColumnIndex("logtype"));
                    String callDuration = rowID.getString(rowID.getColumnIndex("duration"));
                    String simId = rowID.getString(rowID.getColumnIndex("sim_id"));
                    String presentation = rowID.getString(rowID.getColumnIndex("presentation"));
                    String cnapName = rowID.getString(rowID.getColumnIndex("cnap_name"));
                    String mContent = rowID.getString(rowID.getColumnIndex("m_content"));
                    String subscriptionId = rowID.getString(rowID.getColumnIndex("subscription_id"));
                    String secIccId = "";
                    // The ICC id column is optional; when it is absent the attribute carries an
                    // empty string, not null.
                    if(rowID.getColumnIndex("sec_icc_id") != -1) {
                        secIccId = rowID.getString(rowID.getColumnIndex("sec_icc_id"));
                    }
                    callLogAttribute = CallLogAttribute.getBuilder().setCallDisposition(type).setFrom(from).setTo(to)
                            .setDate(date).setCallType(callType).setCallDuration(callDuration)
                            .setDeviceName(deviceId).setEmergency(emergency).setSimid(simId)
                            .setPresentation(presentation).setCnapName(cnapName).setMContent(mContent)
                            .setSubscriptionId(subscriptionId).setSecIccId(secIccId).build();
                    NMSLog.d(LOG_TAG, callLogAttribute.toString());
                }
            } finally {
                // Because this runs in finally, the cursor is released even when a column lookup
                // or the builder throws.
                NMSUtil.closeCursor(rowID);
            }
        } else {
            NMSLog.d(LOG_TAG, "rowID is null. There's nothing to post");
        }
        return callLogAttribute;
    }

    /**
     * The common fields are set for every type, then the switch adds the extras for SMS/WAP, MMS
     * notifications or full MMS; any other type keeps only the common fields. A null bundle gives
     * null, while a null msgType throws NullPointerException at the switch.
     */
    public static MessageAttribute parseMmsSmsAttribute(String msgType,
                                                        Bundle dataBundle) {
        NMSLog.d(LOG_TAG, "parseMmsSmsAttribute");
        if(dataBundle == null) {
            return null;
        }
        MessageAttribute.Builder builder = MessageAttribute.getBuilder();
        // Bundle.getInt returns 0 for a missing key, so an absent simIndex or sdSimIndex becomes
        // "0" rather than an empty string.
        builder.setDirection(dataBundle.getString("direction"))
                .setFrom(dataBundle.getString("from"))
                .setTo(dataBundle.getStringArrayList("toList"))
                .setDate(dataBundle.getString("dateTime"))
                .setTxtContent(dataBundle.getString("textMessage"))
                .setThreadId(dataBundle.getString("threadId"))
                .setThreadMute(dataBundle.getString("threadMute"))
                .setNotiStatus(dataBundle.getString("notiStatus"))
                .setCreator(dataBundle.getString("relayCreator"))
                .setMsgContext(dataBundle.getString("msgContext"))
                .setFallbackFailed(dataBundle.getString("fallbackFailed"))
                .setSimIndex(String.valueOf(dataBundle.getInt("simIndex")))
                .setSdSimIndex(String.valueOf(dataBundle.getInt("sdSimIndex")));
        switch (msgType) {
            case "sms":
            case "wap":
                builder.setExpires(dataBundle.getString("expires"));
                break;
            // A notification gets download details (size, expiry, content location) and no Cc or
            // Bcc. Full MMS instead adds Bcc, Cc, the own number and the CMC property, without the
            // expiry timestamp.
            case "mms_noti":
                builder.setMmsSize(dataBundle.getString("mmsSize"))
                        .setMmsExpiryTimeStamp(dataBundle.getString("mms_expiry_timestamp"))
                        .setSubject(dataBundle.getString("subject"))
                        .setMmsContentLocation(dataBundle.getString("mms_content_location"));
                break;
            case "mms":
                builder.setBcc(dataBundle.getStringArrayList("bccList"))
                        .setCc(dataBundle.getStringArrayList("ccList"))
                        .setMmsSize(dataBundle.getString("mmsSize"))
                        .setSubject(dataBundle.getString("subject"))
                        .setOwnNum(dataBundle.getString("ownNum"))
                        .setMmsContentLocation(dataBundle.getString("mms_content_location"))
                        .setMmsCmcProp(dataBundle.getString("mms_cmc_prop"));
                break;
            default:
                break;
        }
        return builder.build();
    }


    /**
     * For reqType "update" only the current time and the update flag are set, and data is ignored.
     * Otherwise every field comes from the first bundle of data alone, and a null or empty list
     * gives an attribute with nothing set.
     */
    public static MessageAttribute parseMmsSmsRelayAttribute(String msgType,
                                                             String reqType,
                                                             List<Bundle> data,
                                                             String myNum,
                                                             INmsDatabaseManagerInternal databaseManagerInternal) {
        NMSLog.d(LOG_TAG, "parseMmsSmsRelayAttribute");
        MessageAttribute.Builder builder = MessageAttribute.getBuilder();
        if("update".equals(reqType)) {
            builder.setDate(NMSUtil.getDateFromDateString(Long.toString(System.currentTimeMillis())))
                    .setAttrForUpdate(true);
        } else {
            if(!NMSUtil.isNullOrEmpty(data)) {
                // Direction is fixed to OUT and the sender is myNum. The SIM index is always "-1",
                // while sdSimIndex is copied from sim_slot.
                builder.setDirection("OUT")
                        .setTo(data.get(0).getStringArrayList("recipientslist"))
                        .setFrom(myNum)
                        .setDate(data.get(0).getString("date"))
                        .setSimIndex("-1")
                        .setSdSimIndex(data.get(0).getString("sim_slot"))
                        .setCreator("")
                        .setDeviceId(CmcSettingAdapter.getMyDeviceId())
                        .setMsgContext("sms".equals(msgType) ?
                                "pager-message" : "multimedia-message")
                        .setTxtContent("sms".equals(msgType) ?
                                data.get(0).getString("txtcontent") : "")
                        .setThreadId(data.get(0).getString("thread_id"))
                        .setNotiStatus(String.valueOf(databaseManagerInternal.getNotificationStatus(Integer.parseInt(data.get(0).getString("sim_slot")))))
                        .setThreadMute(String.valueOf(databaseManagerInternal.isMuteThread(Long.parseLong(data.get(0).getString("thread_id")))));

                switch (msgType) {
                    case "mms":
                        builder.setBcc(data.get(0).getStringArrayList("bcclist"))
                                .setCc(data.get(0).getStringArrayList("cclist"))
                                .setMmsSize(NMSUtil.bytes2kb(Long.parseLong(data.get(0).getString("mediasize"))))
                                .setSubject(data.get(0).getString("subject"))
                                .setOwnNum(myNum);
                        break;
                    case "sms":
                        builder.setExpires("");
                        break;
                    default:
                        break;
                }
            }
        }

        return builder.build();
    }
}
