/*
 * Static entry points that build analytics events and status logs and hand them to the
 * SamsungAnalytics singleton. initSA configures the SDK once per process through the static
 * isConfigured flag, and the other methods then call SamsungAnalytics.getInstance(). The build*
 * methods first read the configured CMC device type and return unless it is primary. They then
 * pick a PD or SD event name from their boolean argument and attach normalized dimensions.
 * registerStatus and updateAllOfStatus pick a PDStatusLogger or SDStatusLogger from the device
 * type and delegate to it, while updateNmsWorkingStatus forwards to the shared flag in
 * StatusLogger.
 */
package com.samsung.android.mdeccommon.samsunganalytics;

import android.app.Application;
import android.content.Context;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.constants.BuildConstants;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.context.sdk.samsunganalytics.AnalyticsException;
import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Build log, Insert log, send flow to SA Server
 */

public class SamsungAnalyticsLogger {

    private static final String LOG_TAG = "mdec/" + SamsungAnalyticsLogger.class.getSimpleName();
    private static final String TRACKING_ID = "4F0-399-565498";
    private static final String SEP_VERSION = "ro.build.version.sep";

    /**
     * Dimension keys attached to events. Call events use cdur, ctype and cdis, while message and
     * RCS events share mtype, matt and msize.
     */
    private static final String CUSTOM_DIMENSION_LOG_CALLDURATION = "cdur";
    private static final String CUSTOM_DIMENSION_LOG_CALLTYPE = "ctype";
    private static final String CUSTOM_DIMENSION_LOG_CALLDISPOSITION = "cdis";
    private static final String CUSTOM_DIMENSION_MSG_MSGTYPE = "mtype";
    private static final String CUSTOM_DIMENSION_MSG_ATTACHTYPE = "matt";
    private static final String CUSTOM_DIMENSION_MSG_ATTACHSIZE = "msize";

    /**
     * Event names come in pairs. The PD variant is picked when the caller passes true for
     * isPrimaryDevice, and the SD variant otherwise.
     */
    private static final String EVENT_LOG_POST_SD = "LOGPS";
    private static final String EVENT_LOG_POST_PD = "LOGPP";
    private static final String EVENT_LOG_UPDATE_SD = "LOGUS";
    private static final String EVENT_LOG_UPDATE_PD = "LOGUP";
    private static final String EVENT_MSG_POST_SD = "MSGPS";
    private static final String EVENT_MSG_POST_PD = "MSGPP";
    private static final String EVENT_MSG_UPDATE_SD = "MSGUS";
    private static final String EVENT_MSG_UPDATE_PD = "MSGUP";
    private static final String EVENT_RCS_POST_SD = "RCSPS";
    private static final String EVENT_RCS_POST_PD = "RCSPP";
    private static final String EVENT_RCS_UPDATE_SD = "RCSUS";
    private static final String EVENT_RCS_UPDATE_PD = "RCSUP";

    // gc, chat, ddm, ft
    private static final String[] mRcsMsgType = new String[]{"gc", "chat", "ddm", "ft"};
    /**
     * Accepted values for RCS dimensions. buildEventRcsPost drops an event whose message type is
     * not in mRcsMsgType, and omits the attachment type when it is not in mRcsAttType.
     */
    private static final String[] mRcsAttType = new String[]{"video", "audio", "image", "text", "application", "json"};
    /**
     * Set by initSA after the first configuration. It is static, so it lasts for the life of the
     * process.
     */
    private static boolean isConfigured = false;

    public static void buildEventLogPost(boolean isPrimaryDevice, String direction, String duration, String disposition) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_LOG_POST_PD : EVENT_LOG_POST_SD;

        Map<String, String> params = new HashMap<>();
        params.put(CUSTOM_DIMENSION_LOG_CALLTYPE, direction);
        try {
            // Duration is sent only when it parses to a positive integer: "42" adds cdur=42, while
            // "0", "-3", empty or "abc" leave it out. Parse failures are swallowed, so the event
            // is still sent.
            if (!TextUtils.isEmpty(duration) && Integer.parseInt(duration) > 0) {
                params.put(CUSTOM_DIMENSION_LOG_CALLDURATION, duration);
            }
        } catch (NumberFormatException e) {
            // do nothing with invalid number format.
        }

        params.put(CUSTOM_DIMENSION_LOG_CALLDISPOSITION, disposition);
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .setDimension(params)
                .build());
    }

    public static void buildEventLogUpdate(boolean isPrimaryDevice) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_LOG_UPDATE_PD : EVENT_LOG_UPDATE_SD;

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .build());
    }

    public static void buildEventMsgPost(boolean isPrimaryDevice, String msgtype, String type, String length) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_MSG_POST_PD : EVENT_MSG_POST_SD;

        Map<String, String> params = new HashMap<>();
        params.put(CUSTOM_DIMENSION_MSG_MSGTYPE, msgtype);

        // Attachment dimensions are added only for MMS. The type keeps everything before its last
        // slash, so "image/jpeg" becomes "image". An empty type, or one without a slash, is sent
        // as given.
        if ("mms".equals(msgtype)) {
            if (!TextUtils.isEmpty(type) && type.contains("/")) {
                type = type.substring(0, type.lastIndexOf("/"));
            }
            params.put(CUSTOM_DIMENSION_MSG_ATTACHTYPE, type);
            params.put(CUSTOM_DIMENSION_MSG_ATTACHSIZE, length);
        }

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .setDimension(params)
                .build());
    }

    public static void buildEventMsgUpdate(boolean isPrimaryDevice) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_MSG_UPDATE_PD : EVENT_MSG_UPDATE_SD;

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .build());
    }


    public static void buildEventRcsPost(boolean isPrimaryDevice, String messageType, String MimeType, String bodySize) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_RCS_POST_PD : EVENT_RCS_POST_SD;

        // The message type is cut at its first hyphen and the MIME type at its first slash, then
        // both are lowercased. Example: "Chat-Group" and "Image/PNG" become "chat" and "image",
        // which both pass their lists.
        if (!TextUtils.isEmpty(messageType) && messageType.contains("-")) {
            messageType = messageType.substring(0, messageType.indexOf('-'));
        }

        if (!TextUtils.isEmpty(MimeType) && MimeType.contains("/")) {
            MimeType = MimeType.substring(0, MimeType.indexOf('/'));
        }

        if (!TextUtils.isEmpty(messageType)) {
            messageType = messageType.toLowerCase();
        }

        if (!TextUtils.isEmpty(MimeType)) {
            MimeType = MimeType.toLowerCase();
        }

        // An empty or unlisted message type stops the event from being sent at all, while an
        // unlisted MIME type only drops the matt dimension.
        if (TextUtils.isEmpty(messageType) || !Arrays.asList(mRcsMsgType).contains(messageType)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(CUSTOM_DIMENSION_MSG_MSGTYPE, messageType);
        if (Arrays.asList(mRcsAttType).contains(MimeType)) {
            params.put(CUSTOM_DIMENSION_MSG_ATTACHTYPE, MimeType);
        }
        // Body size is passed through as text, with no numeric check.
        if (!TextUtils.isEmpty(bodySize)) {
            params.put(CUSTOM_DIMENSION_MSG_ATTACHSIZE, bodySize);
        }

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .setDimension(params)
                .build());
    }

    public static void buildEventRcsUpdate(boolean isPrimaryDevice) {
        //only the primary device sends the event log
        if (!isPrimaryDevice()) return;

        String EVENT_NAME = isPrimaryDevice ? EVENT_RCS_UPDATE_PD : EVENT_RCS_UPDATE_SD;

        SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                .setEventName(EVENT_NAME)
                .setEventType(1)
                .build());
    }

    /**
     * Only the first call configures the SDK, so the tracking id and version are fixed then; later
     * calls only log. Ship builds report the system property, or "" when it is unset, and other
     * builds report TEST_VERSION.
     */
    public static void initSA(Application app) {
        MdecLogger.d(LOG_TAG, "initSA:");
        if (!isConfigured) {
            SamsungAnalytics.setConfiguration(app, new Configuration().setTrackingId(TRACKING_ID)
                    .setVersion(BuildConstants.isShipBuild() ? SemSystemProperties.get(SEP_VERSION, "") : "TEST_VERSION")
                    .enableAutoDeviceId()
                    .setAlwaysRunningApp(true));
            isConfigured = true;
        }
    }

    /**
     * Sends the view and event ids as strings. Any exception from building or sending is printed
     * and dropped.
     */
    public static void insertEventLog(int ViewID, int EventID) {
        MdecLogger.d(LOG_TAG, "insertEventLog with value viewID = " + ViewID + ", itemID = " + EventID);
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                    .setScreenView(String.valueOf(ViewID))
                    .setEventName(String.valueOf(EventID))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertEventLogWithDetail(int ViewID, int EventID, String detail) {
        MdecLogger.d(LOG_TAG, "insertEventLog with detail viewID = " + ViewID + ", itemID = " + EventID + ", detail = " + detail);
        // The detail text goes under the single dimension key "det".
        String Detail = "det";
        try {
            Map<String, String> map = new HashMap<>();
            map.put(Detail, detail);
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                    .setScreenView(String.valueOf(ViewID))
                    .setEventName(String.valueOf(EventID))
                    .setDimension(map)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike insertEventLog, only AnalyticsException is caught here; other runtime exceptions
     * propagate to the caller.
     */
    public static void insertEventLogWithValue(int ViewID, int EventID, long value) {
        MdecLogger.d(LOG_TAG, "insertEventLog with value viewID = " + ViewID + ", itemID = " + EventID + ", detail = " + value);
        try {
            SamsungAnalytics.getInstance().sendLog(new LogBuilders.EventBuilder()
                    .setScreenView(String.valueOf(ViewID))
                    .setEventName(String.valueOf(EventID))
                    .setEventValue(value).build());
        } catch (AnalyticsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the device type is neither pd nor sd, since createStatusLogger then
     * returns null.
     */
    public static void registerStatus(Context context) {
        StatusLogger instance = createStatusLogger(context);
        if (instance != null) {
            instance.registerStatus();
        }
    }

    /**
     * Sends the screen view id as a string with the value attached. No exception is caught here.
     */
    public static void sendFlowLog(int screenView, int screenValue) {
        MdecLogger.d(LOG_TAG, "sendFlowLog with value : " + screenValue + " -> " + screenView);
        SamsungAnalytics.getInstance().sendLog(new LogBuilders.ScreenViewBuilder()
                .setScreenView(Integer.toString(screenView))
                .setScreenValue(screenValue)
                .build());
    }

    public static void updateAllOfStatus(Context context) {
        StatusLogger instance = createStatusLogger(context);
        if (instance != null) {
            instance.updateAllOfStatus(context);
        }
    }

    /**
     * Builds a fresh logger on each call from the configured device type. Any other type,
     * including null, returns null.
     */
    private static StatusLogger createStatusLogger(Context context) {
        ServiceConfigEnums.CMC_DEVICE_TYPE deviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (deviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd) {
            return new PDStatusLogger();
        } else if (deviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.sd) {
            return new SDStatusLogger();
        }
        return null;
    }

    /**
     * Reads the device type through the application context, so the build* guards need no Context
     * argument.
     */
    private static boolean isPrimaryDevice() {
        return ServiceConfigHelper.getCmcDeviceType(MdecServiceApp.getAppContext()) == ServiceConfigEnums.CMC_DEVICE_TYPE.pd;
    }

    /**
     * Forwards to the static flag in StatusLogger, which saveNmsWorking reads when status is next
     * updated.
     */
    public static void updateNmsWorkingStatus(boolean isSuccess) {
        StatusLogger.updateNmsWorkingStatus(isSuccess);
    }
}
