/*
 * Sends updated device information to the server only when it differs from the locally stored
 * device row. operateMainRequest first compares the caller's values with the provider rows that
 * match LINE_ID and DEVICE_ID. When nothing differs it returns 14, which the base class counts as
 * success without a network call. Otherwise it builds a JSON body with maker type 5 and sends it
 * through UpdateDeviceInformation, calling again once on a null response. Failures go to
 * checkFalseResponse, whose retry resends the same jsonObj. The success code is 110 and the
 * failure code is 111.
 */
package com.samsung.android.mdecservice.entitlement.internalprocess.device;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.entitlement.internalprocess.EntitlementJsonMakerForDeviceData;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerFactory;
import com.samsung.android.mdecservice.entitlement.internalprocess.jsonmaker.EntitlementJsonObjectMakerParam;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.entitlement.restapiclient.EntitlementHttpResponse;
import com.samsung.android.mdecservice.entitlement.restapiclient.UpdateDeviceInformation;

class UpdateDeviceRequest extends EntitlementDeviceRequest
{
    /**
     * Same two-call pattern as the other requests: null only when both calls return null.
     */
    private EntitlementHttpResponse getEntitlementHttpResponse()
    {
        EntitlementHttpResponse response = null;

        response = new UpdateDeviceInformation(this.context, this.saInfo.getUserId(), this.lineId, this.deviceId)
                .request(this.jsonObj, EntitlementProviderDao.getCmcDeviceId(this.context),
                        this.saInfo.getAccessToken(), this.saInfo.getApiServerUrl());

        if (response == null)
        {
            MdecLogger.e(this.LOG_TAG, "Http response is null");
            response = new UpdateDeviceInformation(this.context, this.saInfo.getUserId(), this.lineId,
                    this.deviceId).request(this.jsonObj, EntitlementProviderDao.getCmcDeviceId(this.context),
                    this.saInfo.getAccessToken(), this.saInfo.getApiServerUrl());
            if (response == null)
            {
                return null;
            }
        }

        return response;
    }

    // Returns true when the stored device row is missing or differs from the new values
    private boolean isExistSameUpdateDeviceData(Context context, ContentValues values, String lineId, String deviceId)
    {
        Cursor cursor = null;
        boolean isNeedUpdate = false;

        ContentResolver resolver = context.getContentResolver();
        cursor = resolver.query(EntitlementContract.Devices.TABLE_URI, null, "LINE_ID=? and DEVICE_ID=?",
                new String[] { lineId, deviceId }, null);
        // A failed query counts as needing an update, so the server call still goes out.
        if (cursor == null)
        {
            MdecLogger.e(this.LOG_TAG, "cursor is null");
            return isNeedUpdate = true;
        }
        // No matching row also forces an update. The cursor is closed before returning.
        if (cursor.getCount() < 1)
        {
            MdecLogger.d(this.LOG_TAG, "cursor count less than 1");
            cursor.close();
            return isNeedUpdate = true;
        }

        String newDeviceName = null;
        String newAppData = null;
        String newActiveServices = null;
        // The auth uid comes from the provider, not from values, so a change of signed-in user
        // causes an update even when values leave it out.
        String newAuthUid = EntitlementProviderDao.getSaUserId(context);

        // Keys missing from values stay null, and isNeedUpdateGeneralData never counts a null new
        // value as a change.
        if (values.containsKey("DEVICE_NAME"))
        {
            newDeviceName = values.getAsString("DEVICE_NAME");
        }
        if (values.containsKey("APPLICATION_DATA"))
        {
            newAppData = values.getAsString("APPLICATION_DATA");
        }
        if (values.containsKey("ACTIVE_SERVICES"))
        {
            newActiveServices = values.getAsString("ACTIVE_SERVICES");
        }

        MdecLogger.d(this.LOG_TAG,
                new StringBuilder().append("newAuthUid(").append(MdecLogger.inspector(newAuthUid)).append("), newDeviceName(")
                        .append(MdecLogger.inspector(newDeviceName)).append("), newActiveServices(").append(newActiveServices)
                        .append("), newAppData(").append(MdecLogger.inspector(newAppData)).append(")").toString());

        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. That is
        // logged below and the method returns false, so operateMainRequest reports 14 without a
        // server call.
        try
        {
            // One differing row is enough: the loop stops at the first row that needs an update.
            while (cursor.moveToNext())
            {
                if ((isNeedUpdateGeneralData(cursor, newAuthUid, newDeviceName, newAppData, newActiveServices))
                        || (isNeedUpdateDeviceData(cursor, values)))
                {
                    isNeedUpdate = true;
                    break;
                }
            }

        } catch (IllegalArgumentException e)
        {
            MdecLogger.e(this.LOG_TAG, new StringBuilder()
                    .append("isExistSameUpdateDeviceData exception : ").append(e.toString()).toString());
        }
        cursor.close();

        return isNeedUpdate;
    }

    /**
     * Compares the whole device-data JSON text ignoring case. String.valueOf turns a null object
     * into the text "null", and a stored null never equals the new text, so a null stored value
     * always counts as a change.
     */
    private boolean isNeedUpdateDeviceData(Cursor cursor, ContentValues values)
    {
        String storedDeviceData = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_DEVICE_DATA"));
        String newDeviceData = String
                .valueOf(new EntitlementJsonMakerForDeviceData().getJsonObjectFromDeviceData(values));
        MdecLogger.d(this.LOG_TAG, "storedDeviceData(" + storedDeviceData + ")");
        MdecLogger.d(this.LOG_TAG, "newDeviceData(" + newDeviceData + ")");
        return !newDeviceData.equalsIgnoreCase(storedDeviceData);
    }

    /**
     * Checks auth uid, device name, app data and active services in that order and returns at the
     * first difference. For example, a new name "A" against a stored "B" returns true, and a
     * non-null new value against a stored null also counts as a change.
     */
    private boolean isNeedUpdateGeneralData(Cursor cursor, String newAuthUid, String newDeviceName, String newAppData,
            String newActiveServices)
    {
        String storedAuthUid = cursor.getString(cursor.getColumnIndexOrThrow("AUTH_UID"));
        String storedDeviceName = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_NAME"));
        String storedAppData = cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_APPLICATION_DATA"));
        String storedActiveServices = cursor.getString(cursor.getColumnIndexOrThrow("ACTIVE_SERVICES"));

        MdecLogger.d(this.LOG_TAG,
                new StringBuilder().append("storedAuthUid(").append(MdecLogger.inspector(storedAuthUid))
                        .append("), storedDeviceName(").append(MdecLogger.inspector(storedDeviceName))
                        .append(") storedActiveServices(").append(storedActiveServices).append("), storedAppData(")
                        .append(MdecLogger.inspector(storedAppData)).append(")").toString());

        MdecLogger.d(this.LOG_TAG,
                new StringBuilder().append("newAuthUid(").append(MdecLogger.inspector(newAuthUid))
                        .append("), newDeviceName(").append(MdecLogger.inspector(newDeviceName))
                        .append(") newActiveServices(").append(newActiveServices).append("), newAppData(")
                        .append(MdecLogger.inspector(newAppData)).append(")").toString());

        if ((newAuthUid != null) && (!newAuthUid.equals(storedAuthUid)))
        {
            MdecLogger.d(this.LOG_TAG, "need update(newAuthUid is not null)");
            return true;
        }

        if ((newDeviceName != null) && (!newDeviceName.equals(storedDeviceName)))
        {
            MdecLogger.d(this.LOG_TAG, "need update(newDeviceName is not null)");
            return true;
        }

        if ((newAppData != null) && (!newAppData.equals(storedAppData)))
        {
            MdecLogger.d(this.LOG_TAG, "need update(newAppData is not null)");
            return true;
        }

        if ((newActiveServices != null) && (!newActiveServices.equals(storedActiveServices)))
        {
            MdecLogger.d(this.LOG_TAG, "need update(newActiveServices is not null)");
            return true;
        }

        return false;
    }

    @Override
    protected int operateMainRequest()
    {
        EntitlementHttpResponse response = null;

        // A false result means a matching row holds the same data, so nothing is sent and 14 tells
        // requestOperation to report success.
        if (!isExistSameUpdateDeviceData(this.context, this.values, this.lineId, this.deviceId))
        {
            return 14;
        }

        // Kept in jsonObj before sending so retryRequest resends the same body.
        this.jsonObj = EntitlementJsonObjectMakerFactory.makeObject(5,
                new EntitlementJsonObjectMakerParam(this.context, this.values)).make();
        response = getEntitlementHttpResponse();
        if (response == null)
        {
            return 4;
        }

        // A failed response goes to checkFalseResponse, which on a 403 may call retryRequest
        // below.
        return response.getResult() ? 0 : checkFalseResponse(response);
    }

    @Override
    protected int getSuccessResult()
    {
        return 110;
    }

    @Override
    protected int getFailedResult()
    {
        return 111;
    }

    @Override
    protected int retryRequest()
    {
        // Uses saInfo at call time, which checkFalseResponse refreshes just before. Returns 4 for
        // no response, 0 on success, and otherwise the HTTP status.
        EntitlementHttpResponse response = new UpdateDeviceInformation(this.context, this.saInfo.getUserId(), this.lineId,
                this.deviceId).request(this.jsonObj, EntitlementProviderDao.getCmcDeviceId(this.context),
                this.saInfo.getAccessToken(), this.saInfo.getApiServerUrl());

        if (response == null)
        {
            return 4;
        }

        return response.getResult() ? 0 : response.getResponseCode();
    }
}
