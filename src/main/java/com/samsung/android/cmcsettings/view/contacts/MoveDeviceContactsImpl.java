/*
 * Moves phone-only raw contacts (account type FALLBACK_ACCOUNT_TYPE) into a chosen account;
 * updateAccount is the entry point. It collects the phone raw contacts of the given contact ids
 * through BNRManager and remaps their group memberships to the target's groups. Then, for each
 * one, it deletes it, merges it into a same-named target contact and deletes it, or rewrites its
 * account columns. The queued ContentProviderOperations go through one static BNRManager in
 * batches. It then applies fixes that depend on the target type and asks the provider to
 * re-aggregate.
 */
package com.samsung.android.cmcsettings.view.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.Settings;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.mdeccommon.samsungaccount.SamsungAccountConstant;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.mdec.MdecServiceApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Moves phone-only contacts to a target account.
 */
public class MoveDeviceContactsImpl {

    private static final String TAG = "MoveDeviceContactsImpl";
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final String SAMSUNG_ACCOUNT_TYPE = SamsungAccountConstant.SAMSUNG_ACCOUNT_PACKAGE_NAME;
    private static final String FALLBACK_ACCOUNT_TYPE = "vnd.sec.contact.phone";
    /**
     * Cached offset from the "TIME_DIFFERENCE" system setting; -1 means not yet read. Because the
     * field is static, later getCurrentTime calls in this process skip the settings lookup once it
     * holds another value.
     */
    private static long mTimeDifference = -1;
    /**
     * Shared by all instances; it supplies the raw-contact and group lookups and applies the
     * queued batches.
     */
    private static BNRManager mBNRManager = new BNRManager();

    /**
     * Queues a delete of one raw contact by _ID; nothing runs until the list is next applied.
     */
    private void addDeleteOperation(ArrayList<ContentProviderOperation> ops, String rawId) {
        ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI).withSelection(
                ContactsContract.RawContacts._ID + "=?", new String[]{rawId}).build());
    }

    /**
     * Points the raw contact at the target account and clears SOURCE_ID, the sync adapter's
     * server-side id, because the old value belongs to the phone account.
     */
    private void addUpdateOperation(ArrayList<ContentProviderOperation> ops, AccountWithDataSet targetAccount, String rawId) {
        ops.add(ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI).
                withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, targetAccount.type).
                withValue(ContactsContract.RawContacts.ACCOUNT_NAME, targetAccount.name).
                withValue(ContactsContract.RawContacts.SOURCE_ID, null).
                withSelection(ContactsContract.RawContacts._ID + "=?", new String[]{rawId}).
                build());
    }

    /**
     * Returns the current time; when Samsung Cloud is enabled, corrected by the "TIME_DIFFERENCE" system setting.
     */
    private long getCurrentTime(Context context) {
        Long now = System.currentTimeMillis();
        if (isEnabledScloud()) {
            if (mTimeDifference == -1) {
                try {
                    // Read once; a missing setting counts as a zero offset, so the result then
                    // equals the plain clock.
                    mTimeDifference = Settings.System.getLong(context.getContentResolver(), "TIME_DIFFERENCE");
                } catch (Settings.SettingNotFoundException e) {
                    mTimeDifference = 0;
                }
            }
            // Example: a clock of 1,000,000 ms with an offset of 250 gives 999,750.
            now = System.currentTimeMillis() - mTimeDifference;
        }
        return now;
    }

    private boolean isEnabledScloud() {
        // Cloud counts as unavailable for the "VZW" variation unless the label set is "LRA";
        // otherwise only the installed package decides.
        if ("VZW".equalsIgnoreCase(getOpStyleVariationImpl())
                && !"LRA".equalsIgnoreCase(getProductForString())) {
            return false;
        }
        return isApplicationInfoExist("com.samsung.android.scloud");
    }

    /**
     * For each old-to-new group id pair, queues an update that moves the matching GroupMembership
     * rows of the given raw contacts to the new group id. ids is spliced directly after "IN", so
     * it must already be a parenthesised list such as "(3,7)".
     */
    private void updateGroupId(Context context, ArrayList<ContentProviderOperation> operationList, String ids, HashMap<Long, Long> groupIdMap) {
        String selection;
        for (Map.Entry<Long, Long> entry : groupIdMap.entrySet()) {
            selection = ContactsContract.Data.MIMETYPE + "=" + "'" + GroupMembership.CONTENT_ITEM_TYPE + "'" + " AND " + GroupMembership.GROUP_ROW_ID
                    + "=?" + " AND " + "raw_contact_id IN " + ids;
            operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withValue(GroupMembership.GROUP_ROW_ID, entry.getValue())
                    .withSelection(selection, new String[]{String.valueOf(entry.getKey())}).build());

            // Applies the list once 15 operations are queued; the call after the loop sends
            // whatever is left.
            if (operationList.size() >= 15) {
                mBNRManager.applyBatchAndWritePhotos(context, operationList, null, null, null);
            }
        }
        mBNRManager.applyBatchAndWritePhotos(context, operationList, null, null, null);
    }

    private void updateImTypeToCustom(Context context, String ids) {
        // Selects IM rows of the given raw contacts whose protocol is 9 or 10.
        String selection = ContactsContract.Data.MIMETYPE + "=" + "'" + Im.CONTENT_ITEM_TYPE + "'" + " AND " + Im.PROTOCOL
                + " IN (10, 9)" + " AND " + "raw_contact_id IN " + ids;
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{BaseColumns._ID, Im.PROTOCOL},
                selection, null, BaseColumns._ID)) {
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                while (cursor.moveToNext()) {
                    String dataId = cursor.getString(0);
                    int protocol = cursor.getInt(1);

                    // Keeps the built-in protocol's label text as the custom protocol string, so
                    // the shown label survives once PROTOCOL becomes PROTOCOL_CUSTOM.
                    String customProtocol = context.getResources().getString(Im.getProtocolLabelResource(protocol));
                    values.clear();
                    values.put(Im.PROTOCOL, Im.PROTOCOL_CUSTOM);
                    values.put(Im.CUSTOM_PROTOCOL, customProtocol);

                    // Issues one direct update per row rather than adding it to a batch.
                    context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "_id=?", new String[]{dataId});
                }
            }
        }
    }

    public String getOpStyleVariationImpl() {
        return SemCscFeature.getInstance().getString(CscFeatureTagContact.TAG_CSCFEATURE_CONTACT_CONFIGOPSTYLEVARIATION);
    }

    public String getProductForString() {
        // Returns "default" when the feature key is unset.
        return SemCscFeature.getInstance().getString(CscFeatureTagContact.TAG_CSCFEATURE_CONTACT_CONFIGREPLACELABELSET, "default");
    }

    /**
     * Uses the application context from MdecServiceApp, not a passed Context; only
     * NameNotFoundException is caught and turned into false.
     */
    public boolean isApplicationInfoExist(String pkgName) {
        int flags = PackageManager.GET_META_DATA;
        boolean exist = false;
        try {
            MdecServiceApp.getAppContext().getPackageManager().getApplicationInfo(pkgName, flags);
            exist = true;
        } catch (PackageManager.NameNotFoundException e) {
            MdecLogger.d(TAG, "isApplicationInfoExist NameNotFound : " + pkgName);
            exist = false;
        }
        return exist;
    }

    /**
     * ids is a comma-separated list of aggregate contact ids. The method returns true whenever it
     * completes; failures surface only as exceptions from the resolver or BNRManager.
     */
    public boolean updateAccount(Context context, AccountWithDataSet targetAccount, String ids) {
        final long startTime = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        // Limits the query to non-deleted phone-account rows of the given contacts; for example,
        // ids "12,15" becomes "IN (12,15)".
        String selection = ContactsContract.RawContacts.DELETED + "=0 AND "
                + ContactsContract.RawContacts.ACCOUNT_TYPE + "=" + "'" + FALLBACK_ACCOUNT_TYPE + "'"
                + " AND " + ContactsContract.RawContacts.CONTACT_ID + " IN " + "(" + ids + ")";
        // Only the map's values are used; the HashSet holds each entity once.
        HashSet<BNREntity> rawContactsPhoneOnly = new HashSet<>(mBNRManager.getDuplicatedRawContacts(context, selection, true).values());
        HashSet<String> phoneOnlyIds = new HashSet<>();
        for (BNREntity entity : rawContactsPhoneOnly) {
            phoneOnlyIds.add(entity.getRawContactId());
        }
        // idsStr is reused for group remapping, the IM fix-up and the SYNC3 stamp, so all three
        // act on the same raw-contact set.
        String idsStr = mBNRManager.buildIdsString(phoneOnlyIds);

        // Update groupId for phone contact
        HashMap<Long, Long> groupIdMap = mBNRManager.getGroupIdMappingMap(context, idsStr, targetAccount);
        updateGroupId(context, operationList, idsStr, groupIdMap);

        // Remove duplicated entity of same name
        String accountFilter = ContactsContract.RawContacts.DELETED + "=0 AND "
                + ContactsContract.RawContacts.ACCOUNT_TYPE + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(targetAccount.type))
                + " AND " + ContactsContract.RawContacts.ACCOUNT_NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(targetAccount.name));
        // The map is keyed by display name, so each phone contact finds a same-named target
        // contact by a single lookup. If several target contacts share a name, only the one the
        // map holds is compared.
        HashMap<String, BNREntity> rawContactsMoveTo = mBNRManager.getDuplicatedRawContacts(context, accountFilter, false);
        for (BNREntity ce : rawContactsPhoneOnly) {
            String displayName = ce.getDisplayName();
            if (rawContactsMoveTo.containsKey(displayName)) {
                // A phone contact that holds only a name adds no data, so it is deleted instead of
                // moved when the target already has that name.
                if (ce.hasOnlyName()) {
                    // remove contact from phone has only name
                    addDeleteOperation(operationList, ce.getRawContactId());
                    continue;
                } else {
                    BNREntity ceMoveTo = rawContactsMoveTo.get(displayName);
                    // remove contact from phone if they are duplicated and merge data
                    if (mBNRManager.checkDuplicatedContact(ceMoveTo, ce)) {
                        // merge phone contact to contact has moved
                        mBNRManager.mergeDataWithDuplicatedContact(context, operationList, ceMoveTo, ce);
                        addDeleteOperation(operationList, ce.getRawContactId());
                    } else {
                        // move not duplicated contacts to account
                        addUpdateOperation(operationList, targetAccount, ce.getRawContactId());
                    }
                }
            } else {
                // move not duplicated contacts to account
                addUpdateOperation(operationList, targetAccount, ce.getRawContactId());
            }

            // Applies the list every 50 queued operations; the call after the loop sends the
            // remainder, including when fewer than 50 were ever queued.
            if (operationList.size() >= 50) {
                mBNRManager.applyBatchAndWritePhotos(context, operationList, null, null, null);
            }
        }
        mBNRManager.applyBatchAndWritePhotos(context, operationList, null, null, null);

        if (GOOGLE_ACCOUNT_TYPE.equals(targetAccount.type)) {
            // The selection holds only the mimetype and data15 conditions, so it matches Event
            // rows with data15=1 of any raw contact.
            selection = ContactsContract.Data.MIMETYPE + "=? AND data15=1";
            context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, selection,
                    new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE});
            updateImTypeToCustom(context, idsStr);
        } else if (SAMSUNG_ACCOUNT_TYPE.equals(targetAccount.type)){
            ContentValues values = new ContentValues();
            // Stamps SYNC3 with the possibly offset-corrected time. The account filter limits the
            // update to rows of idsStr that now belong to the target, which excludes those deleted
            // above.
            values.put(ContactsContract.RawContacts.SYNC3, getCurrentTime(context));
            context.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values,
                    ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND "
                            + ContactsContract.RawContacts.ACCOUNT_NAME + "=? AND "
                            + ContactsContract.RawContacts._ID + " IN " + idsStr,
                    new String[]{targetAccount.type, targetAccount.name});
        }

        // Trigger Aggregation
        Bundle extras = new Bundle();
        // Passes the phone raw-contact ids under the _id key to the provider's
        // "triggerAggregation" call.
        extras.putStringArray(BaseColumns._ID, phoneOnlyIds.toArray(new String[phoneOnlyIds.size()]));
        context.getContentResolver().call(ContactsContract.AUTHORITY_URI, "triggerAggregation", null, extras);

        final long timeTaken = System.currentTimeMillis() - startTime;
        MdecLogger.d(TAG, "Account changed from phone to - complete time : " + timeTaken + "ms");
        return true;
    }

}
