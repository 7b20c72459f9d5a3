/*
 * Reads and sets the contacts-provider sync flags for the first account that
 * SamsungAccountUtils.getSamsungAccountArr returns. Each method fetches that array again on every
 * call and acts only on index 0. When the array is null or empty, it logs and does nothing, so
 * both queries return false. The two query methods also turn any exception into false, so a caller
 * cannot tell "off" from "query failed".
 */
package com.samsung.android.cmcsettings.view.contacts;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountUtils;
import com.samsung.android.mdeccommon.tools.MdecLogger;

public class ContactSyncHelper {

    private static final String LOG_TAG = "mdec/" + ContactSyncHelper.class.getSimpleName();

    /**
     * Obtain if it is possible to automatically synchronize the contact application authentication data
     *
     * @return application automatic synchronization is possible, true : false
     */
    public static boolean isSyncAutomatically(Context context) {
        // Stays false unless the account lookup and the provider query both succeed.
        boolean isSyncAutomatically = false;

        final Account[] samsungAccountArr = SamsungAccountUtils.getSamsungAccountArr(context);

        if (samsungAccountArr != null && samsungAccountArr.length != 0) {
            try {
                // Only the first account is consulted; any further accounts in the array are
                // ignored.
                isSyncAutomatically = ContentResolver.getSyncAutomatically(samsungAccountArr[0], ContactsContract.AUTHORITY);
            } catch (Exception e) {
                isSyncAutomatically = false;
            }
        } else {
            MdecLogger.d(LOG_TAG, "samsungAccountArr is empty");
        }
        return isSyncAutomatically;
    }

    /**
     * Get synchronization data performance of contacts application authentication
     *
     * @return synchronization data performance, true : false
     */
    public static boolean isSyncable(Context context) {
        boolean syncable = false;

        final Account[] samsungAccountArr = SamsungAccountUtils.getSamsungAccountArr(context);

        if (samsungAccountArr != null && samsungAccountArr.length != 0) {
            try {
                // getIsSyncable returns a positive value for syncable, 0 for not syncable and a
                // negative value for unknown, so "> 0" counts unknown as not syncable; for
                // example, -1 gives false.
                syncable = ContentResolver.getIsSyncable(samsungAccountArr[0], ContactsContract.AUTHORITY) > 0;
                MdecLogger.d(LOG_TAG, "isMoveContactsMenuAvailable: syncable = " + syncable);
            } catch (Exception e) {
                syncable = false;
            }
        } else {
            MdecLogger.d(LOG_TAG, "samsungAccountArr is empty");
        }
        return syncable;
    }

    /**
     * Enable data synchronization of contact application authentication
     */
    public static void turnOnContactSync(Context context) {
        final Account[] samsungAccountArr = SamsungAccountUtils.getSamsungAccountArr(context);

        if (samsungAccountArr != null && samsungAccountArr.length != 0) {
            ContentResolver contentResolver = context.getContentResolver();
            // Unlike the two query methods, this call has no try block, so an exception from
            // setSyncAutomatically reaches the caller.
            ContentResolver.setSyncAutomatically(samsungAccountArr[0], ContactsContract.AUTHORITY, true);
        } else {
            MdecLogger.d(LOG_TAG, "samsungAccountArr is empty");
        }

    }
}
