/*
 * Builds a relay request carrying a type, a sender and a request string, serialized with Gson into
 * org.json objects. The constructor fixes the type and sender, and one of the set...JSON methods
 * fills the request string. getJsonObj or getRequestJsonObj then serializes the current state.
 * Calling a getter before any setter leaves "request" out, because Gson skips null fields by
 * default.
 */
package com.samsung.android.mdecservice.nms.client.agent.object.notification;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RelayRequestObject {

    public static final String LOG_TAG = "RelayRequestObj";

    private RelayRequest mRelayRequest;

    public static class RelayRequest {
        private String from;
        private String type;
        private String request;

        public String getFrom() {
            return from;
        }

        public String getRequest() {
            return request;
        }

        public String getType() {
            return type;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setRequest(String request) {
            this.request = request;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Gives the serialized output its outer wrapper. Gson uses the field name as the key, so the
     * body becomes {"relayRequest":{...}}.
     */
    public static class RootJson {
        private RelayRequest relayRequest;

        public RootJson(RelayRequest relayRequest) {
            this.relayRequest = relayRequest;
        }
    }

    public RelayRequestObject(String type, String from) {
        mRelayRequest = new RelayRequest();
        mRelayRequest.setType(type);
        mRelayRequest.setFrom(from);
    }

    public JSONObject getJsonObj() {
        RootJson rootJson = new RootJson(mRelayRequest);
        return JsonUtil.getJSONObjectFromStr(new Gson().toJson(rootJson));
    }

    /**
     * The request field holds the contact IDs as a JSON array in string form, not as nested JSON.
     * For two contacts it holds [{"id":"a"},{"id":"b"}].
     */
    public void setContactListJSON(List<RcsContactInfo> contacts) {

        List<ContactId> contactList = new ArrayList<>();

        contacts.stream().forEach(contact -> {
            ContactId item = new ContactId(contact.getId());
            contactList.add(item);
        });

        mRelayRequest.setRequest(new Gson().toJson(contactList));
    }

    public JSONObject getRequestJsonObj() {
        return JsonUtil.getJSONObjectFromStr(new Gson().toJson(mRelayRequest));

    }

    /**
     * Sets an empty request string, which Gson still writes as "request":"" rather than omitting
     * it.
     */
    public void setRcsEnabledJSON() {
        mRelayRequest.setRequest("");
    }

    /**
     * Sends the timestamp as its decimal string form.
     */
    public void setSearchJSON(long timeStamp) {
        mRelayRequest.setRequest(String.valueOf(timeStamp));
    }

    public static class ContactId {
        private String id;

        ContactId(String id) {
            this.id = id;
        }
    }

}
