/*
 * Groups the integer and string codes that describe a message: protocol, thread type, delivery
 * status, direction, RCS message kind, change operation and content type. Each nested class serves
 * only as a namespace for its constants.
 */
package com.samsung.android.mdecservice.nms.database.constants;

public class AndroidMessageConstant {
    public static class Extras {
        public static class PROTOCOL {
            /**
             * Only this group uses -1 for an unknown value; its real protocols count from 0, while
             * the other int groups start at 1.
             */
            public static final int UNKNOWN = -1;
            public static final int SMS = 0;
            public static final int MMS = 1;
            public static final int WAP_PUSH = 2;
            public static final int RCS = 3;
        }

        public static class THREAD_TYPE {
            public static final int ONE_TO_ONE = 1;
            public static final int MMS_GROUP = 2;
            public static final int RCS_GROUP = 3;
        }

        public static class STATUS {
            /**
             * Outgoing states 1 to 4 track a message from sending to displayed, 5 is outgoing
             * failure, and 6 to 9 cover incoming messages, so the value alone tells the direction.
             */
            public static final int OUTGOING_SENDING = 1;
            public static final int OUTGOING_COMPLETE = 2;
            public static final int OUTGOING_DELIVERED = 3;
            public static final int OUTGOING_DISPLAYED = 4;
            public static final int OUTGOING_FAILED = 5;
            public static final int INCOMING_COMPLETE = 6;
            public static final int INCOMING_YET_TO_MANUAL_DOWNLOAD = 7;
            public static final int INCOMING_DOWNLOADING = 8;
            public static final int INCOMING_FAILED = 9;
        }

        public static class DIRECTION {
            public static final String IN = "IN";
            public static final String OUT = "OUT";
        }

        public static class RCS_MESSAGE_TYPE {
            public static final String IM = "im";
            public static final String FT = "ft";
        }

        public static class OPERATION {
            public static final int INSERTION = 1;
            public static final int UPDATION = 2;
            public static final int DELETION = 3;
        }

        public static class MESSAGE_CONTENT_TYPE {
            public static final int IM = 1;
            public static final int FT_ORIGINAL = 2;
            public static final int FT_THUMBNAIL = 3;
        }
    }
}
