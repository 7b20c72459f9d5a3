/*
 * Describes one RCS sync event: callers fill a Builder through chained setters, then build() hands
 * that builder to the constructor, which passes it to SyncEventBase and copies the RCS-specific
 * values into fields that the getters read back. The static helpers return builders already aimed
 * at the server with a relay request or relay response reason, so callers only add the payload
 * lists. RelayType, DbRequest and ServerRequest hold the string codes used for the relay type and
 * the request reason. toString prints the common fields plus the one extra field that matters for
 * the current relay type.
 */
package com.samsung.android.mdecservice.nms.common.event;

import com.samsung.android.mdecservice.nms.common.attribute.ContactCapabilityInfo;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;

import java.util.ArrayList;
import java.util.List;

public class SyncEventRcsExt extends SyncEventBase {

    private List<ContactCapabilityInfo> mContactList;
    private List<String> mNumberList;
    private String mFromCursor;
    private String mDeviceId;
    private String mRelayType;
    private long mSearchTime;
    private boolean mRcsEnabled;

    private List<RcsContactInfo> mRelayRequestList;
    private List<RcsContactInfo> mRelayResponseList;



    /**
     * Relies on super(builder) for the destination, reason and event type that toString reads. The
     * lists are taken by reference, not copied, so changes made to them through the builder or a
     * getter after build() show up in this event.
     */
    public SyncEventRcsExt(Builder builder) {
        super(builder);
        mContactList = builder.mContactList;
        mNumberList = builder.mNumberList;
        mFromCursor = builder.mFromCursor;
        mDeviceId = builder.mDeviceId;
        mRelayType = builder.mRelayType;
        mRelayRequestList = builder.mRelayRequestList;
        mRelayResponseList = builder.mRelayResponseList;
        mSearchTime =  builder.mSearchTime;
        mRcsEnabled = builder.mRcsEnabled;
    }

    /**
     * Preset for sending a relay request: the event goes to "eventTypeServer" with reason
     * RELAY_REQUEST, and the caller still sets the request list and any other data before build().
     */
    public static Builder getRelayRequestBuilder(){
        return SyncEventRcsExt.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason(SyncEventRcsExt.ServerRequest.Contact.RELAY_REQUEST);
    }

    /**
     * Same as getRelayRequestBuilder but with reason RELAY_RESPONSE, for events carrying the
     * response list.
     */
    public static Builder getRelayResponseBuilder(){
        return SyncEventRcsExt.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason(SyncEventRcsExt.ServerRequest.Contact.RELAY_RESPONSE);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Values for setRelayType; toString picks its extra field from these, and SUB adds none.
     */
    public static final class RelayType {
        public static final String CHECK = "rcscapa_check";
        public static final String CHECK_BOT = "rcscapa_checkbot";
        public static final String UPDATE = "rcscapa_update";
        public static final String DELETE = "rcscapa_delete";
        public static final String ADD = "rcscapa_add";
        public static final String SEARCH = "rcscapa_search";
        public static final String SUB = "sub";
        public static final String RCS_ENABLED = "rcs_enabled";
	}

    public static final class DbRequest {
        public static final class Contact {
            public static final String INSERT_REQUEST = "InsertContactRequest";
            public static final String UPDATE_REQUEST = "UpdateContactRequest";
            public static final String DELETE_REQUEST = "DeleteContactRequest";
        }
    }

    /**
     * Request reasons aimed at the server; the Contact pair is what the two relay builder presets
     * set.
     */
    public static final class ServerRequest {
        public static final class Contact {
            public static final String RELAY_REQUEST = "RelayRequest";
            public static final String RELAY_RESPONSE = "RelayResponse";
        }
        public static final String SEARCH_STATEMSG_REQUEST = "SearchStateMsgRequest";
        public static final String SEARCH_GROUPINFO_REQUEST = "SearchGroupInfoRequest";
        public static final String SEARCH_RELAYDATA_REQUEST = "SearchRelayDataRequest";
    }

    /**
     * Every field starts with a default of empty lists, null strings, zero time and RCS off, so a
     * built event has null lists only if a setter passed null.
     */
    public static class Builder {
        protected String mEventTo = null; // destination for the event
        protected String mRequestReason = null;
        protected String mEventType = null;
        protected String mFromCursor = null;
        protected String mMinDate = null;
        protected List<ContactCapabilityInfo> mContactList = new ArrayList<>();
        protected List<String> mNumberList = new ArrayList<>();
        protected String mDeviceId = null;
        protected String mRelayType = null;
        protected long mSearchTime = 0;
        protected boolean mRcsEnabled = false;

        protected List<RcsContactInfo> mRelayRequestList = new ArrayList<>();
        protected List<RcsContactInfo> mRelayResponseList = new ArrayList<>();


        public Builder() {
            // None of the setters here change the event type, so every event built through this
            // builder is tagged "eventTypeRcs".
            mEventType = "eventTypeRcs";
        }

        /**
         * Can be called more than once; each event built this way shares the list objects held by
         * this builder.
         */
        public SyncEventRcsExt build() {
            return new SyncEventRcsExt(this);
        }

        public Builder setContactList(List<ContactCapabilityInfo> mContactList) {
            this.mContactList = mContactList;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder setEventTo(String mEventTo) {
            this.mEventTo = mEventTo;
            return this;
        }

        public Builder setFromCursor(String cursor) {
            this.mFromCursor = cursor;
            return this;
        }

        public Builder setMinDate(String minDate) {
            this.mMinDate = minDate;
            return this;
        }

        public Builder setNumberList(List<String> numList) {
            this.mNumberList = numList;
            return this;
        }

        public Builder setRcsEnabled(boolean sw) {
            this.mRcsEnabled = sw;
            return this;
        }

        public Builder setRelayRequestList(List<RcsContactInfo> mRelayRequestList) {
            this.mRelayRequestList = mRelayRequestList;
            return this;
        }

        public Builder setRelayResponseList(List<RcsContactInfo> mRelayResponseList) {
            this.mRelayResponseList = mRelayResponseList;
            return this;
        }

        public Builder setRelayType(String relayType) {
            this.mRelayType = relayType;
            return this;
        }

        public Builder setRequestReason(String mRequestReason) {
            this.mRequestReason = mRequestReason;
            return this;
        }

        /**
         * Takes a boxed Long that is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder setSearchTime(Long searchTime) {
            this.mSearchTime = searchTime;
            return this;
        }
    }

    public List<ContactCapabilityInfo> getContactList() {
        return mContactList;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getFromCursor() {
        return mFromCursor;
    }

    public List<String> getNumberList() {
        return mNumberList;
    }

    public boolean getRcsEnabled() {
        return mRcsEnabled;
    }

    public List<RcsContactInfo> getRelayRequestList() {
        return mRelayRequestList;
    }

    public List<RcsContactInfo> getRelayResponseList() {
        return mRelayResponseList;
    }

    public String getRelayType() {
        return mRelayType;
    }

    public long getSearchTime() {
        return mSearchTime;
    }

    @Override
    public String toString() {
        // Starts with the common fields, then adds one extra field chosen by relay type; for
        // example CHECK with device "d1" yields "..., mDeviceId=d1, mNumberList=[123]", while SUB
        // or an unknown type adds nothing. The contact and relay lists are never printed.
        String str =  "SyncEventRcsExt [mEventTo=" + mEventTo
                + ", mRequestReason=" + mRequestReason
                + ", mEventType=" + mEventType
                + ", mRelayType=" + mRelayType
                + ", mDeviceId=" + mDeviceId
                ;

        // A null relay type has to return early, because a switch on a null String throws
        // NullPointerException.
        if(mRelayType == null) {
            return str;
        }

        switch (mRelayType) {
            case RelayType.RCS_ENABLED:
                str += ", mRcsEnabled=" + mRcsEnabled;
                break;

            case RelayType.CHECK:
            case RelayType.CHECK_BOT:
            case RelayType.UPDATE:
            case RelayType.DELETE:
            case RelayType.ADD:
                str += ", mNumberList=" + mNumberList;
                break;

            case SyncEventRcsExt.RelayType.SEARCH:
                str += ", mSearchTime=" + mSearchTime;
                break;
        }
        return str;
    }
}
