/*
 * Keeps an in-memory copy of entitlement data read through the content resolver: the device's own
 * line with its server addresses, the device list, account user id and access token, and the
 * global device id and setup history. The constructor loads everything once. Each updateLocal
 * method re-reads its part, compares it with the held copy, replaces the copy when it differs and
 * reports whether it did. Reading and comparing line and device data runs under one static lock
 * shared by every instance. Callers then read the held values through the getters.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.obj.GlobalSettingsDataInfo;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.obj.SimData;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.SimDataGenerator;
import com.samsung.android.mdecservice.entitlement.provider.EntitlementContract;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;
import com.samsung.android.mdecservice.mdec.api.cmcproviderparser.CmcLineInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fields start out as loaded by the constructor and change only through the updateLocal methods,
 * so getters return the last successfully compared snapshot.
 */
public class SettingsInternalCmcDataProcess {
    public static final String LOG_TAG = "mdec/" + SettingsInternalCmcDataProcess.class.getSimpleName();
    /**
     * Static, so construction and the line and device refreshes are serialized across all
     * instances, not just within one.
     */
    private static Object mEntitlementDataLock = new Object();

    private Context mContext;
    private String mSaUserId;
    private String mSaAccessToken;
    private String mCmcDeviceId;
    private String mCmcOobeHistory;
    private CmcLineInfo mCmcLineInfo;
    private ArrayList<MdecDeviceInfo> mCmcDeviceInfoList;

    /**
     * Line info is built before the device list, then account and global data are filled in. Each
     * step logs and leaves its fields unset when the context is null.
     */
    public SettingsInternalCmcDataProcess(Context context) {
        mContext = context;

        synchronized (mEntitlementDataLock) {
            mCmcLineInfo = makeCmcLineInfo();
            mCmcDeviceInfoList = makeCmcDeviceList();

            makeSamsungAccountInfo();
            makeGlobalDbInfo();
        }
    }

    /**
     * Returns true when the stored device list and the new one differ as multisets. Both null
     * means no change, and exactly one null means change. The lists must also be the same size
     * before entries are paired.
     */
    private boolean isNeedUpdateDeviceInfo(ArrayList<MdecDeviceInfo> newDeviceInfoList) {
        if (mCmcDeviceInfoList == null && newDeviceInfoList == null) {
            MdecLogger.d(LOG_TAG, "mCmcDeviceInfoList and newDeviceInfoList is null");
            return false;
        }
        if (mCmcDeviceInfoList == null || newDeviceInfoList == null) {
            MdecLogger.d(LOG_TAG, "mCmcDeviceInfoList or newDeviceInfoList is null");
            return true;
        }

        int deviceInfoListSize = mCmcDeviceInfoList.size();
        if (deviceInfoListSize != newDeviceInfoList.size()) {
            MdecLogger.e(LOG_TAG, "mCmcDeviceInfoList size is not same with newDeviceInfoList");
            return true;
        }

        // Each new entry can match at most one stored entry. Duplicates in either list are only
        // counted as often as they appear in both.
        int matchedCount = 0;
        // Working copy from which matched entries are removed, so one new entry cannot satisfy two
        // stored ones. Example: stored [A, A] and new [A, B]. The first A removes new A, the
        // second A finds only B, matchedCount is 1 of 2, and an update is needed.
        ArrayList<MdecDeviceInfo> unmatchedNewList = new ArrayList<MdecDeviceInfo>(newDeviceInfoList);
        boolean isNeedUpdate;

        for (MdecDeviceInfo oldInfo : mCmcDeviceInfoList) {
            for (int i = 0; i < unmatchedNewList.size(); i++) {
                MdecDeviceInfo newInfo = unmatchedNewList.get(i);
                // A null entry never matches, so any list holding a null always reports a change.
                if (oldInfo == null || newInfo == null) {
                    continue; // skip when data is null
                }

                if (!isMatchedDeviceInfo(oldInfo, newInfo)) {
                    continue;
                }

                matchedCount++;
                unmatchedNewList.remove(i);
                break;
            }
        }

        // Since sizes are equal, every stored entry having a partner means the lists hold the same
        // entries in any order. For example, [A, B] against [B, A] gives 2 of 2 and no update.
        isNeedUpdate = !(matchedCount == deviceInfoListSize);

        return isNeedUpdate;
    }

    /**
     * Both null means no change, and exactly one null means change. Otherwise the detailed field
     * comparison decides.
     */
    private boolean isNeedUpdateLineInfo(CmcLineInfo newLineInfo) {
        if (mCmcLineInfo == null && newLineInfo == null) {
            MdecLogger.d(LOG_TAG, "mCmcLineInfo and newLineInfo are null");
            return false;
        }
        if (mCmcLineInfo == null || newLineInfo == null) {
            MdecLogger.d(LOG_TAG, "mCmcLineInfo or newLineInfo is null");
            return true;
        }

        boolean isNeedUpdate = !isSameLineInfo(newLineInfo);
        return isNeedUpdate;
    }

    /**
     * Returns true when the stored and new lines are considered equal. It also returns true when
     * either line id is empty, so a line without an id is never reported as changed here.
     */
    private boolean isSameLineInfo(CmcLineInfo newLineInfo) {
        String storedLineId = mCmcLineInfo.getLineId();
        String newLineId = newLineInfo.getLineId();

        if (!TextUtils.isEmpty(storedLineId) && !TextUtils.isEmpty(newLineId)) {
            // Scalar fields are joined into one string per side and compared in one step. Any
            // difference in id, slot, name, MSISDN, IMPU, NMS list text or creation time makes the
            // lines differ.
            String oldLineInfo = storedLineId + mCmcLineInfo.getLineSlotIndex() +
                    mCmcLineInfo.getLineName() + mCmcLineInfo.getMsisdn() + mCmcLineInfo.getImpu() +
                    mCmcLineInfo.getNmsAddrList() + mCmcLineInfo.getCreatedAt();
            String newLineInfoStr = newLineId + newLineInfo.getLineSlotIndex() +
                    newLineInfo.getLineName() + newLineInfo.getMsisdn() + newLineInfo.getImpu() +
                    newLineInfo.getNmsAddrList() + newLineInfo.getCreatedAt();
            if (!oldLineInfo.equals(newLineInfoStr)) {
                return false;
            } else {
                // check simData
                SimData newSimData = newLineInfo.getSimData();
                // SIM data counts only when the new line has some. A new line without SIM data
                // does not trigger a change even if the stored one had it.
                if (newSimData != null && !newSimData.isEquals(mCmcLineInfo.getSimData())) {
                    return false;
                }

                // check pcscf
                ArrayList<String> pcscfAddrList = mCmcLineInfo.getPcscfAddrList();
                ArrayList<String> newPcscfAddrList = newLineInfo.getPcscfAddrList();

                // A missing P-CSCF list on either side counts as a difference. A line whose server
                // row was absent therefore always compares as changed.
                if (pcscfAddrList != null && newPcscfAddrList != null) {
                    int pasListSize = pcscfAddrList.size();
                    if (pasListSize == newPcscfAddrList.size()) {
                        String[] storedPas = new String[pasListSize];
                        for (int i = 0; i < pasListSize; i++) {
                            storedPas[i] = pcscfAddrList.get(i);
                        }
                        String[] newPas = new String[pasListSize];
                        for (int i = 0; i < pasListSize; i++) {
                            newPas[i] = newPcscfAddrList.get(i);
                        }
                        // Sorting makes the comparison ignore order. Stored ["b", "a"] and new
                        // ["a", "b"] both become "ab" and are equal.
                        Arrays.sort(storedPas);
                        Arrays.sort(newPas);

                        StringBuffer storedStr = new StringBuffer();
                        StringBuffer newStr = new StringBuffer();

                        for (int i = 0; i < pasListSize; i++) {
                            storedStr.append(storedPas[i]);
                            newStr.append(newPas[i]);
                        }

                        if (!storedStr.toString().equals(newStr.toString())) {
                            return false;
                        }
                    } else {
                        MdecLogger.d(LOG_TAG, "pcscfAddrLists are not same");
                        return false;
                    }
                } else {
                    MdecLogger.d(LOG_TAG, "storedPcscfAddrList or newPcscfAddrList are null");
                    return false;
                }
            }

        } else {
            // An empty id on either side is only logged, and the lines are treated as the same.
            MdecLogger.e(LOG_TAG, "error case : storedLineId("+ MdecLogger.inspector(storedLineId) +"), newLineId("+ MdecLogger.inspector(newLineId) +")");
            return true;
        }

        return true;
    }


    /**
     * Reads devices of every search type and falls back to the provisioned device list when that
     * comes back empty. Returns null only when there is no context.
     */
    private ArrayList<MdecDeviceInfo> makeCmcDeviceList() {
        if (mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return null;
        }

        ArrayList<MdecDeviceInfo> mdecDeviceInfoList = EntitlementProviderDao.getDeviceInfoList(mContext, EntitlementProviderDao.SEARCH_DEVICE_TYPE.all);
        if (mdecDeviceInfoList.isEmpty()) {
            mdecDeviceInfoList = EntitlementProviderDao.getProvisionedDeviceInfoList(mContext);
        }

        return mdecDeviceInfoList;
    }

    /**
     * Builds this device's line from its line id, the Lines row and the MultiServers row. Returns
     * null when the id is missing or malformed, a cursor is null, or the server addresses are
     * empty.
     */
    private CmcLineInfo makeCmcLineInfo() {
        if (mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return null;
        }

        String lineId = selectMyLineId(true);
        if (TextUtils.isEmpty(lineId)) {
            MdecLogger.e(LOG_TAG, "lineId is null");
            return null;
        }

        // The id must split on underscores into exactly three parts, and the middle part is the
        // SIM slot. For example, "x_1_y" gives slot 1 and "x_2_y" is rejected below.
        String[] seperatedLineId = lineId.split("_");
        if (seperatedLineId == null || seperatedLineId.length != 3) {
            MdecLogger.e(LOG_TAG, "lineId is invalid");
            return null;
        }

        if (!"0".equalsIgnoreCase(seperatedLineId[1]) &&
                !"1".equalsIgnoreCase(seperatedLineId[1])) {
            MdecLogger.e(LOG_TAG, "sim slot is invalid");
            return null;
        }

        String[] selectionArgs = new String[]{lineId};
        String selection = "LINE_ID = ?";

        Cursor lineCursor = mContext.getContentResolver().query(EntitlementContract.Lines.TABLE_URI, null,
                selection, selectionArgs, null);

        // Creation cmcLineInfo data
        CmcLineInfo cmcLineInfo = null;

        // The object is created even if no Lines row exists, so it may carry only the slot index.
        // A column or parse failure is logged and the partly filled object is kept.
        if (lineCursor != null) {
            cmcLineInfo = new CmcLineInfo();
            try {
                int slotIndex = Integer.parseInt(seperatedLineId[1]);
                cmcLineInfo.setLineSlotIndex(slotIndex);

                if (lineCursor.moveToNext()) {
                    int idx = lineCursor.getColumnIndexOrThrow("CREATED_AT");
                    cmcLineInfo.setCreatedAt(lineCursor.getString(idx));

                    idx = lineCursor.getColumnIndexOrThrow("IMPU");
                    cmcLineInfo.setImpu(lineCursor.getString(idx));

                    idx = lineCursor.getColumnIndexOrThrow("LINE_ID");
                    cmcLineInfo.setLineId(lineCursor.getString(idx));

                    idx = lineCursor.getColumnIndexOrThrow("LINE_NAME");
                    cmcLineInfo.setLineName(lineCursor.getString(idx));

                    idx = lineCursor.getColumnIndexOrThrow("MSISDN");
                    cmcLineInfo.setMsisdn(lineCursor.getString(idx));

                    idx = lineCursor.getColumnIndexOrThrow("SIM_DATA");
                    cmcLineInfo.setSimData(SimDataGenerator.getSimDataFromString(lineCursor.getString(idx)));
                }

            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                lineCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "lineCursor is null");
            return null;
        }

        // Queried with the same LINE_ID selection as the Lines table.
        Cursor multiServerCursor = mContext.getContentResolver().query(EntitlementContract.MultiServers.TABLE_URI, null,
                selection, selectionArgs, null);

        if (multiServerCursor != null) {
            try {
                if (multiServerCursor.moveToNext()) {
                    String nmsStr = multiServerCursor.getString(multiServerCursor.getColumnIndexOrThrow("NMS_URI"));
                    String pcscfStr = multiServerCursor.getString(multiServerCursor.getColumnIndexOrThrow("PCSCF_URI"));

                    // Returning from inside the try still closes the cursor in the finally block.
                    if (TextUtils.isEmpty(nmsStr) || TextUtils.isEmpty(pcscfStr)) {
                        MdecLogger.e(LOG_TAG, "nmsStr or pcscfStr is empty");
                        return null;
                    }

                    ArrayList<String> nmsList = new ArrayList<String>();
                    // Addresses are stored as one space-separated string. For example, "a b"
                    // becomes ["a", "b"].
                    String[] nmsArray = nmsStr.split(" ");
                    for (int i = 0; i < nmsArray.length; i++) {
                        nmsList.add(nmsArray[i]);
                    }
                    cmcLineInfo.setNmsAddrList(nmsList);

                    ArrayList<String> pcscfList = new ArrayList<String>();
                    String[] pcscfArray = pcscfStr.split(" ");
                    for (int i = 0; i < pcscfArray.length; i++) {
                        pcscfList.add(pcscfArray[i]);
                    }

                    // A string of only spaces is not empty to TextUtils, but split drops trailing
                    // empty strings, so " " yields an empty array. This check rejects that case.
                    if (nmsList.size() == 0 || pcscfList.size() == 0) {
                        MdecLogger.e(LOG_TAG, "nmsStr or pcscfStr is empty(size)");
                        return null;
                    }

                    cmcLineInfo.setNmsAddrList(nmsList);
                    cmcLineInfo.setPcscfAddrList(pcscfList);
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                multiServerCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "multiServerCursor is null");
            return null;
        }

        return cmcLineInfo;
    }


    /**
     * Copies the device id and setup history from global settings. When the settings cannot be
     * read, the previous values stay untouched rather than being cleared.
     */
    private void makeGlobalDbInfo() {
        if (mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return;
        }

        GlobalSettingsDataInfo globalDataInfo = EntitlementProviderDao.getGlobalSettingsDataInfo(mContext);
        if (globalDataInfo == null) {
            MdecLogger.e(LOG_TAG, "globalDataInfo is null");
            return;
        }

        mCmcDeviceId = globalDataInfo.getCmcDeviceId();
        mCmcOobeHistory = globalDataInfo.getCmcOobeHistory();

        // Null values are stored as empty strings, so once settings were read the getters never
        // return null for these two fields.
        if (mCmcDeviceId == null) { mCmcDeviceId = ""; }
        if (mCmcOobeHistory == null) { mCmcOobeHistory = ""; }
    }

    /**
     * Reads the account user id and access token from the first row of the account table. A null
     * cursor clears both to empty strings.
     */
    private void makeSamsungAccountInfo() {
        if (mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return;
        }

        Cursor saCursor = mContext.getContentResolver().query(EntitlementContract.SaInfo.TABLE_URI,
                null,
                null,
                null,
                null);

        if (saCursor != null) {
            try {
                // With the unconditional break this loop runs at most once and reads only the
                // first row. It does not run on an empty cursor.
                while (saCursor.moveToFirst()) {
                    int idx = saCursor.getColumnIndexOrThrow("USER_ID");
                    String userId = saCursor.getString(idx);
                    mSaUserId = userId;

                    idx = saCursor.getColumnIndexOrThrow("ACCESS_TOKEN");
                    String accessToken = saCursor.getString(idx);
                    mSaAccessToken = accessToken;
                    break;
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                saCursor.close();
            }
        } else {
            mSaUserId = "";
            mSaAccessToken = "";
            MdecLogger.e(LOG_TAG, "saCursor is null");
            return;
        }

        // Normalizing here covers an empty cursor, a null column value, and an exception thrown
        // between the two reads.
        if (mSaUserId == null) {
            mSaUserId = "";
        }

        if (mSaAccessToken == null) {
            mSaAccessToken = "";
        }
    }


    /**
     * Finds the LINE_ID of the Devices row whose DEVICE_ID equals this device's id. Returns an
     * empty string when the id is unknown, the cursor is null or no row matches. The result may be
     * null if the matching column holds null.
     */
    private String selectMyLineId(boolean isAnyVersion) {
        String myDeviceId = EntitlementProviderDao.getCmcDeviceId(mContext);

        if (TextUtils.isEmpty(myDeviceId)) {
            MdecLogger.e(LOG_TAG, "myDeviceId is empty");
            return "";
        }

        String lineId = "";
        Cursor deviceCursor = mContext.getContentResolver().query(EntitlementContract.Devices.TABLE_URI,
                null,
                null,
                null,
                null);

        if (deviceCursor != null) {
            try {
                while (deviceCursor.moveToNext()) {
                    int idx = deviceCursor.getColumnIndexOrThrow("DEVICE_ID");
                    String compareStr = deviceCursor.getString(idx);

                    idx = deviceCursor.getColumnIndexOrThrow("CMC_VERSION");
                    String cmcVersion = deviceCursor.getString(idx);

                    if (myDeviceId.equals(compareStr)) {
                        // With isAnyVersion the first matching row wins whatever its CMC_VERSION.
                        if (isAnyVersion) {
                            idx = deviceCursor.getColumnIndexOrThrow("LINE_ID");
                            lineId = deviceCursor.getString(idx);
                            break;
                        } else {
                            // Otherwise rows with an empty version or version "1" are skipped, and
                            // the scan continues to a later row for the same device.
                            if (TextUtils.isEmpty(cmcVersion) || "1".equals(cmcVersion)) {
                                continue;
                            } else {
                                idx = deviceCursor.getColumnIndexOrThrow("LINE_ID");
                                lineId = deviceCursor.getString(idx);
                                break;
                            }
                        }

                    }

                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                deviceCursor.close();
            }
        } else {
            MdecLogger.e(LOG_TAG, "deviceCursor is null");
            return "";
        }

        MdecLogger.d(LOG_TAG, "lineId : "+ MdecLogger.inspector(lineId));
        return lineId;
    }


    /**
     * Re-reads the device list and swaps it in only when isNeedUpdateDeviceInfo finds a
     * difference. A null new list replaces a non-null stored one.
     */
    public boolean updateLocalDevicesInfo() {
        synchronized (mEntitlementDataLock) {
            ArrayList<MdecDeviceInfo> newDeviceInfoList = makeCmcDeviceList();
            boolean isUpdated = false;
            boolean isNeedUpdate = isNeedUpdateDeviceInfo(newDeviceInfoList);

            if (isNeedUpdate) {
                MdecLogger.d(LOG_TAG, "updateLocalDevicesInfo isNeedUpdate true");
                mCmcDeviceInfoList = newDeviceInfoList;
                isUpdated = true;
            }

            return isUpdated;
        }
    }

    /**
     * Re-reads global settings without comparing. It has no return value, so callers cannot tell
     * whether anything changed.
     */
    public void updateLocalGlobalDataInfo() {
        makeGlobalDbInfo();
        MdecLogger.d(LOG_TAG, "updateLocalGlobalDataInfo : mCmcDeviceId(" + mCmcDeviceId +"), mCmcOobeHistory(" + MdecLogger.inspector(mCmcOobeHistory) +")");
    }

    /**
     * Re-reads the line and swaps it in only when it differs. A line that can no longer be built
     * becomes null and counts as updated.
     */
    public boolean updateLocalLineInfo() {
        synchronized (mEntitlementDataLock) {
            CmcLineInfo newCmcLineInfo = makeCmcLineInfo();

            boolean isUpdated = false;
            boolean isNeedUpdate = isNeedUpdateLineInfo(newCmcLineInfo);

            if (isNeedUpdate) {
                MdecLogger.d(LOG_TAG, "updateLocalLineInfo isNeedUpdate true");
                mCmcLineInfo = newCmcLineInfo;
                isUpdated = true;
            }

            return isUpdated;
        }
    }

    /**
     * Compares the account table with the held user id and token and updates them in place.
     * Returns true if either value changed. A null cursor or context leaves both untouched and
     * returns false.
     */
    public boolean updateLocalSaInfo() {
        if (mContext == null) {
            MdecLogger.e(LOG_TAG, "mContext is null");
            return false;
        }

        Cursor saCursor = mContext.getContentResolver().query(EntitlementContract.SaInfo.TABLE_URI,
                null,
                null,
                null,
                null);

        if (saCursor == null) {
            MdecLogger.e(LOG_TAG, "saCursor is null");
            return false;
        }

        String userId = "";
        String accessToken = "";

        boolean isUpdated = false;

        // An empty table clears held values. For example, a held user id "u" becomes "" and the
        // method returns true, while already-empty values return false.
        if (saCursor.getCount() < 1) {
            if (!"".equals(mSaUserId)) {
                mSaUserId = "";
                isUpdated = true;
            }

            if (!"".equals(mSaAccessToken)) {
                mSaAccessToken = "";
                isUpdated = true;
            }

            MdecLogger.d(LOG_TAG, "saCursor is empty : mSaUserId(" + MdecLogger.inspector(mSaUserId) +"), mSaAccessToken(" + MdecLogger.inspector(mSaAccessToken) +")");
            saCursor.close();
            return isUpdated;
        } else {
            try {
                // Only the first row is read. Null columns are treated as empty strings so the
                // comparison with held values is never done on null.
                if (saCursor.moveToNext()) {
                    int idx = saCursor.getColumnIndexOrThrow("USER_ID");
                    userId = saCursor.getString(idx);

                    idx = saCursor.getColumnIndexOrThrow("ACCESS_TOKEN");
                    accessToken = saCursor.getString(idx);

                    if (userId == null) {
                        userId = "";
                    }

                    if (accessToken == null) {
                        accessToken = "";
                    }

                    // Each field is compared separately, so a token refresh alone also reports an
                    // update.
                    if (!userId.equals(mSaUserId)) {
                        mSaUserId = userId;
                        isUpdated = true;
                    }

                    if (!accessToken.equals(mSaAccessToken)) {
                        mSaAccessToken = accessToken;
                        isUpdated = true;
                    }
                }
            } catch (Exception e) {
                MdecLogger.e(LOG_TAG, "error is occurred");
                e.printStackTrace();
            } finally {
                saCursor.close();
            }
        }

        MdecLogger.d(LOG_TAG, "saCursor is not empty : mSaUserId(" + MdecLogger.inspector(mSaUserId) +"), mSaAccessToken(" + MdecLogger.inspector(mSaAccessToken) +")");
        return isUpdated;
    }

    /**
     * Two entries match only when their string forms are identical, so equality depends on every
     * field MdecDeviceInfo includes in toString.
     */
    private boolean isMatchedDeviceInfo(MdecDeviceInfo oldInfo, MdecDeviceInfo newInfo) {
        return oldInfo.toString().equals(newInfo.toString());
    }

    /**
     * Never null once the constructor has run with a context, because every assignment path
     * normalizes null to an empty string.
     */
    public String getAccessToken() {
        return mSaAccessToken;
    }

    /**
     * Stays null when global settings could not be read during construction and no later read
     * succeeded.
     */
    public String getCmcDeviceId() {
        return mCmcDeviceId;
    }

    /**
     * Returns the held list itself, which a later updateLocalDevicesInfo may replace with a
     * different list.
     */
    public ArrayList<MdecDeviceInfo> getCmcDeviceInfoList() {
        return mCmcDeviceInfoList;
    }

    public CmcLineInfo getCmcLineInfo() {
        return mCmcLineInfo;
    }

    public String getCmcOobeHistory() {
        return mCmcOobeHistory;
    }

    public String getSamsungUserId() {
        return mSaUserId;
    }
}
