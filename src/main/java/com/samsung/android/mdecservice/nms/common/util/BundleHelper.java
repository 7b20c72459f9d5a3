/*
 * Normalizes a message Bundle in place by filling the group chat id from the chat id, filling an
 * empty IMDN id from the correlation id, and stamping the current time, and also reads the message
 * context. Only getMessageContext tolerates a null Bundle.
 */
package com.samsung.android.mdecservice.nms.common.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.rcs.RcsGroupParticipantType;

/**
 * Class BundleHelper to help with bundle modifications
 */

public class BundleHelper {
    private static final String LOG_TAG = BundleHelper.class.getSimpleName();

    public static String getMessageContext(Bundle data) {
        if (data == null) {
            return "";
        }
        // Setting this class loader lets the Bundle unparcel values whose classes come from that
        // library.
        data.setClassLoader(RcsGroupParticipantType.class.getClassLoader());
        return data.getString("msg_context");
    }

    public static void modifyChatId(Bundle data) {
        // A non-empty group chat id is kept; otherwise chat_id is copied over, even if null.
        if (data.containsKey("group_chat_id")
                && !TextUtils.isEmpty(
                data.getString("group_chat_id"))) {
            /* already present */
        } else {
            data.putString("group_chat_id",
                    data.getString("chat_id"));
        }
    }

    /**
     * If the IMDN message id is empty, replace it with the correlation id.
     *
     * @param data message bundle
     */
    public static void modifyImdnId(Bundle data) {
        if (TextUtils.isEmpty(data.getString("imdn_message_id"))) {
            data.putString("imdn_message_id",
                    data.getString("correlation_id"));
        }
    }

    public static void modifyDate(Bundle data) {
        // Overwrites any existing date with the current epoch milliseconds as a decimal string.
        data.putString("date", String.valueOf(System.currentTimeMillis()));
    }
}
