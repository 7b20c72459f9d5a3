/*
 * Helpers for the NMS buffer database: they choose the content URI that holds a given message type
 * and format ContentValues for logs. getContentValueLog uses isPrivateInfo to decide which values
 * to mask on ship builds.
 */
package com.samsung.android.mdecservice.nms.database.util;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;

public class DatabaseUtil {

    private DatabaseUtil() {
    }

    /**
     * These keys hold addresses, message bodies and phone numbers. Matching is exact and
     * case-sensitive, so a null key is never private.
     */
    public static boolean isPrivateInfo(String key) {
        return  "address".equals(key)
                || "body".equals(key)
                || "_to".equals(key)
                || "_from".equals(key)
                || "normalized_number".equals(key)
                || "number".equals(key)
                || "data1".equals(key)
                || "data2".equals(key);
    }

    public static String getContentValueLog(ContentValues values) {
        if(values == null) {
            return "ContentValues is null";
        }
        StringBuilder sb = new StringBuilder("ContentValues = { ");

        // Non-ship builds print the whole map unmasked. On ship builds each private key shows
        // "xxxxxxxxx" in place of its value, so {body=hi, read=1} prints body=xxxxxxxxx read=1.
        if(!BuildConstants.isShipBuild()) {
            sb.append(values.toString());
        } else { // mask private values on ship builds
            for(String key : values.keySet()) {
                if(isPrivateInfo(key)) {
                    sb.append(key).append("=xxxxxxxxx ");
                } else {
                    sb.append(key).append("=").append(values.getAsString(key)).append(" ");
                }
            }
        }
        sb.append(" }");
        return sb.toString();
    }

    /**
     * Several event types share one table: RCS delivery, read and revoke go to rcscommon, MMS
     * notifications and receipts go to mmsmessage, and cell broadcast and CMAS go to smsmessages.
     * An unknown type returns null, and a null msgType throws NullPointerException at the switch.
     */
    public static Uri getUriForBufferDB(String msgType) {
        Uri updateUri = null;
        switch(msgType) {
            case "rcs":
            case "rcs_deliver":
            case "rcs_undelivered":
            case "rcs_revoke":
            case "rcs_read":
                updateUri = Uri.parse(NmsProviderConstant.CONTENT_URI+"/rcscommon");
                break;
            case "wap":
                updateUri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/wapmessages");
                break;
            case "mms":
            case "mms_deliver":
            case "mms_read":
            case "mms_noti":
                updateUri = Uri.parse(NmsProviderConstant.CONTENT_URI+"/mmsmessage");
                break;
            case "sms":
            case "sms_deliver":
            case "cb":
            case "cmas":
                updateUri = Uri.parse(NmsProviderConstant.CONTENT_URI+"/smsmessages");
                break;
            case "cif":
                updateUri = Uri.parse(NmsProviderConstant.CONTENT_URI + "/chatbotinfo");
                break;
            default:
                break;
        }
        return updateUri;
    }

    /**
     * Only "group_info" has an internal URI; null, empty or any other type gives null.
     */
    public static Uri getInternalUri(String type) {
        if(TextUtils.isEmpty(type)) {
            return null;
        }
        switch(type) {
            case "group_info":
                return Uri.parse(NmsProviderConstant.CONTENT_URI + "/rcsgroups");
            default:
                return null;
        }
    }
}
