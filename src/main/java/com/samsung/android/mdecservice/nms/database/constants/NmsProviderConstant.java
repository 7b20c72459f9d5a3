package com.samsung.android.mdecservice.nms.database.constants;

import android.net.Uri;

/**
 * Addresses of the message store buffer database, served by
 * {@link com.samsung.android.mdecservice.nms.database.provider.NmsBufferDBProvider}.
 */
public final class NmsProviderConstant {
    public static final String AUTHORITY = "com.samsung.android.mdecservice.nms.bufferdb";
    public static final String CONTENT_URI = "content://" + AUTHORITY;

    /**
     * The class holds only constants and is never instantiated.
     */
    private NmsProviderConstant() {
    }

    public static final class Uris {
        public static final Uri BUFFER_DB_SMS_URI = Uri.parse(CONTENT_URI + "/smsmessages");
        public static final Uri BUFFER_DB_MMS_URI = Uri.parse(CONTENT_URI + "/mmsmessage");
        public static final Uri BUFFER_DB_WAP_URI = Uri.parse(CONTENT_URI + "/wapmessages");
        public static final Uri BUFFER_DB_MMSSMS_URI = Uri.parse(CONTENT_URI + "/mmssms");
        public static final Uri BUFFER_DB_CALL_URI = Uri.parse(CONTENT_URI + "/calllog");
        public static final Uri BUFFER_DB_RCS_MESSAGES_URI = Uri.parse(CONTENT_URI + "/rcscommon");
        public static final Uri BUFFER_DB_GROUPS_URI = Uri.parse(CONTENT_URI + "/rcsgroups");
        public static final Uri BUFFER_DB_CONTACT_URI = Uri.parse(CONTENT_URI + "/rcscontact");

        /**
         * Only a holder of constants.
         */
        private Uris() {
        }
    }

    /** Columns of the buffer database's RCS contact table. */
    public static final class BufferDBContact {
        /**
         * A cursor queried with this projection returns the columns in this order, so index 0 is
         * _id and index 11 is last_refresh_time.
         */
        public static final String[] PROJECTION_ALL = {
                "_id", "is_pd_contact", "normalized_number", "is_available", "features", "expiry",
                "status", "number", "last_update_time", "device_list", "available_features",
                "last_refresh_time"
        };

        private BufferDBContact() {
        }
    }
}
