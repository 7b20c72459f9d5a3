/*
 * Agent state that fetches an MMS payload after its metadata arrives. Message 2 stores the
 * metadata object and asks the server for the payload URL. Message 1002 parses the returned body
 * into MmsPayloadInfo entries and reports them to the manager's listener together with the stored
 * metadata. A header Content-Type without multipart/mixed is read as one part named from
 * Content-Disposition; otherwise the body is parsed as a MIME multipart. Message 1003 makes a
 * failure report. Each of these end paths completes the agent. Message 2 must come before 1002,
 * because the payload handler reads the stored metadata.
 */
package com.samsung.android.mdecservice.nms.client.agent.message;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.client.http.HttpResponse;
import com.samsung.android.mdecservice.nms.common.attribute.MmsPayloadInfo;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.object.MessageObject;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.mail.MessagingException;
import javax.mail.BodyPart;

import javax.mail.internet.MimeMultipart;

import javax.mail.util.ByteArrayDataSource;

class PayloadingState extends MessageAgentState {

    /**
     * Set when message 2 arrives and read when the payload is handled.
     */
    MessageObject mmsObj = null;

    public PayloadingState(MessageAgent messageAgent) {
        super(messageAgent);
    }

    /**
     * If the headers are not valid JSON, or have no Content-Type, isSinglePayload stays false and
     * the body is parsed as multipart.
     */
    private void processStrResponse(String body, String headers) {

        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId,
                "processStrResponse: handleListEvents downloaded Mms payload");

        boolean isSinglePayload = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(headers);
            if (jsonObject.has("Content-Type")) {
                NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId,
                        "Content-Type=" + jsonObject.getString("Content-Type"));
                if (!jsonObject.getString("Content-Type").contains("multipart/mixed")) {
                    isSinglePayload = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<MmsPayloadInfo> mmsPayloadInfoList = new ArrayList<>();

        if (isSinglePayload) {
            NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "Single payload processing");

            if (jsonObject == null) {
                NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "No header info");
                mMessageAgent.complete();
                return;
            }
            try  {
                String contentType = "";
                String fileName = "";

                if (jsonObject.has("Content-Type")) {
                    contentType = jsonObject.getString("Content-Type");
                    NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "contentType=" + contentType);
                }

                if (jsonObject.has("Content-Disposition")) {
                    // Example: attachment; filename="a.jpg" splits on "filename" into a prefix and
                    // ="a.jpg". Splitting that on quotes gives "=" and a.jpg, so index 1 is the
                    // name. If there is no filename or no quotes, the agent completes without
                    // calling the listener.
                    String[] dispositionStrArray = jsonObject.getString("Content-Disposition").split("filename");

                    if (dispositionStrArray.length < 2) {
                        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "No proper Content-Disposition");
                        mMessageAgent.complete();
                        return;
                    }

                    String[] fileNameStrArray = dispositionStrArray[1].split("\"");

                    // the file name is the first quoted token after "filename"
                    if (fileNameStrArray.length < 2 || dispositionStrArray.length < 2) {
                        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "No proper Content-Disposition");
                        mMessageAgent.complete();
                        return;
                    } else {
                        fileName = fileNameStrArray[1];
                        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "fileName=" + fileName);
                    }
                }

                // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value, so the
                // body string becomes raw bytes one for one.
                InputStream is = new ByteArrayInputStream(body.getBytes(StandardCharsets.ISO_8859_1));
                MmsPayloadInfo newMmsPayloadInfo = new MmsPayloadInfo();

                newMmsPayloadInfo.setContentType(contentType);
                newMmsPayloadInfo.setFileName(fileName);
                // For a ByteArrayInputStream, available() is the number of unread bytes, here the
                // whole body.
                newMmsPayloadInfo.setBinaryContent(IOUtils.toByteArray(is, is.available()));
                mmsPayloadInfoList.add(newMmsPayloadInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "Multiple payloads processing");

            ByteArrayInputStream is = new ByteArrayInputStream(body.getBytes(Charset.forName("ISO_8859_1")));


            // If parsing throws part way through, the exception is only printed, and any parts
            // already added still reach the listener.
            try {
                ByteArrayDataSource mimeMessage = new ByteArrayDataSource(is, "multipart/mixed");
                MimeMultipart multipart = new MimeMultipart(mimeMessage);

                int partCount = multipart.getCount();

                StringBuilder builder = new StringBuilder();

                for(int i=0; i<partCount; i++) {
                    BodyPart part = multipart.getBodyPart(i);
                    MmsPayloadInfo newMmsPayloadInfo = new MmsPayloadInfo();

                    newMmsPayloadInfo.setContentType(part.getContentType());
                    newMmsPayloadInfo.setFileName(part.getFileName());
                    newMmsPayloadInfo.setBinaryContent(IOUtils.toByteArray(part.getInputStream()));

                    mmsPayloadInfoList.add(newMmsPayloadInfo);

                    // Builds a summary for the log line below; the payload list does not use it.
                    builder.append("Content-Type=")
                            .append(part.getContentType())
                            .append(" filename=")
                            .append(part.getFileName())
                            .append(" InputStream=")
                            .append(part.getInputStream())
                            .append("/");
                }

                NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "partcount=" + partCount + ", parts=" + builder);


            } catch (IOException e) {
                e.printStackTrace();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }


        // An empty last-modified sequence is sent as "0". isSearchOp comes from the agent, so
        // search downloads and sync downloads share this path.
        mMessageAgent.mMessageAgentMan.getListener().onGetMmsCompleted(
                mmsObj.getResourceURL(),
                mmsObj.getObjectID(),
                mmsObj.getCorrelationTag(),
                mmsObj.getCorrelationId(),
                mmsObj.getFlagList(),
                TextUtils.isEmpty(mmsObj.getLastModSeq()) ? "0" : mmsObj.getLastModSeq(),
                mmsObj.getAttr(),
                mmsPayloadInfoList,
                mMessageAgent.isSearchOp);

        mMessageAgent.complete();
    }

    /**
     * Asks for the payload URL stored on the agent; the response goes to the agent's mMsgCallBack.
     */
    private void sendGetPayloadRequest() {
        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, "sendGetPayloadRequest:");
        mMessageAgent.mNmsClientMan.postStringRequestToServer(mMessageAgent.mPayloadUrl,
                "GetMmsPayloadRequest", mMessageAgent.mMsgCallBack);
        // Records timing only when the performance-test feature is on.
        if (NmsFeature.isPerformanceTest()) {
            TimeMeasure.getInstance().setGetMMSPayloadRequest();
        }
    }

    @Override
    public boolean processMessage(Message msg) {
        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " processMessage: " + msg.what);
        boolean processed = true;

        switch (msg.what) {
            case 2: // MMS metadata received
                processed = true;
                mmsObj = (MessageObject) msg.obj;
                sendGetPayloadRequest();
                break;
            case 1002: // MMS payload received
                // A 1002 message with no bundle is still reported as handled but does nothing, so
                // the agent is not completed on that path.
                if (msg.obj != null) {
                    processed = true;
                    Bundle data = (Bundle) msg.obj;
                    String body = data.getString("data");
                    String headers = data.getString("headers");
                    processStrResponse(body, headers);
                }
                break;
            case 1003: // HTTP error
                processed = true;
                // Reports the HTTP failure before completing the agent.
                mMessageAgent.makeFailureReport((HttpResponse) msg.obj);
                mMessageAgent.complete();
                break;
            default:
                processed = false;
                break;
        }

        return processed;
    }

    @Override
    public void enter() {
        NMSLog.d(LOG_TAG, mMessageAgent.mPhoneId, mMessageAgent.getCurrentStateInternal() + " enter.");
    }

}
