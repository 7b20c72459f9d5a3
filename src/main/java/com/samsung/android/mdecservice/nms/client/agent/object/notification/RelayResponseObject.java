/*
 * Builds a relay response with a type, a recipient and a response string, serialized through Gson
 * into org.json objects. The type given to the constructor decides how setContactListJSON encodes
 * each contact. Capability types include availability and feature fields, while all other types
 * carry only the ID. getJsonObj wraps the body under "relayResponse", while getResponseJsonObj
 * returns it bare.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RelayResponseObject {

    public static final String LOG_TAG = "RelayResponseObj";

    private RelayResponse mRelayResponse;

    public static class RelayResponse {
        private String response;
        private String to;
        private String type;

        public String getResponse() {
            return response;
        }

        public String getTo() {
            return to;
        }

        public String getType() {
            return type;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Gson names the wrapper key after this field.
     */
    public static class RootJson {
        private RelayResponse relayResponse;

        RootJson(RelayResponse response) {
            this.relayResponse = response;
        }
    }

    public RelayResponseObject(String type, String to) {
        mRelayResponse = new RelayResponse();
        mRelayResponse.setType(type);
        mRelayResponse.setTo(to);
    }

    public JSONObject getJsonObj() {
        RootJson rootJson = new RootJson(mRelayResponse);

        return JsonUtil.getJSONObjectFromStr(new Gson().toJson(rootJson));
    }

    public void setContactListJSON(List<RcsContactInfo> contacts) {
        List<Object> contactList = new ArrayList<>();

        contacts.stream().forEach(contact -> {
            Object item;

            // The check runs for each contact but always gives the same answer, because it only
            // reads the type set in the constructor.
            if (isIncludeCapability()) {
                item = new ContactCapability(contact);
            } else {
                item = new ContactId(contact);
            }

            contactList.add(item);
        });

        // The list is stored as JSON text. For type "rcscapa_check", one contact becomes
        // [{"id":...,"available":true,"features":...,"available_features":...,"time":...}].
        mRelayResponse.setResponse(new Gson().toJson(contactList));
    }

    private boolean isIncludeCapability() {
        // A switch on a String throws NullPointerException when the type is null, so the
        // constructor must receive a non-null type before contacts are set.
        switch (mRelayResponse.getType()) {
            case "rcscapa_search":
            case "rcscapa_update":
            case "rcscapa_check":
            case "rcscapa_checkbot":
                return true;
            default:
                return false;
        }
    }

    public JSONObject getResponseJsonObj() {
        return JsonUtil.getJSONObjectFromStr(new Gson().toJson(mRelayResponse));
    }

    /**
     * Encodes the flag as the text "true" or "false".
     */
    public void setRcsEnabledJSON(boolean response) {

        mRelayResponse.setResponse(String.valueOf(response));
    }

    public static class ContactId {
        private String id;

        ContactId(RcsContactInfo info) {
            this.id = info.getId();
        }
    }

    public static class ContactCapability {
        private String id;

        private boolean available;
        private long features;
        /**
         * Renaming this field changes the JSON key, because Gson writes field names as they stand.
         */
        private long available_features;
        private long time;

        ContactCapability(RcsContactInfo info) {
            this.id = info.getId();
            this.available = info.isAvailable();
            this.features = info.getFeatures();
            this.available_features = info.getAvailableFeatures();
            this.time = info.getLastUpdateTime();
        }
    }
}
