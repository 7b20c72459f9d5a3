/*
 * Maps a data type string to its sender: "sms", "mms" and "rcs" select their subclasses, and any
 * other value throws UnsupportedOperationException. That includes null and a different case such
 * as "SMS".
 */
package com.samsung.android.mdecservice.nms.database.google.androidmessage;

import android.content.Context;

import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

public class GoogleMessageSenderFactory {
    /**
     * The cast is unchecked, so if the caller's target type does not match the data type, for
     * example "sms" assigned to GoogleRcsMessageSender, the call site throws a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T extends GoogleMessageSender> T createGoogleMessageSender(Context context, INmsClientManager iNmsClientManager, INmsDatabaseManagerInternal iNmsDatabaseManagerInternal, String dataType) {
        if ("sms".equals(dataType)) {
            return (T) new GoogleSmsMessageSender(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        }
        if ("mms".equals(dataType)) {
            return (T) new GoogleMmsMessageSender(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        }
        if ("rcs".equals(dataType)) {
            return (T) new GoogleRcsMessageSender(context, iNmsClientManager, iNmsDatabaseManagerInternal);
        }
        throw new UnsupportedOperationException();
    }
}
