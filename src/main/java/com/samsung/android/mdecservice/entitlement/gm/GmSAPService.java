/*
 * Runs the phone side of a JSON message exchange with a wearable peer over the accessory SDK's
 * SAMessage channel. The constructor initialises the SDK and builds the channel. After
 * findPeerAgent, onFindPeerAgentsResponse either sends an indicator message to each peer it finds,
 * or it repeats the search and finally reports failure to MdecGearActivationManager. When the peer
 * replies with a request, a response carrying MDEC_SUPPORTED goes back, and onSent then tells
 * MdecGearActivationManager that the exchange is complete, which wakes its waiting thread. Each
 * message handed to the channel is kept in sendMessageQueue under the id that send returned, until
 * onSent or onError removes it.
 */
package com.samsung.android.mdecservice.entitlement.gm;

import android.content.Context;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GmSAPService extends SAAgentV2 {
    private static final String TAG = "mdec/" + GmSAPService.class.getSimpleName();
    /**
     * Static, so the sequence carries on across instances, and the first value handed out is 1.
     */
    private static int sequenceNumber = 1;
    /**
     * Counts consecutive failed peer searches across all instances; it goes back to 0 when a
     * search succeeds or when the search is abandoned.
     */
    private static int findPeerRetryCounter = 0;
    // Sent messages by message id, until they are confirmed or fail
    Map<Integer, String> sendMessageQueue;
    // Message type SAMessage
    private SAMessage mMessage = null;
    private Context mContext;

    public GmSAPService(Context context) {
        super(TAG, context);
        this.mContext = context;
        // Synchronized because sendData writes to it from the threads that sendIndicateMessage and
        // sendResponseMessage start, while onSent and onError read and remove entries from the SDK
        // callbacks.
        sendMessageQueue = Collections.synchronizedMap(new HashMap<Integer, String>());
        SA mAccessory = new SA();

        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e)) {
                // Returning here leaves mMessage null, so every later sendData returns -1.
                // processUnsupportedException returns false only for
                // LIBRARY_UPDATE_IS_RECOMMENDED, and that case falls through and still builds the
                // channel.
                return;
            }
        } catch (Exception e1) {
            // Any other initialisation failure is only printed; construction continues and the
            // channel is still created.
            e1.printStackTrace();
        }
        /**
         * Create the message channel to the peer agents
         */
        mMessage = new SAMessage(this) {
            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] received_message) {
                try {
                    MdecLogger.d(getLogTag(), "onReceive(), FromAgent : " + peerAgent.getPeerId() + " Message : " + new String(received_message, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Decoded again as UTF-8 for parsing. A body that is not a JSON object, or has no
                // MSG_TYPE key, ends in the JSONException handler and is dropped.
                String recevied_json = new String(received_message, StandardCharsets.UTF_8);
                try {
                    JSONObject receivedMessage = new JSONObject(recevied_json);
                    String messageType = (String) receivedMessage.get(MESSAGE.MSG_TYPE);

                    if (REQUEST.MSG_TYPE_REQ.equals(messageType)) {
                        // Every request is answered with MDEC_GEAR_NOT_SUPPORT, which gives
                        // MSG_PARAM [{"MDEC_SUPPORTED":"false"}]. The send runs on its own thread,
                        // so this callback does not wait for it.
                        sendResponseToPeer(GmSAPService.this, peerAgent, MdecGearActivationManager.MDEC_GEAR_NOT_SUPPORT);

                    } else if (INDICATOR.MSG_TYPE_INDICATOR.equals(messageType)) {
                        MdecLogger.d(getLogTag(), "receive indicator message...do not anything at the PD side now");

                    } else if (RESPONSE.MSG_TYPE_RSP.equals(messageType)) {
                        MdecLogger.d(getLogTag(), "receive response message...do not anything at the PD side now");

                    } else {
                        MdecLogger.d(getLogTag(), "receive unkwon message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                if (sendMessageQueue != null) {
                    // id is the value mMessage.send returned in sendData, which stored the message
                    // text under that key.
                    String message = sendMessageQueue.get(id);
                    MdecLogger.d(getLogTag(), "onSent(), id: " + id + ", MSG: " + message);
                    if (message != null) {
                        try {
                            JSONObject sentMessage = new JSONObject(message);
                            String messageType = (String) sentMessage.get(MESSAGE.MSG_TYPE);
                            // Only a confirmed response completes the exchange; a confirmed
                            // indicator is just removed from the queue.
                            if (RESPONSE.MSG_TYPE_RSP.equals(messageType)) {
                                // Response reached the gear: wake up the waiting activation manager
                                MdecGearActivationManager.onSentResponseMessageComplete(MdecGearActivationManager.MDEC_GEAR_NOT_SUPPORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Removed even when the stored text failed to parse, so confirmed entries
                        // do not build up in the queue.
                        sendMessageQueue.remove(id);
                    } else {
                        MdecLogger.e(getLogTag(), "SAP message is sent. but cannot find message in queue");
                    }
                } else {
                    MdecLogger.e(getLogTag(), "SAP message is sent. but message queue is null.");
                }
            }

            /**
             * @param peerAgent The Accessory Peer Agent that sent the message.
             * @param id        The message id returned to the method used for sending the message.
             * @param error     The error code.
             */
            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int error) {
                // message is fail to send...
                if (sendMessageQueue != null) {
                    String message = sendMessageQueue.get(id);
                    MdecLogger.d(getLogTag(), "onError(), id: " + id + ", MSG: " + message);
                    if (message != null) {
                        // A failed send is only dropped from the queue and the manager is not
                        // notified here, so its wait ends through another callback or by timeout.
                        sendMessageQueue.remove(id);
                    }
                }
            }
        };

    }

    /**
     * Builds {MSG_TYPE:"indicator", MSG_ID:"mdec_state_changed_ind"} with no sequence number and
     * no parameters.
     */
    private String createIndicateMessage() {
        JSONObject reply = new JSONObject();
        try {
            reply.put(MESSAGE.MSG_TYPE, INDICATOR.MSG_TYPE_INDICATOR);
            reply.put(MESSAGE.MSG_ID, INDICATOR.MSG_ID_INDICATOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reply.toString();
    }

    /**
     * Wraps modulo 65535: calls return 1, 2, … 65534, then 65535 % 65535 = 0, then 1 again. It is
     * not synchronized, although it is read and updated on the SDK callback path.
     */
    private static int getSequenceNumber() {
        int transactionId = sequenceNumber % 65535;
        sequenceNumber = transactionId + 1;
        return transactionId;
    }

    /**
     * Returns true, which makes the constructor stop early, for unsupported vendor or device, a
     * missing library, a required update, and any other type. Only LIBRARY_UPDATE_IS_RECOMMENDED
     * returns false. In every case the stack trace is printed first.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            /*
             * Your device does not support Samsung Accessory SDK. You can try to
             * use other accessory SDKs. Or, the other accessory SDKs are not
             * supported either. You cannot use any accessory SDKs.
             */
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            MdecLogger.e(TAG, "You need to install Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            MdecLogger.e(TAG, "You need to update Samsung Accessory SDK to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            MdecLogger.e(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");

            return false;
        }
        return true;
    }

    /**
     * Builds {MSG_TYPE:"response", MSG_ID:"mdec_get_state_rsp", MSG_SEQ:n, MSG_PARAM:[...]} and
     * sends it on a new thread. The id from sendData is discarded, and the result reaches the
     * manager only through onSent or onError.
     */
    private void sendResponseMessage(SAPeerAgent peerAgent, int supportedInfo) {

        final SAPeerAgent mPeerAgent = peerAgent;
        final JSONObject replay = new JSONObject();
        try {
            replay.put(RESPONSE.MSG_TYPE, RESPONSE.MSG_TYPE_RSP);
            replay.put(RESPONSE.MSG_ID, RESPONSE.MSG_ID_RSP);
            // Each response takes the next sequence number; for example, the first response after
            // the process starts carries MSG_SEQ 1.
            replay.put(RESPONSE.MSG_TYPE_SEQ, getSequenceNumber());
            replay.put(RESPONSE.MSG_PARAM, makeMdecSupportedFormat(supportedInfo));
        } catch (JSONException e) {
            e.printStackTrace();
            MdecLogger.d(TAG, "JSON Exception!!!");
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendData(mPeerAgent, replay.toString());
            }
        }).start();
    }

    /**
     * Maps MDEC_GEAR_NOT_SUPPORT (1) to "false" and MDEC_GEAR_SUPPORT (2) to "true". Any other
     * value, such as MDEC_GEAR_PEDNING (0), maps to "pending". The result is always a one-element
     * array such as [{"MDEC_SUPPORTED":"true"}].
     */
    JSONArray makeMdecSupportedFormat(int supportedInfo) {
        JSONArray response = new JSONArray();
        JSONObject number = new JSONObject();
        try {
            if (supportedInfo == MdecGearActivationManager.MDEC_GEAR_NOT_SUPPORT) {
                number.put("MDEC_SUPPORTED", "false");
            } else if (supportedInfo == MdecGearActivationManager.MDEC_GEAR_SUPPORT) {
                number.put("MDEC_SUPPORTED", "true");
            } else {
                number.put("MDEC_SUPPORTED", "pending");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.put(number);
        return response;
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        int FIND_PEER_MAXIMUM_RETRY_COUNT = 20;

        MdecLogger.d(TAG, "onFindPeerAgentResponse : result =" + result);
        // A null array counts as a failed search even when result reports that a peer was found.
        if ((result == SAAgentV2.PEER_AGENT_FOUND) && (peerAgents != null)) {
            findPeerRetryCounter = 0;
            for (SAPeerAgent peerAgent : peerAgents) {
                sendIndicateMessage(peerAgent);
            }
        } else {
            // With the counter starting at 0, the first 20 failures each add one and search again.
            // The 21st consecutive failure finds the counter at 20, resets it and calls
            // onFindPeerFail, which wakes the manager.
            if (findPeerRetryCounter < FIND_PEER_MAXIMUM_RETRY_COUNT) {
                findPeerRetryCounter++;
                MdecLogger.d(TAG, "cannot find peer agent - retry " + findPeerRetryCounter);
                findPeerAgents();
            } else {
                findPeerRetryCounter = 0;
                MdecLogger.d(TAG, "cannot find peer agent - send indication message fail");
                MdecGearActivationManager.onFindPeerFail();
            }
        }
    }

    /**
     * Send to peer
     *
     * @param message to send
     * @return int
     */
    public int sendData(SAPeerAgent mPeerAgent, String message) {
        // If SAMessage is failed...
        if (mMessage == null) {
            return -1;
        }

        // Stays -1 if send throws; in that case nothing goes into the queue.
        int id = -1;
        try {
            MdecLogger.d(TAG, "send to peer : " + message);
            // Send data to peer.
            id = mMessage.send(mPeerAgent, message.getBytes(StandardCharsets.UTF_8));
            // The queue is built again if it is found null, so the put below always has a map.
            if (sendMessageQueue == null) {
                MdecLogger.d(TAG, "message queue is null, re-create message queue");
                sendMessageQueue = Collections.synchronizedMap(new HashMap<Integer, String>());
            }
            sendMessageQueue.put(id, message);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Runs the send on a new thread so the caller (for example the peer-search callback) returns
     * before the send finishes; the id that sendData returns is discarded.
     */
    public void sendIndicateMessage(SAPeerAgent peerAgent) {
        final SAPeerAgent mPeerAgent = peerAgent;
        final String msg = createIndicateMessage();

        new Thread(new Runnable() {
            @Override
            public void run() {
                sendData(mPeerAgent, msg);
            }
        }).start();
    }

    /**
     * Static entry point used by the anonymous SAMessage in onReceive, with the outer instance
     * passed in explicitly.
     */
    static void sendResponseToPeer(GmSAPService mGmSAPService, SAPeerAgent peerAgent, int supportedInfo) {
        mGmSAPService.sendResponseMessage(peerAgent, supportedInfo);
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Starts an asynchronous search; the result arrives later in onFindPeerAgentsResponse.
     */
    public void findPeerAgent() {
        findPeerAgents();
    }


    /**
     * Key names shared by all message kinds. REQUEST, RESPONSE and INDICATOR inherit them, so
     * RESPONSE.MSG_TYPE is the same "MSG_TYPE" key that onReceive and onSent read.
     */
    public class MESSAGE {
        public static final String MSG_TYPE = "MSG_TYPE";
        public static final String MSG_TYPE_SEQ = "MSG_SEQ";
        public static final String MSG_ID = "MSG_ID";
        public static final String MSG_PARAM = "MSG_PARAM";

    }

    public class REQUEST extends MESSAGE {
        public static final String MSG_TYPE_REQ = "request";
        public static final String MSG_ID_REQ = "mdec_get_state_req";
        public static final String MSG_MDEC_SUPPORTED_ON_WATCH_TRUE = "[{\"MDEC_SUPPORTED_ON_WATCH\":\"true\"}]";
        public static final String MSG_MDEC_SUPPORTED_ON_WATCH_FALSE = "[{\"MDEC_SUPPORTED_ON_WATCH\":\"true\"}]";
    }

    /**
     * The literal arrays here have the same shape as the output of makeMdecSupportedFormat, which
     * builds the response parameter at run time.
     */
    public class RESPONSE extends MESSAGE {
        public static final String MSG_TYPE_RSP = "response";
        public static final String MSG_ID_RSP = "mdec_get_state_rsp";
        public static final String MSG_MDEC_SUPPORTED_ON_PENDING = "[{\"MDEC_SUPPORTED\":\"pending\"}]";
        public static final String MSG_MDEC_SUPPORTED_ON_FALSE = "[{\"MDEC_SUPPORTED\":\"false\"}]";
        public static final String MSG_MDEC_SUPPORTED_ON_TRUE = "[{\"MDEC_SUPPORTED\":\"true\"}]";
    }

    public class INDICATOR extends MESSAGE {
        public static final String MSG_TYPE_INDICATOR = "indicator";
        public static final String MSG_ID_INDICATOR = "mdec_state_changed_ind";
    }
}
