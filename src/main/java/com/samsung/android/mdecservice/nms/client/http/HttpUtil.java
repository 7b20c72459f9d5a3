/*
 * Supplies the static helpers the NMS HTTP client uses to build requests. It maps a request-type
 * name to an HTTP method, with POST as the fallback, and hands out rolling four-digit request IDs.
 * It also reports which default messaging app is active and builds OkHttp request bodies from
 * content URIs, thumbnail files, MMS payload lists and group-icon URIs. The only mutable shared
 * state is the request counter, which is guarded by the class lock. Missing-source cases return a
 * zero-length body with no media type instead of failing, except a missing thumbnail content type,
 * which returns null.
 */
package com.samsung.android.mdecservice.nms.client.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupIconAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpUtil {

    private final static String LOG_TAG = HttpUtil.class.getSimpleName();
    /**
     * Next request ID to hand out, kept in 0..9999 by generateRequestId, the only place it is read
     * or advanced.
     */
    private static int mReqId = 0;

    /**
     * Each constant carries an integer code in method; OkHttpController turns GET, DELETE and PUT
     * into verb strings and sends every other constant as POST.
     */
    public enum HttpMethod {
        GET(0),
        POST(1),
        PUT(2),
        DELETE(3),
        HEAD(4),
        OPTIONS(5),
        TRACE(6),
        PATCH(7);

        int method;

        HttpMethod(int method) {
            this.method = method;
        }
    }

    /**
     * Request-type names are matched exactly and case-sensitively; a name that is not listed here
     * still works, because translateRequestType falls back to POST.
     */
    private static final HashMap<String, HttpMethod> mRequestTypeMap = new HashMap<String, HttpMethod>() {{
        /* Default is HttpMethod.POST. */
        put("SubscribeRequest", HttpMethod.POST);
        put("SubscribeUpdateRequest", HttpMethod.POST);
        put("PostRequest", HttpMethod.POST);
        put("SearchRequest", HttpMethod.POST);
        put("PostMmsRequest", HttpMethod.POST);
        put("PostMmsNotiRequest", HttpMethod.POST);
        put("BulkPostRequest", HttpMethod.POST);
        put("BulkDeleteRequest", HttpMethod.POST);
        put("BulkUpdateRequest", HttpMethod.POST);
        put("PostNotiRequest", HttpMethod.POST);
        put("PostAlertNotiRequest", HttpMethod.POST);
        put("PostMsgDefaultSettingRequest", HttpMethod.POST);
        put("PostMsgAppSettingRequest", HttpMethod.POST);
        put("PostMsgAppSettingExtRequest", HttpMethod.POST);
        put("PostDdmMsgRequest", HttpMethod.POST);
        put("PostRcsRequest", HttpMethod.POST);
        put("PostStateRequest", HttpMethod.POST);
        put("PostGroupInfoRequest", HttpMethod.POST);
        put("BulkPostStateRequest", HttpMethod.POST);
        put("BulkPostGroupInfoRequest", HttpMethod.POST);
        put("BulkUpdateGroupInfoRequest", HttpMethod.POST);
        put("PostRcsPayloadRequest", HttpMethod.POST);
        put("PostFtRequest", HttpMethod.POST);
        put("RelayRequest", HttpMethod.POST);
        put("RelayResponse", HttpMethod.POST);
        put("SearchGroupInfoRequest", HttpMethod.POST);
        put("SearchStateMsgRequest", HttpMethod.POST);
        put("SearchRelayDataRequest", HttpMethod.POST);
        put("PostCifRequest", HttpMethod.POST);
        put("SearchCifRequest", HttpMethod.POST);
        put("BulkPostCifRequest", HttpMethod.POST);
        put("BulkDeleteCifRequest", HttpMethod.POST);

        /* DELETE. */
        put("DeleteSubRequest", HttpMethod.DELETE);
        put("DeleteRequest", HttpMethod.DELETE);
        put("DeleteMmsRequest", HttpMethod.DELETE);
        put("DeleteCifRequest", HttpMethod.DELETE);

        /* GET. */
        put("GetRequest", HttpMethod.GET);
        put("GetMmsPayloadRequest", HttpMethod.GET);
        put("GetAlertNotiRequest", HttpMethod.GET);
        put("GetMsgAppSettingRequest", HttpMethod.GET);
        put("GetRcsThumbRequest", HttpMethod.GET);
        put("GetRcsPayloadRequest", HttpMethod.GET);
        put("GetGroupIconRequest", HttpMethod.GET);

        /* PUT. */
        put("UpdateRequest", HttpMethod.PUT);
        put("UpdateMmsRequest", HttpMethod.PUT);
        put("UpdateGroupInfoRequest", HttpMethod.PUT);
    }};

    /**
     * Unknown names, including null (HashMap accepts a null key and simply misses), are logged as
     * errors and resolve to POST rather than failing the request.
     */
    public static HttpMethod translateRequestType(String requestType) {
        if (mRequestTypeMap.containsKey(requestType)) {
            return mRequestTypeMap.get(requestType);
        }

        NMSLog.e(LOG_TAG, "No request map defined");
        return HttpMethod.POST;
    }

    /**
     * Synchronized so that callbacks on different threads never read and advance the counter at
     * the same moment. For example, with mReqId at 7 the call returns "0007" and leaves 8; at 9999
     * it returns "9999" and leaves 10000, and the next call resets to 0 and returns "0000". IDs
     * therefore repeat every 10000 calls.
     */
    public static synchronized String generateRequestId() {
        // The reset happens before formatting, so 10000 is never formatted and every ID stays
        // exactly four digits.
        if (mReqId == 10000)
            mReqId = 0;

        return String.format("%04d", mReqId++);
    }

    /**
     * AM is checked first, so if both trackers report default the result is "AM"; when neither
     * does it is an empty string, which is still sent as the x-default-app header value.
     */
    public static String getCurrentDefaultMessageApp(Context context) {
        String currentApp = DefaultMessageAppTracker.isAmDefault() ? "AM" :
                DefaultMessageAppTracker.isSmDefault() ? "SM" : "";

        return currentApp;
    }

    /**
     * Loads the whole item named by the "content_uris" bundle entry into memory and wraps it with
     * the given media type. A null bundle, an empty bundle or an empty entry gives a zero-length
     * body with no content type.
     */
    public static RequestBody generatePayloadRequestBodyFromUri(RcsMessageAttribute attribute, MediaType mediaType) {
        if(attribute.getMiscAttributesBundle() == null ||
                attribute.getMiscAttributesBundle().isEmpty() ||
                TextUtils.isEmpty(attribute.getMiscAttributesBundle().getString("content_uris"))) {
            NMSLog.d(LOG_TAG, "Uri from TP does not exist!");
            return RequestBody.create(null, new byte[0]);
        }

        String contentUris = attribute.getMiscAttributesBundle().getString("content_uris");
        NMSLog.d(LOG_TAG, "File read from TP uri: " + contentUris);

        // The bundle value is parsed as a single Uri and read with the application context, not a
        // caller-supplied one.
        byte[] dataByte = FileUtil.byteFromUri(MdecServiceApp.getAppContext(), Uri.parse(contentUris));
        return RequestBody.create(mediaType, dataByte);
    }

    /**
     * Same checks as the in-memory variant, but it passes tmpFile to FileUtil.getFileFromUri and
     * builds the body from what that returns, so the caller chooses where any intermediate copy
     * lives.
     */
    public static RequestBody generatePayloadRequestBodyFromUri(RcsMessageAttribute attribute, MediaType mediaType, File tmpFile)  {
        NMSLog.d(LOG_TAG, "generatePayloadRequestBodyFromUri with temp file");
        if(attribute.getMiscAttributesBundle() == null ||
                attribute.getMiscAttributesBundle().isEmpty() ||
                TextUtils.isEmpty(attribute.getMiscAttributesBundle().getString("content_uris"))) {
            NMSLog.d(LOG_TAG, "Uri from TP does not exist!");
            return RequestBody.create(null, new byte[0]);
        }

        String contentUris = attribute.getMiscAttributesBundle().getString("content_uris");
        NMSLog.d(LOG_TAG, "File read from TP uri: " + contentUris);

        try {
            return RequestBody.create(mediaType, FileUtil.getFileFromUri(MdecServiceApp.getAppContext(), Uri.parse(contentUris), tmpFile));
        } catch (RuntimeException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Picks the content type by the GDPR compatibility flag: the thumbnail's own type when it is
     * set, the main content type otherwise. A null attribute gives an empty body, but a null
     * content type returns null, which callers must handle. When AM is the default app, the body
     * comes from the thumbnail file path. Otherwise, with the FT-thumb flag it comes from the
     * thumbnail URI, and without that flag from the main payload URI.
     */
    public static RequestBody generateThumbNailPayloadRequestBody(RcsMessageAttribute attribute) {
        if(attribute == null) {
            NMSLog.e(LOG_TAG, "invalid attr");
            return RequestBody.create(null, new byte[0]);
        }

        String contentType = null;
        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0002_GDPR_FIX)) {
            contentType = attribute.getThumbContentType();
            NMSLog.d(LOG_TAG, "contentType=" + contentType);
        } else {
            contentType = attribute.getContentType();
        }
        if(contentType == null) {
            return null;
        }

        // MediaType.parse returns null for a malformed string; the body is then created without a
        // content type rather than throwing.
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody requestBody = null;
        if (DefaultMessageAppTracker.isAmDefault()) {
            String filePath = attribute.getThumbFilePath();
            if (TextUtils.isEmpty(filePath)) {
                NMSLog.d(LOG_TAG, "filepath is null!");
                return RequestBody.create(null, new byte[0]);
            }

            File file = new File(filePath);
            // The existence check is made once here; a file-backed OkHttp body reads the file only
            // when the request is written.
            if (file.exists()) {
                requestBody = RequestBody.create(mediaType, file);
            } else {
                NMSLog.d(LOG_TAG, "file does not exist!");
                requestBody = RequestBody.create(null, new byte[0]);
            }
            NMSLog.d(LOG_TAG, "adding part for attachment : filepath=" + filePath);
        } else if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0005_FT_THUMB_FIX)) {
            requestBody = generateThumbnailRequestBodyFromUri(attribute, mediaType);
        } else {
            requestBody = generatePayloadRequestBodyFromUri(attribute, mediaType);
        }

        return requestBody;
    }

    /**
     * Same as the payload-URI variant but reads the "thumbnail_content_uris" entry, loading the
     * whole thumbnail into memory.
     */
    public static RequestBody generateThumbnailRequestBodyFromUri(RcsMessageAttribute attribute, MediaType mediaType) {
        if(attribute.getMiscAttributesBundle() == null ||
                attribute.getMiscAttributesBundle().isEmpty() ||
                TextUtils.isEmpty(attribute.getMiscAttributesBundle().getString("thumbnail_content_uris"))) {
            NMSLog.d(LOG_TAG, "Uri from TP does not exist!");
            return RequestBody.create(null, new byte[0]);
        }

        String contentUris = attribute.getMiscAttributesBundle().getString("thumbnail_content_uris");
        NMSLog.d(LOG_TAG, "File read from TP uri: " + contentUris);

        byte[] dataByte = FileUtil.byteFromUri(MdecServiceApp.getAppContext(), Uri.parse(contentUris));
        return RequestBody.create(mediaType, dataByte);
    }

    /**
     * Builds a multipart/mixed body with one part per payload, in list order. Each part carries an
     * attachment Content-Disposition with the payload's file name and gets its Content-Type from
     * the part body's media type. An empty list makes MultipartBody.Builder.build throw
     * IllegalStateException, because OkHttp requires at least one part.
     */
    public static RequestBody generateMultipartFromPayloadInfos(List<MmsPayloadInfo> payloadInfos) {
        int payloadCount = 0;
        MultipartBody.Builder builder =
                new MultipartBody.Builder().setType(MultipartBody.MIXED);
        RequestBody partBody;

        payloadCount = payloadInfos.size();
        NMSLog.d(LOG_TAG, "payloadCount=" + payloadCount);

        for (MmsPayloadInfo info : payloadInfos) {
            String filename = info.getFileName();
            String contentType = info.getContentType();

            partBody = RequestBody.create(MediaType.parse(contentType), info.getBinaryContent());

            MultipartBody.Part part = MultipartBody.Part.create(
                    new Headers.Builder()
                            .add("Content-Disposition", "attachment; filename=\"" + filename + "\"")
                            .build(),
                    partBody);

            NMSLog.d(LOG_TAG, "adding part for attachment : filename=" + filename + " contentType=" + contentType);

            builder.addPart(part);
        }

        return builder.build();
    }

    /**
     * Reads the whole group icon into memory and types it with the attribute's icon content type;
     * the URI and type are not checked for null or emptiness before use.
     */
    public static RequestBody generateIconRequestBodyFromUri(RcsGroupIconAttribute groupIconAttribute) {
        String iconContentUri = groupIconAttribute.getIconContentUri();
        String iconContentType = groupIconAttribute.getIconContentType();
        NMSLog.d(LOG_TAG, "Icon read from content uri: " + iconContentUri + "content-type: " + iconContentType);

        byte[] dataByte = FileUtil.byteFromUri(MdecServiceApp.getAppContext(), Uri.parse(iconContentUri));
        return RequestBody.create(MediaType.parse(iconContentType), dataByte);
    }

    /**
     * Private so that the class is used only through its static members.
     */
    private HttpUtil() {
    }
}
