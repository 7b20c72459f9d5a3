/*
 * Logging helper that wraps android.util.Log and masks values on builds that are both ship and
 * user builds. Each public level method sends its message through makeMultiLineLog, which cuts it
 * into pieces of at most 4000 characters and hands each to printLog for the matching Log call. The
 * inspector methods turn a value into a loggable string: plain text on other builds, and on ship
 * user builds either a fixed placeholder or a partly starred copy.
 */
package com.samsung.android.mdeccommon.tools;

import android.util.Log;

import com.samsung.android.mdeccommon.constants.BuildConstants;

public class MdecLogger {

    public static final String LOG_TAG = "MDEC/";

    private enum LOG_TYPE {
        D, E, I, W, V
    }

    /**
     * A null or empty message logs nothing; a 9000-character message is printed as pieces of 4000,
     * 4000 and 1000 characters under the same tag and level.
     */
    private static void makeMultiLineLog(String TAG, String logMsg, LOG_TYPE type) {
        int maxLength = 4000;

        if (null != logMsg) {
            while (logMsg.length() > 0) {
                if (logMsg.length() > maxLength) {
                    printLog(TAG, logMsg.substring(0, maxLength), type);
                    logMsg = logMsg.substring(maxLength);
                } else {
                    printLog(TAG, logMsg, type);
                    logMsg = "";
                }
            }
        }
    }

    /**
     * Stars out alternate runs of type characters in the value's string form, starting at the
     * first character. With type 2, "abcdef" becomes "**cd**"; with type 3, "abcdefgh" becomes
     * "***def**", because the last run has only two characters left and StringBuffer.replace clips
     * its end at the length.
     */
    private static String masking(Object object, int type) {
        StringBuffer sb = new StringBuffer();
        sb.append(object);
        int length = sb.length();
        for (int i = 0; i < length; i = i + type * 2) {
            int numOfMask = Math.min(length - i, type);
            sb.replace(i, i + type, getMaskStr(numOfMask));
        }
        return sb.toString();
    }

    private static String maskingNDigit(Object object, int type) {
        if (object == null) {
            return null;
        }

        if (BuildConstants.isShipBuild() && BuildConstants.isUserBinary()) {
            return masking(object, type);
        } else {
            return "" + object;
        }
    }

    private static void printLog(String TAG, String logMsg, LOG_TYPE type) {
        switch (type) {
            case D:
                Log.d(TAG, logMsg);
                break;
            case E:
                Log.e(TAG, logMsg);
                break;
            case I:
                Log.i(TAG, logMsg);
                break;
            case W:
                Log.w(TAG, logMsg);
                break;
            case V:
                Log.v(TAG, logMsg);
                break;
            default:
                break;
        }
    }

    public static void d(String TAG, String logMsg) {
        makeMultiLineLog(TAG, logMsg, LOG_TYPE.D);
    }

    public static void e(String TAG, String logMsg) {
        makeMultiLineLog(TAG, logMsg, LOG_TYPE.E);
    }

    /**
     * Only sizes 1 to 3 give stars and any other size gives an empty string; masking asks for at
     * most its type, which is 2 or 3 here.
     */
    private static String getMaskStr(int size) {
        String maskingStr = "";
        switch (size) {
            case 1:
                maskingStr = "*";
                break;
            case 2:
                maskingStr = "**";
                break;
            case 3:
                maskingStr = "***";
                break;
            default:
        }
        return  maskingStr;
    }

    public static void i(String TAG, String logMsg) {
        makeMultiLineLog(TAG, logMsg, LOG_TYPE.I);
    }

    /**
     * On ship user builds the whole value is replaced by a fixed placeholder, so not even its
     * length shows.
     */
    public static String inspector(Object object) {
        if (object == null) {
            return null;
        }
        if (BuildConstants.isShipBuild() && BuildConstants.isUserBinary()) {
            return "xxxxx";
        } else {
            return "" + object;
        }
    }

    public static String inspectorForSensitiveInfo(Object object) {
        return maskingNDigit(object, 2);
    }

    public static String inspectorForUrl(Object object) {
        return maskingNDigit(object, 3);
    }

    public static void v(String TAG, String logMsg) {
        makeMultiLineLog(TAG, logMsg, LOG_TYPE.V);
    }

    public static void w(String TAG, String logMsg) {
        makeMultiLineLog(TAG, logMsg, LOG_TYPE.W);
    }
}
