package com.samsung.android.mdecservice.nms.client.agent.util;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsGroupInfoAttribute;
import com.samsung.android.mdecservice.nms.common.attribute.RcsMessageAttribute;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventMessage;
import com.samsung.android.mdecservice.nms.common.event.SyncEventRcs;
import com.samsung.android.mdecservice.nms.common.object.p2p.P2pContainer;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import java.util.List;

import org.json.JSONObject;

/**
 * Helper operations shared by the agents.
 */
public class AgentUtil {
    private final static String LOG_TAG = AgentUtil.class.getSimpleName();

    private AgentUtil() {
    }

    /**
     * Create a p2p url for an event.
     * @param event An event that carries the correlationId or correlationTag.
     * @return A p2p container url
     */
    public static String getP2pUrl(final SyncEventBase event) {
        // Stays empty when the event is neither a message nor an RCS event, so the correlation tag
        // is used instead.
        String correlationId = "";

        if (event instanceof SyncEventMessage) {
            correlationId = ((SyncEventMessage) event).getCorrelationId();
        } else if (event instanceof SyncEventRcs) {
            correlationId = ((SyncEventRcs) event).getCorrelationId();
        }

        String correlationTag = event.getCorrelationTag() ;

        // A non-empty correlation id wins over the tag. For example, id "" with tag "t1" gives
        // "p2p/t1", and id "c9" with tag "t1" gives "p2p/c9".
        return "p2p/" + ( TextUtils.isEmpty(correlationId) ? correlationTag : correlationId );
    }

    /**
     * Create a server url for the given request reason.
     * @param serverUrl Base Server Url
     * @param msgBoxName Message Box Name
     * @param requestReason String for the request reason
     * @return A url string to send a message to NMS server
     */
    public static String getRcsDestinationUrl(final String serverUrl, final String msgBoxName,
                                              final String requestReason) {
        return getRcsDestinationUrl(serverUrl, msgBoxName, requestReason, null, null);
    }

    /**
     * Create a server url for the given request reason and attribute.
     * @param serverUrl Base Server Url
     * @param msgBoxName Message Box Name
     * @param requestReason String for the request reason
     * @param attribute attribute according to its data category
     * @return A url string to send a message to NMS server
     */
    public static String getRcsDestinationUrl(final String serverUrl, final String msgBoxName,
                                              final String requestReason, final Object attribute) {
        return getRcsDestinationUrl(serverUrl, msgBoxName, requestReason, attribute, null);
    }

    /**
     * Create a server url for the given request reason, attribute and group.
     * @param serverUrl Base Server Url
     * @param msgBoxName Message Box Name
     * @param requestReason String for the request reason
     * @param attribute attribute according to its data category
     * @param groupId groupId for specific group
     * @return A url string to send a message to NMS server
     */
    public static String getRcsDestinationUrl(final String serverUrl, final String msgBoxName,
                                              final String requestReason, final Object attribute,
                                              final String groupId) {
        // Stays null when nothing below matches, which leaves the plain box url as the result.
        String boxFunction = null;
        String url = null;

        // A null or empty reason yields a null url rather than a bare box url, so callers must
        // handle null.
        if (TextUtils.isEmpty(requestReason)) {
            NMSLog.d(LOG_TAG, "Unexpected request reason" + requestReason);
            return url;
        }
        // The box name is appended straight after the server url with no separator added. For
        // example, "S" and "B" give "Sbox:B".
        url = serverUrl + "box:" + msgBoxName;
        switch (requestReason) {
            case "PostRcsRequest":
            case "PostStateRequest":
            case "PostGroupInfoRequest":
                // An attribute of any other type, or a null one, leaves boxFunction null, so these
                // reasons then target the bare box url.
                if (attribute instanceof RcsMessageAttribute.AttrType) {
                    switch ((RcsMessageAttribute.AttrType) attribute) {
                        case ATTR_RELAY_DOWNLOAD_PAYLOAD:
                            boxFunction = "/relayData";
                            break;
                        default:
                            boxFunction = "/objects";
                            break;
                    }
                } else if(attribute instanceof RcsGroupInfoAttribute.GroupAttrType) {
                    switch ((RcsGroupInfoAttribute.GroupAttrType) attribute) {
                        case ATTR_INFO:
                            boxFunction = "/groupInfoObjects";
                            break;
                        case ATTR_STATE:
                            // groupId is only used here and goes into the path as given. For
                            // example, group "g1" gives "/groupInfoObjects/g1/stateMsg".
                            boxFunction = "/groupInfoObjects" + "/" + groupId + "/stateMsg";
                            break;
                        case ATTR_RELAY:
                            boxFunction = "/relayData";
                            break;
                        default:
                            // An unmapped group attribute aborts with null instead of falling back
                            // to the box url.
                            return null;
                    }
                }
                break;
            case "BulkPostRequest":
                boxFunction = "/objects/operations/bulkCreation";
                break;
            case "BulkUpdateRequest":
                boxFunction = "/objects/operations/bulkUpdate";
                break;
            case "BulkDeleteRequest":
                boxFunction = "/objects/operations/bulkDelete";
                break;
            case "SearchStateMsgRequest":
                // Search state from server
                boxFunction = "/notifications" + "/operations" + "/stateMsg" + "/search";
                break;
            case "SearchGroupInfoRequest":
                boxFunction = "/groupInfoObjects/operations/search";
                break;
            case "SearchRelayDataRequest":
                boxFunction = "/relayData/operations/search";
                break;
            case "PostCifRequest":
                boxFunction = "/botinfoObjects";
                break;
            case "BulkPostCifRequest":
                boxFunction = "/botinfoObjects/operations/bulkCreation";
                break;
            case "SearchCifRequest":
                boxFunction = "/botinfoObjects" + "/operations" + "/search";
                break;
            case "BulkDeleteCifRequest":
                boxFunction = "/botinfoObjects" + "/operations" + "/bulkDelete";
                break;
            default:
                // An unknown reason is only logged, and the caller still gets the bare box url
                // back.
                NMSLog.d(LOG_TAG, "invalid request reason" + requestReason);
                break;
        }

        // Without a box function the base box url is returned
        if (boxFunction != null) {
            url = url + boxFunction;
        }
        return url;
    }

    /**
     * Overrides the given request reason for payload, file transfer and relay attributes, and
     * returns it unchanged for every other attribute or type. Both relay kinds map to
     * "PostRelayData", and plain and relay file transfer share "PostFtRequest".
     */
    public static String getRequestReason(Object attribute, String requestReason) {
        // The attribute of this method can be relay or not.

        // Type AttrType : Message Data Category
        // Type GroupAttrType : Group Chat Info Attribute

        if (attribute instanceof RcsMessageAttribute.AttrType) {
            switch ((RcsMessageAttribute.AttrType) attribute) {
                case ATTR_RELAY_DOWNLOAD_PAYLOAD:
                    requestReason = "PostRelayData";
                    break;
                case ATTR_FT:
                case ATTR_RELAY_FT:
                    requestReason = "PostFtRequest";
                    break;
                case ATTR_UPLOAD_PAYLOAD:
                    requestReason = "PostRcsPayloadRequest";
                    break;
                case ATTR_RELAY_UPLOAD_PAYLOAD:
                    requestReason = "PostRcsPayloadRelayRequest";
                    break;
            }
        } else if (attribute instanceof RcsGroupInfoAttribute.GroupAttrType){
            switch ((RcsGroupInfoAttribute.GroupAttrType) attribute) {
                case ATTR_RELAY:
                    requestReason = "PostRelayData";
                    break;
            }
        }
        return requestReason;
    }

    /**
     * Builds a container that carries only the record list, with no first section.
     */
    public static JSONObject wrapWithP2pContainer(
            final String srcComponent, final String dstComponent, final String correlationTag,
            final List<JSONObject> listRecord) {
        return wrapWithP2pContainer(null, srcComponent, dstComponent, correlationTag, listRecord);
    }

    /**
     * Builds a container that carries only the first section, with no record list.
     */
    public static JSONObject wrapWithP2pContainer(
            final JSONObject cifData, final String srcComponent, final String dstComponent,
            final String correlationTag) {
        return wrapWithP2pContainer(cifData, srcComponent, dstComponent, correlationTag, null);
    }

    /**
     * Either section may be null. encodeJSON must run before getJsonObj, or the returned object
     * would not reflect the sections.
     */
    public static JSONObject wrapWithP2pContainer(
            final JSONObject section1, final String srcComponent, final String dstComponent,
            final String correlationTag, final List<JSONObject> section2) {
        P2pContainer p2pContainer = null;

        if (section2 == null) {
            p2pContainer = new P2pContainer(
                    section1, null, srcComponent, dstComponent, correlationTag);
            p2pContainer.encodeJSON();
        } else {
            p2pContainer = new P2pContainer(
                    section1, section2, srcComponent, dstComponent, correlationTag);
            p2pContainer.encodeJSON();
        }
        return p2pContainer.getJsonObj();
    }
}
