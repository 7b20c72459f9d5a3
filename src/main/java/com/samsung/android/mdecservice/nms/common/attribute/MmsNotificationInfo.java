/*
 * Builds the JSON record for an MMS notification or a delivery report from values fixed at
 * construction. The constructor stores the caller's values, derives the MMS type and read flag
 * from the application string, and creates one PhoneNumberList entry. That inner class reads the
 * outer number field when it serializes. getObj rebuilds the JSON through encodeJSON on every
 * call, so no separate encode step is needed first, and getNotiType maps the same application
 * string to a short type label.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmsNotificationInfo {

    public static final String LOG_TAG = "MmsNotiInfo";

    /**
     * Values callers pass as notiStatus; the chosen value is written unchanged to
     * NotificationStatus.
     */
    public static class NOTI_STATUS {
        public static final int NONE                    = -1;
        public static final int MUTE                    = 0;
        public static final int DEFAULT_VIBRATE         = 1;
        public static final int DEFAULT_SOUND           = 2;
    }

    /**
     * The two application strings that the constructor and getNotiType compare against; any other
     * string leaves the MMS type at 0 and the read flag false.
     */
    public static class APPLICATION_TYPE {
        public static final String MMS_NOTI             = "MmsNoti";
        public static final String DDM                  = "Ddm";
    }

    public static class DDM_TYPE {
        public static final int SMS_DELIVERY            = 0;
        public static final int MMS_DELIVERY            = 1;
        public static final int MMS_READ                = 2;
        public static final int MMS_NOTIFICATION_IND    = 3;
    }    

    /**
     * Non-static inner class, so toJSON can read the enclosing object's mNumber; each instance
     * serializes the number of the notification that created it, with fixed Action and Type
     * values.
     */
    public class PhoneNumberList {
        private static final String ACTION = "Action";
        private static final String NUMBER = "Number";
        private static final String NUMBER_TYPE = "Type";
        String mType="Number";
        String mAction="PhoneNumberList";

        public PhoneNumberList() {
        }

        /**
         * Produces one entry of the form
         * {"Action":"PhoneNumberList","Number":mNumber,"Type":"Number"}.
         */
        public  JSONObject toJSON() throws JSONException {
            final JSONObject numList = new JSONObject();
            numList.put(ACTION, mAction);
            numList.put(NUMBER, mNumber);
            numList.put(NUMBER_TYPE, mType);
            return numList;
        }
    }

    private static final String ACQUAINTED = "Acquainted";
    private static final String NOTIFICATION_STATUS = "NotificationStatus";
    private static final String APPLICATION = "Application";
    private static final String MAIN_TEXT = "MainText";
    private static final String TEXT_MESSAGE = "TextMessage";
    private static final String DDM_STATUS = "DdmStatus";
    private static final String CONTACT_NAME = "ContactName";
    private static final String MMS_TYPE = "MmsType";
    private static final String READ = "Read";
    private static final String ITEM_ID = "ItemId";
    private static final String THREAD_ID = "ThreadId";
    private static final String THREAD_MUTE = "ThreadMute";
    private static final String KEY_PHONE_NUMBER_LIST = "PhoneNumber";
    private static final String DATE = "Date";
    private static final String SIM_ID = "SimId";
    private static final String CONTENT_LOCATION = "ContentLocation";
    private JSONObject mJsonObj = null;

    private int mNotiStatus = 0;
    private String mApplication = "";
    private Long mItemId = 0L;
    private String mDate = "";
    private String mMainText = "";
    private String mTextMessage = "";
    private Integer mDdmStatus = 0;
    private boolean mRead = false;
    private int mMmsType = 0;
    private long mThreadId = -1L;
    private Boolean mThreadMute = false;
    /**
     * Filled only in the constructor, with a single entry, so the encoded PhoneNumber array holds
     * exactly one element.
     */
    private final List<PhoneNumberList> mPhoneNumberLists;
    private String mNumber = "";

    private String mContentLocation = "";

    private  int mSimId = 0;
    public MmsNotificationInfo(int notiStatus, int simId, String application, String date, int ddmStatus,
                               long itemId, long threadId, boolean threadMute, String mainText,
                               String textMessage, String number, String contentLocation) {
        mNotiStatus = notiStatus;
        mSimId = simId;

        mApplication = application;
        mDate = date;
        mDdmStatus = ddmStatus;
        mItemId = itemId;
        mThreadId = threadId;
        mThreadMute = threadMute;
        mMainText = mainText;
        mTextMessage = textMessage;

        mNumber = number;
        mContentLocation = contentLocation;

        // The application must not be null, since equals is called on it. MmsNoti gives type 130
        // and unread; Ddm gives SMS_DELIVERY (0) and read.
        if (mApplication.equals(APPLICATION_TYPE.MMS_NOTI)) {
            mMmsType = 130;
            mRead=false;
        } else if (mApplication.equals(APPLICATION_TYPE.DDM)) {
            mMmsType = DDM_TYPE.SMS_DELIVERY;
            mRead=true;
        }
        mPhoneNumberLists = new ArrayList<PhoneNumberList>();
        mPhoneNumberLists.add(new PhoneNumberList());
    }

    /**
     * Replaces mJsonObj with a fresh object on each call; Acquainted is always false and
     * ContactName always empty. If a put throws JSONException, the stack trace is printed and
     * mJsonObj keeps only the keys written before the failure.
     */
    public void encodeJSON() {
        try {
            mJsonObj = new JSONObject();
            mJsonObj.put(ACQUAINTED, false);
            mJsonObj.put(NOTIFICATION_STATUS, mNotiStatus);
            mJsonObj.put(APPLICATION, mApplication);
            mJsonObj.put(MAIN_TEXT, mMainText);
            mJsonObj.put(TEXT_MESSAGE, mTextMessage);
            mJsonObj.put(DDM_STATUS, mDdmStatus);
            mJsonObj.put(CONTACT_NAME, "");
            mJsonObj.put(MMS_TYPE, mMmsType);
            mJsonObj.put(READ, mRead);
            mJsonObj.put(ITEM_ID, mItemId);
            mJsonObj.put(THREAD_ID, mThreadId);
            mJsonObj.put(THREAD_MUTE, mThreadMute);
            mJsonObj.put(SIM_ID, mSimId);
            mJsonObj.put(DATE, mDate);
            mJsonObj.put(CONTENT_LOCATION, mContentLocation);

            JSONArray array = new JSONArray();
            for (PhoneNumberList phoneNumberList : mPhoneNumberLists) {
                array.put(phoneNumberList.toJSON());
            }

            mJsonObj.put(KEY_PHONE_NUMBER_LIST, array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-encodes before returning, so each call hands back a new JSONObject built from the fields.
     */
    public JSONObject getObj() {
        encodeJSON();
        return mJsonObj;
    }

    /**
     * Only the Ddm application yields "ddm"; MmsNoti and every other value yield "sms". A null
     * application throws NullPointerException.
     */
    public String getNotiType() {
        String notiType = "sms";
        if (mApplication.equals(APPLICATION_TYPE.DDM)) {
            notiType = "ddm";
        }
        return notiType;
    }
}
