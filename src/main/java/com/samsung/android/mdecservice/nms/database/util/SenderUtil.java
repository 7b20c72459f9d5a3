/*
 * Turns the results of relayed sends into sync events and buffer-database rows, and writes MMS
 * payloads to files that another package may read. composeRelayResultSyncEvent and its RCS form
 * build a server update event from a stored telephony row. insertRelayDataBufferDb and
 * updateRelayResultBufferDb record a relayed send in the buffer database, keyed by object_id. The
 * payload helpers write each part under the app's files directory, get a URI granted to the target
 * package through FileUtil, and wrap it as an Attachment for the external messaging API.
 */
package com.samsung.android.mdecservice.nms.database.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.apps.messaging.externalapi.sdk.Attachment;
import com.samsung.android.mdecservice.nms.common.attribute.Attribute;
import com.samsung.android.mdecservice.nms.common.attribute.MessageAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.util.FileUtil;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SenderUtil {

    private static final String LOG_TAG = SenderUtil.class.getSimpleName();

    /**
     * The cursor must already be on the stored row, since no move call is made here. The base URI
     * decides how the date is read: SMS rows hold milliseconds and MMS rows hold seconds. When
     * baseUri matches neither, the date and message id stay null and are sent as empty strings.
     */
    public static SyncEventMessage composeRelayResultSyncEvent(Cursor rowValues,
                                                            String baseUri,
                                                            String msgType,
                                                            String sdSimIndex,
                                                            String correlationTag,
                                                            String resUrl) {
        MessageAttribute.Builder builder = MessageAttribute.getBuilder();
        String date = null;
        String mId = null;
        // The attribute is flagged for update, to match the UpdateRequest reason set on the event
        // below.
        builder.setAttrForUpdate(true);
        if(!TextUtils.isEmpty(baseUri) && baseUri.contains("content://sms")) {
            date = NMSUtil.getDateFromDateString(rowValues.getString(rowValues.getColumnIndex("date")));
        } else if (!TextUtils.isEmpty(baseUri) && baseUri.contains("content://mms")) {
            date = rowValues.getString(rowValues.getColumnIndexOrThrow("date")) + "000"; // convert seconds to milliseconds
            // Example: an MMS date of "5" seconds becomes "5000" and is then formatted the same
            // way as an SMS date.
            date = NMSUtil.getDateFromDateString(date);
            mId = rowValues.getString(rowValues.getColumnIndex("m_id"));
        }
        builder.setDate(NMSUtil.emptyIfNull(date));
        // The message id is sent only for MMS; other types leave it unset.
        if("mms".equals(msgType)) {
            builder.setMessageID(NMSUtil.emptyIfNull(mId));
        }
        if(!TextUtils.isEmpty(sdSimIndex)) {
            builder.setSimIndex(sdSimIndex);
        }
        // The event is addressed to the server as an UpdateRequest with the \Delivered flag, and
        // correlationTag and resUrl link it to the original request.
        return SyncEventMessage.getBuilder().setMessageAttribute(builder.build())
                .setResourceUrl(resUrl)
                .setCorrelationTag(correlationTag)
                .setEventTo("eventTypeServer")
                .setRequestReason("UpdateRequest")
                .setFlag("\\Delivered")
                .build();
    }

    /**
     * Works like the message form, but for RCS: chatId is copied from rcsMessageAttribute, which
     * must be non-null, and msgType becomes the message context. The date is not passed through
     * emptyIfNull, so it stays null when baseUri matches neither prefix.
     */
    public static SyncEventBase composeRelayResultSyncEventForRcs(Cursor rowValues,
                                                                  String baseUri,
                                                                  RcsMessageAttribute rcsMessageAttribute,
                                                                  String msgType, String correlationTag,
                                                                  String resUrl) {
        String date = null;
        RcsMessageAttribute attribute = null;
        if(!TextUtils.isEmpty(baseUri) && baseUri.contains("content://sms")) {
            date = NMSUtil.getDateFromDateString(rowValues.getString(rowValues.getColumnIndex("date")));
        } else if (!TextUtils.isEmpty(baseUri) && baseUri.contains("content://mms")) {
            date = rowValues.getString(rowValues.getColumnIndexOrThrow("date")) + "000"; // convert seconds to milliseconds
            date = NMSUtil.getDateFromDateString(date);
        }
        attribute = RcsMessageAttribute.getBuilder()
                .setDate(date)
                .setMsgContext(msgType)
                .setChatId(rcsMessageAttribute.getChatId())
                .build();

        return SyncEventRcs.getBuilder().setRcsMessageAttribute(attribute)
                .setResourceUrl(resUrl)
                .setCorrelationTag(correlationTag)
                .setEventTo("eventTypeServer")
                .setRequestReason("UpdateRequest")
                .setFlag("\\Delivered")
                .build();
    }

    /**
     * Writes one payload's bytes to a file in the app's files directory and returns a URI granted
     * to targetPackageName. An existing file with the same name is overwritten.
     * IllegalStateException is thrown when the name resolves outside that directory or the file
     * cannot be created. A failed write is only logged, and the URI is still returned.
     */
    public static Uri consistPermissionGrantedUri(Context ctx,
                                                  String targetPackageName,
                                                  MmsPayloadInfo mmsPayload) {
        NMSLog.d(LOG_TAG, "consistPermissionGrantedUri: " + mmsPayload.getContentType());
        File baseDir = ctx.getFilesDir();
        // The name's characters are turned into ISO-8859-1 bytes, and those bytes are decoded as
        // UTF-8. A UTF-8 name carried as single-byte characters is restored this way, and
        // characters outside ISO-8859-1 become '?'.
        File mediaFile = new File(baseDir,
                new String(mmsPayload.getFileName()
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        // The check runs before any file is created, so a name such as "../x" cannot create or
        // overwrite a file outside the files directory.
        if (!isInsideDirectory(baseDir, mediaFile)) {
            throw new IllegalStateException("Invalid file name");
        }

        if(!mediaFile.exists()) {
            try {
                mediaFile.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("Unable to create new file: ");
            }
        }
        NMSLog.d(LOG_TAG, "file path=" +  mediaFile.getPath());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mediaFile);
            out.write(mmsPayload.getBinaryContent());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return FileUtil.getPermissionGrantedUriForFile(
                ctx,
                targetPackageName,
                mediaFile.getPath());
    }

    /**
     * Canonical paths are compared, so "..", "." and symbolic links are resolved first. A
     * separator is appended to the base so that a sibling directory does not pass: base "/d/files"
     * accepts "/d/files/a.jpg" but rejects "/d/files2/a.jpg". If either path cannot be resolved,
     * the file counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator)
                    ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes every payload and collects the URIs in input order; a null or empty list gives an
     * empty list. An exception from any payload ends the loop and loses the URIs gathered so far,
     * though the files already written stay on disk.
     */
    public static ArrayList<Uri> consistPermissionGrantedUris(Context ctx,
                                                              String targetPackageName,
                                                              List<MmsPayloadInfo> payloadInfo) {
        NMSLog.d(LOG_TAG, "consistPermissionGrantedUris:");
        ArrayList<Uri> result = new ArrayList<>();
        if(!NMSUtil.isNullOrEmpty(payloadInfo)) {
            NMSLog.d(LOG_TAG, "payloadInfo count=" + payloadInfo.size());
            Uri uri = null;
            for (MmsPayloadInfo mmsPayload : payloadInfo) {
                uri = consistPermissionGrantedUri(ctx, targetPackageName, mmsPayload);
                if (uri != null) {
                    result.add(uri);
                }
            }
        }
        return result;
    }

    public static Attachment convertMmsPayloadToAttachment(Context ctx,
                                                           String targetPackageName,
                                                           MmsPayloadInfo payload) {
        // The payload file is written first, then its granted URI is wrapped with the payload's
        // MIME type and its file name as given, before the UTF-8 decoding.
        return Attachment.builder()
                .setUri(consistPermissionGrantedUri(ctx, targetPackageName, payload))
                .setMimeType(payload.getContentType())
                .setFileName(payload.getFileName())
                .build();
    }

    /**
     * Each non-text payload is written to a file as it is converted, so attachments keep the order
     * of the input.
     */
    public static ArrayList<Attachment> convertMmsPayloadsToAttachments(Context ctx,
                                                                        String targetPackageName,
                                                                        List<MmsPayloadInfo> payloads) {
        if(NMSUtil.isNullOrEmpty(payloads)) {
            return new ArrayList<>();
        }
        NMSLog.d(LOG_TAG, "convertMmsPayloadsToAttachments: payloads size =" + payloads.size());
        ArrayList<Attachment> attachments = new ArrayList<>();
        for (MmsPayloadInfo payload : payloads) {
            // plain text parts are not turned into attachments
            if("text/plain".equals(payload.getContentType())) {
                continue;
            }

            attachments.add(convertMmsPayloadToAttachment(ctx, targetPackageName, payload));
        }
        return attachments;
    }

    /**
     * Nothing is written here, unlike the MMS path: the file at file_path is used as it is, and
     * the list always holds exactly one attachment.
     */
    public static ArrayList<Attachment> convertRcsPayloadToAttachment(Context ctx,
                                                                      String targetPackageName,
                                                                      Bundle rcsPayload) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(Attachment.builder()
                .setUri(FileUtil.getPermissionGrantedUriForFile(ctx, targetPackageName, rcsPayload.getString("file_path")))
                .setMimeType(rcsPayload.getString("content_type"))
                .setFileName(rcsPayload.getString("file_name"))
                .build());
        return attachments;
    }

    /**
     * Every row gets the common values: correlation tag, resource URL, object id, read=1, and
     * relay_id unless it is -1. MMS also adds the sender, recipients and direction; SMS adds
     * recipients, direction and body.
     */
    public static void insertRelayDataBufferDb (Context ctx,
                                                String msgType,
                                                String correlationTag,
                                                String resUrl,
                                                String uniqueObjectId,
                                                int relayId, String from, Attribute attribute) {
        ContentValues values = new ContentValues();
        values.put("correlation_tag", correlationTag);
        values.put("res_url", resUrl);
        values.put("object_id", uniqueObjectId);
        values.put("read", 1);
        if (relayId != -1) {
            values.put("relay_id", relayId);
        }
        //adding relay sent result into bufferDB
        int index = 0;
        // RCS rows carry only the common values. An sms or mms attribute that is not a
        // MessageAttribute also gets a single row with the common values. Unknown types are logged
        // and then reach the same single insert.
        switch (msgType) {
            case "rcs":
                break;
            case "mms":
                if ((attribute instanceof MessageAttribute)) {
                    MessageAttribute messageAttribute = (MessageAttribute) attribute;
                    values.put("_from", from);
                    values.put("_to", NMSUtil.getCommaSeparatedNumbers(new ArrayList<>(messageAttribute.getToList())));
                    // set direction as OUT because it is always outgoing message.
                    values.put("m_type", "OUT");
                }
                break;
            case "sms":
                if ((attribute instanceof MessageAttribute)) {
                    MessageAttribute messageAttribute = (MessageAttribute) attribute;
                    values.put("_to", NMSUtil.getCommaSeparatedNumbers(new ArrayList<>(messageAttribute.getToList())));
                    // set direction as OUT because it is always outgoing message.
                    values.put("type", "OUT");
                    values.put("body", messageAttribute.getTxtContent());
                    // one row per recipient
                    while(index < messageAttribute.getToList().size())  {
                        ctx.getContentResolver().insert(DatabaseUtil.getUriForBufferDB(msgType), values);
                        index++;
                    }
                    return;
                }
                break;
            default:
                NMSLog.i(LOG_TAG, "Invalid dataType to insert!");
                break;
        }
        ctx.getContentResolver().insert(DatabaseUtil.getUriForBufferDB(msgType), values);
    }

    /**
     * Copies values from the stored telephony row into the buffer row whose object_id matches
     * uniqueObjectID, and returns the number of rows updated, which is 0 when none match. The
     * cursor must already be on that row.
     */
    public static int updateRelayResultBufferDb(Context ctx,
                                                String msgType,
                                                String baseUri,
                                                Cursor result,
                                                String uniqueObjectID) {
        ContentValues values = new ContentValues();
        String date = null;
        String mId = null;
        values.put("thread_id", result.getString(result.getColumnIndex("thread_id")));
        values.put("date", result.getString(result.getColumnIndex("date")));
        values.put("read", "1");
        // RCS buffer rows keep the telephony row id in telephony_id; other types keep it in _id.
        values.put("rcs".equals(msgType) ? "telephony_id" : "_id",
                result.getString(result.getColumnIndex("_id")));

        // The raw date goes into date, and date_formated gets the sync-format date: SMS dates are
        // used as stored, and MMS dates are turned from seconds into milliseconds first. When
        // baseUri matches neither prefix, date_formated is null.
        if(!TextUtils.isEmpty(baseUri) && baseUri.contains("content://sms")) {
            date = NMSUtil.getDateFromDateString(result.getString(result.getColumnIndex("date")));
        } else if (!TextUtils.isEmpty(baseUri) && baseUri.contains("content://mms")) {
            date = result.getString(result.getColumnIndexOrThrow("date")) + "000"; // convert seconds to milliseconds
            date = NMSUtil.getDateFromDateString(date);
            mId = result.getString(result.getColumnIndex("m_id"));
        }
        values.put("date_formated", date);
        // m_id is written only for MMS; for other types that column is left unchanged.
        if("mms".equals(msgType)) {
            values.put("m_id", mId);
        }

        int updateSuccess = ctx.getContentResolver().update(DatabaseUtil.getUriForBufferDB(msgType), values, "object_id=?", new String[]{uniqueObjectID});
        NMSLog.d(LOG_TAG, "updateSuccess : " + updateSuccess);
        return updateSuccess;
    }

}
