/*
 * Static helpers for push-driven sync: they build a multipart body holding JSON and a bundled
 * icon, convert stored models, store the box id and start the request service. Push JSON goes
 * through getObjectType to pick CHANGE or DELETE. getResourceUrls then pulls each resourceURL,
 * splits it with parseNotiObjectResourceUrl into app, box and object ids, and drops the ones
 * isIgnoreMessage rejects. makeCorrelationTag and makeAttribute both derive the multimedia-noti or
 * pager-noti label from the multimedia flag.
 */
package com.samsung.android.mdecservice.notisync.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.constants.MdecDeviceInfoConstants;
import com.samsung.android.mdeccommon.preference.NotistoreRequestInfo;
import com.samsung.android.mdeccommon.preference.RingtoneMuteEventHistory;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigEnums;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestService;
import com.samsung.android.mdecservice.notisync.NotiStoreRequestServiceParam;
import com.samsung.android.mdecservice.notisync.db.entity.NotiObjectModel;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;
import com.samsung.android.mdecservice.notisync.restapiclient.AttributeType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiSyncUtils {
    private static final String CONTENT_DISPOSITION_FORM_DATA = "Content-Disposition: form-data; ";
    private static final String CONTENT_TYPE_APPLICATION_JSON = "Content-Type: application/json";
    private static final String CONTENT_TYPE_IMAGE_JPG = "Content-Type: image/jpg";
    private static final String LINE_FEED = "\r\n";
    private static final String APPEND_FOR_BOUNDARY = "--";
    /**
     * Multipart separator; any Content-Type header sent with this body must name this same
     * boundary value, or the parts can't be split.
     */
    public static final String BOUNDARY = "gl3cr5ver445c8rlfb4m";

    /**
     * Positions in the list parseNotiObjectResourceUrl returns: the app id is at 0, the box id at
     * 1 and the object id at 2.
     */
    private static final int PARAM_IDX_APP_ID = 0;
    private static final int PARAM_IDX_OBJECT_ID = 2;

    private static final String LOG_TAG = "mdec/" + NotiSyncUtils.class.getSimpleName();

    private static final String DELETED_OBJECT = "deletedObject";
    private static final String CHANGED_OBJECT = "changedObject";
    private static final String DEVICE_TYPE = "deviceType";

    /**
     * CHANGE selects the changedObject key in each push event, and any other value selects
     * deletedObject. UNKNOWN comes from getObjectType when neither key is found.
     */
    public enum OBJECT_TYPE {
        UNKNOWN,
        CHANGE,
        DELETE
    }

    /**
     * Builds a multipart/form-data body with two parts, each opened by --BOUNDARY and CRLF. The
     * root-fields part holds the JSON text, and the icon part holds the Base64 asset image. A
     * blank line follows each part's headers, and two CRLFs follow each content. The body ends
     * with --BOUNDARY-- and CRLF. IOException from reading the asset passes to the caller.
     */
    public static String appendInfoForMultimedia(JSONObject jsonObject) throws IOException {
        return APPEND_FOR_BOUNDARY + BOUNDARY + LINE_FEED
                + CONTENT_TYPE_APPLICATION_JSON + LINE_FEED
                + CONTENT_DISPOSITION_FORM_DATA + "name=\"root-fields\"" + LINE_FEED + LINE_FEED
                + jsonObject.toString() + LINE_FEED + LINE_FEED

                + APPEND_FOR_BOUNDARY + BOUNDARY + LINE_FEED
                + CONTENT_TYPE_IMAGE_JPG + LINE_FEED
                + CONTENT_DISPOSITION_FORM_DATA + "name=\"icon\"" + LINE_FEED + LINE_FEED
                + getEncodedImage() + LINE_FEED + LINE_FEED

                + APPEND_FOR_BOUNDARY + BOUNDARY + APPEND_FOR_BOUNDARY + LINE_FEED;
    }

    /**
     * Loads the bundled PNG from the app's assets and decodes it. It then re-encodes the image as
     * JPEG at quality 25, to match the image/jpg part header, and returns it as Base64.DEFAULT
     * text, which contains line breaks.
     */
    private static String getEncodedImage() throws IOException {
        Context context = MdecServiceApp.getAppContext();
        InputStream is = context.getAssets().open("ic_cmc_foreground.png");
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteStream);
        byte[] byteArray = byteStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        is.close();
        return encodedImage;
    }

    public static NotiObjectForChannel convertToNotiObject(NotiObjectModel model) {
        return NotiObjectForChannel.createNotiObjectForChannel(model.getNotificationUid(), model.getNotificationTitle(),
                model.getNotificationText(), model.getNotificationId(), model.getDate(), model.getDeviceName(),
                model.getCreator(), model.isMultimedia());
    }

    public static List<NotiObjectForChannel> convertToNotiObjectForChannelList(List<NotiObjectModel> list) {
        List<NotiObjectForChannel> convertedList = new ArrayList<>();
        for (NotiObjectModel eachNotiObjectModel : list) {
            convertedList.add(convertToNotiObject(eachNotiObjectModel));
        }
        return convertedList;
    }

    public static String getBoxId(Context context) {
        return NotistoreRequestInfo.getBoxId(context);
    }

    /**
     * Stores this device's line id as the box id. It returns without writing when the device type
     * is unknown or no device info is found, so any earlier stored box id stays. A pd type asks
     * for PrimaryDevice info, and every other known type asks for SecondaryDevice.
     */
    public static void setBoxId(Context context) {
        String cmcDeviceId = CommonUtils.getCmcDeviceId(context);
        ServiceConfigEnums.CMC_DEVICE_TYPE cmcDeviceType = ServiceConfigHelper.getCmcDeviceType(context);
        if (cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.unknown) return;

        MdecDeviceInfo mdecDeviceInfo = MdecInterfaceFactory.getMdecInterface().getDeviceInfo(
                cmcDeviceId,
                cmcDeviceType == ServiceConfigEnums.CMC_DEVICE_TYPE.pd ?
                        MdecDeviceInfoConstants.DeviceType.PrimaryDevice :
                        MdecDeviceInfoConstants.DeviceType.SecondaryDevice);

        if (mdecDeviceInfo == null) return;
        NotistoreRequestInfo.setBoxId(context, mdecDeviceInfo.getLineId());
    }

    /**
     * Puts the param's receiver, values and request type into the intent under the keys receiver,
     * VALUE and TYPE, then starts NotiStoreRequestService for the current user. Any reader of this
     * intent must use those exact keys.
     */
    public static void startNotiStoreRequestService(NotiStoreRequestServiceParam param) {
        Intent startServiceIntent = new Intent(param.getContext(), NotiStoreRequestService.class);
        startServiceIntent.putExtra("receiver", param.getReceiver());
        startServiceIntent.putExtra("VALUE", param.getValues());
        startServiceIntent.putExtra("TYPE", param.getRequestType());
        SemUtils.startServiceForCurrentUser(param.getContext(), startServiceIntent);
    }

    private static boolean isNotiSyncMessage(String urn) {
        return "system.notification".equalsIgnoreCase(urn);
    }

    private static boolean isEventSyncMessage(String urn) {
        return "sync.event".equalsIgnoreCase(urn);
    }


    /**
     * Treats a push as this device's own echo when its object id equals, ignoring case, the sync
     * object id saved in RingtoneMuteEventHistory. A null saved id never matches. The list needs
     * at least three entries, which isIgnoreMessage checks first.
     */
    private static boolean isIgnoreEventSyncMessage(List<String> urnParams) {
        MdecLogger.d(LOG_TAG, "checking push object id : push message =>" + urnParams.get(PARAM_IDX_OBJECT_ID)
                + " sent object =>" +
                RingtoneMuteEventHistory.getSyncObjectId(MdecServiceApp.getAppContext()));
        if (urnParams.get(PARAM_IDX_OBJECT_ID)
                .equalsIgnoreCase(RingtoneMuteEventHistory.getSyncObjectId(MdecServiceApp.getAppContext()))) {
            MdecLogger.d(LOG_TAG, "Ignore push message because this message is sent by me");
            return true;
        }
        return false;
    }

    /**
     * On a PD device, drops every object marked PD. On an SD device, drops objects marked SD only
     * when the event is a CHANGE, so SD deletes still pass. All other combinations are kept.
     */
    private static boolean isIgnoreNotiSyncMessage(OBJECT_TYPE type, String devicetype) {
        Context context = MdecServiceApp.getAppContext();
        if ((ServiceConfigHelper.isPd(context) && devicetype.equalsIgnoreCase("PD")) ||
                (ServiceConfigHelper.isSd(context) && devicetype.equalsIgnoreCase("SD") && type == OBJECT_TYPE.CHANGE)) {
            MdecLogger.e(LOG_TAG, "This push notification is not for this device type");
            return true;
        }
        return false;
    }

    /**
     * Checks run in order. A URL that doesn't parse into exactly three parts is dropped.
     * Notification app ids go through the device-type check, and event-sync app ids go through the
     * own-echo check. Any other app id is kept.
     */
    private static boolean isIgnoreMessage(OBJECT_TYPE type, String devicetype, String resourceUrl) {
        List<String> urnParams = parseNotiObjectResourceUrl(resourceUrl);

        if (urnParams.size() != 3) {
            return true;
        }

        if (isNotiSyncMessage(urnParams.get(PARAM_IDX_APP_ID))) {
            if (isIgnoreNotiSyncMessage(type, devicetype)) {
                return true;
            }
        }

        if (isEventSyncMessage(urnParams.get(PARAM_IDX_APP_ID))) {
            if (isIgnoreEventSyncMessage(urnParams)) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each entry, reads changedObject when type is CHANGE and deletedObject otherwise,
     * including for UNKNOWN. It keeps the URL unless isIgnoreMessage rejects it. A missing object,
     * resourceURL or deviceType throws JSONException and ends the whole call, so no partial list
     * is returned.
     */
    public static ArrayList<String> getResourceUrls(OBJECT_TYPE type, JSONArray objects)
            throws JSONException {

        ArrayList<String> resourceUrls = new ArrayList<>();

        for (int index = 0; index < objects.length(); index++) {
            JSONObject object = objects.getJSONObject(index);
            JSONObject objectList = object.getJSONObject(
                    type == OBJECT_TYPE.CHANGE ? CHANGED_OBJECT : DELETED_OBJECT);

            String resourceUrl = objectList.getString("resourceURL");
            String devicetype = objectList.getString(DEVICE_TYPE);

            MdecLogger.d(LOG_TAG, "deviceType(" + devicetype + ") resourceURL(" + resourceUrl + ")");

            if (isIgnoreMessage(type, devicetype, resourceUrl)) {
                continue;
            }

            resourceUrls.add(resourceUrl);
        }

        return resourceUrls;
    }

    /**
     * Reads the first event of "nmsEventList.nmsEvent": CHANGE when it holds "changedObject",
     * DELETE when it holds "deletedObject", else (or on a parse failure) UNKNOWN.
     */
    public static OBJECT_TYPE getObjectType(String pushJson) {
        try {
            JSONArray events = new JSONObject(pushJson).getJSONObject("nmsEventList")
                    .getJSONArray("nmsEvent");
            if (events.length() > 0) {
                JSONObject event = events.getJSONObject(0);
                if (event.has(CHANGED_OBJECT)) {
                    return OBJECT_TYPE.CHANGE;
                }
                if (event.has(DELETED_OBJECT)) {
                    return OBJECT_TYPE.DELETE;
                }
            }
        } catch (JSONException | NullPointerException e) {
            MdecLogger.e(LOG_TAG, "getObjectType: " + e.getMessage());
        }
        return OBJECT_TYPE.UNKNOWN;
    }

    /**
     * Splits on / and takes fixed positions, so the path layout must not change. For a URL with a
     * scheme and host followed by /nms/v1/notistore/box:B/objects/A/O, index 6 is box:B, 8 is A
     * and 9 is O, which gives [A, B, O]. A null or empty URL gives an empty list.
     */
    public static List<String> parseNotiObjectResourceUrl(String resourceUrl) {
        MdecLogger.d(LOG_TAG, "startNotiRetrievalProcess: " + resourceUrl);

        final int APP_ID_INDEX = 8;
        final int BOX_ID_INDEX = 6;
        final int OBJECT_ID_INDEX = 9;

        List<String> urnParams = new ArrayList<String>();
        if (!TextUtils.isEmpty(resourceUrl)) {
            try {
                String[] params = resourceUrl.split("/");
                urnParams.add(params[APP_ID_INDEX]);
                urnParams.add(params[BOX_ID_INDEX].substring(4)); //To remove "box:" from boxid
                urnParams.add(params[OBJECT_ID_INDEX]);
                MdecLogger.d(LOG_TAG, "startNotiRetrievalProcess: box id : " + urnParams.get(1) + " Object id :"
                        + urnParams.get(2) + " App id : " + urnParams.get(0));
            } catch (ArrayIndexOutOfBoundsException e) {
                MdecLogger.e(LOG_TAG, e.getMessage());
            }
        }
        return urnParams;
    }

    /**
     * Concatenates the label, system.notification, the app id and the object id with no
     * separators. It hashes that with MD5 and keeps the first 8 of the 16 digest bytes as 16
     * lowercase hex characters. Equal inputs always give an equal tag. Returns null only if MD5 is
     * unavailable.
     */
    public static String makeCorrelationTag(String appID, String objectID, boolean isMultimedia) {
        String c_type = isMultimedia ? "multimedia-noti" : "pager-noti";
        StringBuilder correlationTagValueBuilder = new StringBuilder(c_type);
        correlationTagValueBuilder.append("system.notification")
                .append(appID)
                .append(objectID);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(String.valueOf(correlationTagValueBuilder).getBytes(StandardCharsets.UTF_8));

            byte messageDigest[] = digest.digest();
            final int MAX_INDEX = 8;
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Each kept byte prints as two hex digits, so -1 becomes ff and 10 becomes 0a.
                if (i == MAX_INDEX) {
                    break;
                }
                hexString.append(String.format("%02x", messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Wraps each ContentValues entry in a one-element array for AttributeType. A missing key
     * leaves a null element. The deviceName key feeds setDeviceName.
     */
    public static AttributeType makeAttribute(ContentValues contentValues) {
        AttributeType attribute = new AttributeType();

        String[] App_id = new String[1];
        App_id[0] = contentValues.getAsString("App-id");
        attribute.setApp_id(App_id);

        String[] C_type = new String[1];
        Boolean isMultimedia = contentValues.getAsBoolean("is_multimedia");
        // A missing is_multimedia counts as false, which gives pager-noti, the same label
        // makeCorrelationTag uses for that flag.
        if (isMultimedia == null) {
            isMultimedia = false;
        }
        C_type[0] = isMultimedia ? "multimedia-noti" : "pager-noti";
        attribute.setC_type(C_type);

        String[] Creator = new String[1];
        Creator[0] = contentValues.getAsString("creator");
        attribute.setCreator(Creator);

        String[] DateType = new String[1];
        DateType[0] = contentValues.getAsString("date");
        attribute.setDate(DateType);

        String[] Notification_title = new String[1];
        Notification_title[0] = contentValues.getAsString("noti_title");
        attribute.setNotification_title(Notification_title);

        String[] Notification_id = new String[1];
        Notification_id[0] = contentValues.getAsString("noti_id");
        attribute.setNotification_id(Notification_id);

        String[] Notification_text = new String[1];
        Notification_text[0] = contentValues.getAsString("noti_text");
        attribute.setNotification_text(Notification_text);

        String[] DeviceType = new String[1];
        DeviceType[0] = contentValues.getAsString("deviceName");
        attribute.setDeviceName(DeviceType);

        return attribute;
    }
}
