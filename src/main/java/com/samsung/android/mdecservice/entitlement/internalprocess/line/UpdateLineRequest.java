/*
 * Updates a line's details on the server, but only when the new values differ from the local row.
 * operateMainRequest first queries the Lines table through isExistSameUpdateLineData; if every
 * supplied field matches, it returns 14, which requestOperation treats as success without any
 * network call. Otherwise it builds a JSON body with maker type 4, keeps it in jsonObj, and sends
 * it with UpdateLineInformation. Failures go through checkFalseResponse, whose 403 branch calls
 * retryRequest to refresh account info and resend jsonObj.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.line;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimDataGenerator;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementCommonInterface;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.UpdateLineInformation;

class UpdateLineRequest extends EntitlementLineRequest {
    /**
     * Reads jsonObj, so operateMainRequest must set it first; a null response gets one more
     * attempt, and a second null is returned.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse() {
        UpdateLineInformation updateInfo = new UpdateLineInformation(this.context, this.saInfo.getUserId(), this.lineId);
        EntitlementHttpResponse entitlementHttpResponse = updateInfo.request(this.jsonObj,
                EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                this.saInfo.getApiServerUrl());
        if (entitlementHttpResponse == null) {
            MdecLogger.e(this.LOG_TAG, "Http response is null");
            entitlementHttpResponse = new UpdateLineInformation(this.context, this.saInfo.getUserId(), this.lineId).request(this.jsonObj,
                    EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                    this.saInfo.getApiServerUrl());
            if (entitlementHttpResponse == null) {
                return null;
            }
        }
        return entitlementHttpResponse;
    }
    
    // Returns true when an update is needed: no stored row, or a stored row differing from the new values
    private boolean isExistSameUpdateLineData(Context context, ContentValues values, String lineId) {
        Cursor cursor;
        // Starts true so that a null cursor or no row for lineId counts as an update being needed.
        boolean result = true;

        cursor = context.getContentResolver().query(EntitlementContract.Lines.TABLE_URI, null,
                "LINE_ID" + "=?", new String[]{lineId}, null);

        if (cursor == null) {
            MdecLogger.e(this.LOG_TAG, "cursor is null");
            return result;
        }

        if (cursor.getCount() < 1) {
            MdecLogger.d(this.LOG_TAG, "cursor count less than 1");
            cursor.close();
            return result;
        }

        // New values use the LINE_MCC and LINE_MNC keys while the table columns are MCC and MNC;
        // an absent MSISDN, LINE_MCC or LINE_MNC key stays null and never makes a row differ.
        String newMsisdn = null;
        String newMcc = null;
        String newMnc = null;
        String newSimDataToString = null;
        if (values.containsKey("MSISDN")) {
            newMsisdn = values.getAsString("MSISDN");
        }
        if (values.containsKey("LINE_MCC")) {
            newMcc = values.getAsString("LINE_MCC");
        }
        if (values.containsKey("LINE_MNC")) {
            newMnc = values.getAsString("LINE_MNC");
        }
        if (values.containsKey("SIM_DATA_STR")) {
            newSimDataToString = values.getAsString("SIM_DATA_STR");
        }

        // From here the default is false: if every row matches, no update is needed.
        result = false;
        try {
            // The first row with a differing field sets true and ends the loop; for example, a
            // stored MCC "310" against a new "311" makes that row differ.
            while (cursor.moveToNext()) {
                String storedMsisdn = cursor.getString(cursor.getColumnIndexOrThrow("MSISDN"));
                String storedMcc = cursor.getString(cursor.getColumnIndexOrThrow("MCC"));
                String storedMnc = cursor.getString(cursor.getColumnIndexOrThrow("MNC"));
                // getColumnIndexOrThrow raises IllegalArgumentException for a missing column; the
                // catch below then leaves the result false, so no update is sent.
                String storedSimDataToString = cursor.getString(cursor.getColumnIndexOrThrow("SIM_DATA"));

                MdecLogger.d(LOG_TAG, "storedMsisdn(" + MdecLogger.inspector(storedMsisdn) + "), storedMcc(" + storedMcc + "), storedMnc(" + storedMnc + ")");
                boolean isEquals = true;
                if (newMsisdn != null && !newMsisdn.equals(storedMsisdn)) {
                    isEquals = false;
                }
                if (newMcc != null && !newMcc.equals(storedMcc)) {
                    isEquals = false;
                }
                if (newMnc != null && !newMnc.equals(storedMnc)) {
                    isEquals = false;
                }
                // SIM data is compared as parsed SimData objects rather than as strings; when the
                // new string parses to null, this check is skipped.
                SimData simData = SimDataGenerator.getSimDataFromString(newSimDataToString);
                if (simData != null) {
                    SimData storedSimData = SimDataGenerator.getSimDataFromString(storedSimDataToString);
                    if (!simData.isEquals(storedSimData)) {
                        isEquals = false;
                    }
                }

                if (!isEquals) {
                    result = true;
                    break;
                }
                MdecLogger.d(LOG_TAG, "newMsisdn(" + MdecLogger.inspector(newMsisdn) + "), newMcc(" + newMcc + "), newMnc(" + newMnc + ")");
            }
        } catch (IllegalArgumentException e) {
            MdecLogger.e(this.LOG_TAG, "isExistSameUpdateLineData exception : " + e.toString());
        }
        // Reached both after the loop and after a caught exception, so the cursor is closed on
        // either path.
        cursor.close();
        return result;
    }

    /**
     * Message ids are 109 for failure and 108 for success.
     */
    protected int getFailedResult() {
        return 109;
    }

    protected int getSuccessResult() {
        return 108;
    }

    protected int operateMainRequest() {
        // A false result means the stored row already matches, so 14 is returned before any JSON
        // is built or any request is sent.
        if (!isExistSameUpdateLineData(context, values, lineId)) {
            return 14;
        }

        EntitlementJsonObjectMakerParam parameter = new EntitlementJsonObjectMakerParam(this.context, this.values);
        this.jsonObj = EntitlementJsonObjectMakerFactory.makeObject(4,
                parameter).make();
        EntitlementHttpResponse entitlementHttpResponse = getEntitlementHttpResponse();
        if (entitlementHttpResponse == null) {
            return 4;
        }
        if (entitlementHttpResponse.getResult()) {
            return 0;
        } else {
            return checkFalseResponse(entitlementHttpResponse);
        }
    }

    /**
     * Resends the jsonObj from operateMainRequest after reloading account info; it returns 5 if
     * the refresh or reload fails, 4 on a null response, and otherwise 0 or the raw HTTP code.
     */
    protected int retryRequest() {
        if (!EntitlementCommonInterface.retryGetSaProcess(this.context)) {
            return 5;
        }

        this.saInfo = EntitlementProviderDao.getSaInfo(this.context);
        if (this.saInfo == null) {
            return 5;
        }
        UpdateLineInformation updateInfo = new UpdateLineInformation(this.context, this.saInfo.getUserId(), this.lineId);
        EntitlementHttpResponse entitlementHttpResponse = updateInfo.request(this.jsonObj,
                EntitlementProviderDao.getCmcDeviceId(this.context), this.saInfo.getAccessToken(),
                this.saInfo.getApiServerUrl());
        if (entitlementHttpResponse == null) {
            return 4;
        } else {
            return (entitlementHttpResponse.getResult()) ? 0 : entitlementHttpResponse.getResponseCode();
        }
    }
}
