/*
 * Describes one payload part and turns it into a JSON object that holds keys only for the values
 * that are set. encodeJSON must run before getJSON, which otherwise returns null or the previous
 * result.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadPart {
    private final static String KEY_ATTR_NAME_CONTENT_DISPOSITION = "contentDisposition";
    private final static String KEY_ATTR_NAME_CONTENT_TYPE = "contentType";
    private final static String KEY_ATTR_NAME_FILE_NAME = "filename";
    private final static String KEY_ATTR_NAME_SIZE = "size";
    private final static String KEY_ATTR_NAME_UPLOAD_STATUS = "uploadStatus";

    private static final String LOG_TAG = PayloadInfo.class.getSimpleName();

    private String contentDisposition = null;
    private String contentType = null;
    private String filename = null;
    private Long size;
    private String uploadStatus;

    private JSONObject payloadPartJson = null;

    public PayloadPart(String contentDisposition, String contentType, String fileName, Long size, String uploadStatus) {
        this.contentDisposition = contentDisposition;
        this.contentType = contentType;
        this.filename = fileName;
        this.size = size;
        this.uploadStatus = uploadStatus;
    }

    public void encodeJSON() throws JSONException {

        // With both uploadStatus and contentType null, nothing is rebuilt and any earlier
        // payloadPartJson stays in place.
        if (uploadStatus == null && contentType == null) {
            return;
        }

        payloadPartJson = new JSONObject();
        try {
            if (contentDisposition != null) {
                payloadPartJson.put(KEY_ATTR_NAME_CONTENT_DISPOSITION, contentDisposition);
            }
            if (contentType != null) {
                payloadPartJson.put(KEY_ATTR_NAME_CONTENT_TYPE, contentType);
            }

            if(filename != null) {
                payloadPartJson.put(KEY_ATTR_NAME_FILE_NAME, filename);
            }
            // -1 marks an unknown size and omits the key. size is unboxed for this comparison, so
            // a null size throws NullPointerException. Example: ("inline", "image/png", "a.png",
            // -1L, null) encodes only contentDisposition, contentType and filename.
            if(size != -1L) {
                payloadPartJson.put(KEY_ATTR_NAME_SIZE, size);
            }

            if(uploadStatus != null) {
                payloadPartJson.put(KEY_ATTR_NAME_UPLOAD_STATUS, uploadStatus);
            }
        } catch (JSONException e) {
            NMSLog.e(LOG_TAG, "can not create payload json!");
            // Rethrown so that PayloadInfo's encode also fails instead of going on with this part.
            throw e;
        }
    }

    public JSONObject getJSON(){
        return  payloadPartJson;
    }
}
