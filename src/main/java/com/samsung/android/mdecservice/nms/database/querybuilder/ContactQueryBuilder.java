package com.samsung.android.mdecservice.nms.database.querybuilder;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.SemUtils;
import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.capability.CapabilityUtil;
import com.samsung.android.mdecservice.nms.database.capability.SequenceUpdater;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant.BufferDBContact;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant.Uris;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.Extensions;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactQueryBuilder extends QueryBuilderBase {
    private static final String LOG_TAG = ContactQueryBuilder.class.getSimpleName();
    private boolean mIgnoreNextChange = false;

    public ContactQueryBuilder(Context context, INmsClientManager nmsClientMan, INmsDatabaseManagerInternal nmsDbMan) {
        super(context, nmsClientMan, nmsDbMan);
        NMSLog.d(LOG_TAG, "onCreate v4");
    }

    public void changeStatusBufferDB(List<String> numberList, String status) {
        if (NMSUtil.isNullOrEmpty(numberList)) {
            return;
        }

        NMSLog.d(LOG_TAG, "changeStatusBufferDB() size=" + numberList.size() + ", status=" + status);
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);

        StringBuilder where = new StringBuilder();
        where.append("normalized_number").append(" in(");

        String comma = new String(new char[numberList.size() - 1]).replace("\u0000", "?,");
        where.append(comma).append("?)");

        String[] selectionArgs = numberList.toArray(new String[numberList.size()]);

        int updatedRow = mContext.getContentResolver().update(Uris.BUFFER_DB_CONTACT_URI, contentValues,
                where.toString(), selectionArgs);

        NMSLog.d(LOG_TAG, "changeStatusBufferDB() updatedRow=" + updatedRow);
    }

    public void deleteContactListBufferDB(List<String> numberList) {
        if (NMSUtil.isNullOrEmpty(numberList)) {
            return;
        }

        NMSLog.d(LOG_TAG, "deleteContactBufferDB() size=" + numberList.size());

        StringBuilder where = new StringBuilder();
        where.append("normalized_number").append(" in(");

        String comma = new String(new char[numberList.size() - 1]).replace("\u0000", "?,");
        where.append(comma).append("?)");

        String[] selectionArgs = numberList.toArray(new String[numberList.size()]);

        int deletedRow = mDbHelper.deleteTable(Uris.BUFFER_DB_CONTACT_URI, where.toString(), selectionArgs);

        NMSLog.d(LOG_TAG, "deleteContactBufferDB() deletedRow=" + deletedRow);
    }

    public RcsContactInfo getContactFromBufferDB(String number) {
        if (TextUtils.isEmpty(number)) {
            NMSLog.d(LOG_TAG, "getContactFromBufferDB() number is null or empty");
            return null;
        }

        RcsContactInfo contact = null;
        String selection = CapabilityUtil.getSelectionWithNumber(number);

        try (Cursor c = mContext.getContentResolver().query(Uris.BUFFER_DB_CONTACT_URI,
                BufferDBContact.PROJECTION_ALL, selection, null, null)) {

            if (NMSUtil.moveToFirst(c)) {
                String isAvailable = c.getString(c.getColumnIndex("is_available"));

                if (!TextUtils.isEmpty(isAvailable)) {

                    contact = new RcsContactInfo(c.getString(c.getColumnIndex("normalized_number")));
                    contact.setAvailable("1".equals(isAvailable));
                    contact.setFeatures(c.getLong(c.getColumnIndex("features")));
                    contact.setAvailableFeatures(
                            c.getLong(c.getColumnIndex("available_features")));
                    contact.setLastUpdateTime(
                            c.getLong(c.getColumnIndex("last_update_time")));
                    contact.setLastRefreshTime(
                            c.getLong(c.getColumnIndex("last_refresh_time")));
                }
            }
        }
        return contact;
    }

    public List<RcsContactInfo> getContactListFromBufferDB(long ventLastUpdateTime) {
        List<RcsContactInfo> contactList = new ArrayList<>();
        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(
                    Uris.BUFFER_DB_CONTACT_URI,
                    BufferDBContact.PROJECTION_ALL,
                    "last_update_time" + ">=? ",
                    new String[]{String.valueOf(ventLastUpdateTime)}, null);

            if (c != null) {
                while (c.moveToNext()) {
                    String isAvailable = c.getString(c.getColumnIndex("is_available"));
                    if (!TextUtils.isEmpty(isAvailable)) {
                        RcsContactInfo contactInfo = new RcsContactInfo(
                                c.getString(c.getColumnIndex("normalized_number")));
                        contactInfo.setAvailable("1".equals(isAvailable));
                        contactInfo.setFeatures(
                                c.getLong(c.getColumnIndex("features"))
                        );
                        contactInfo.setAvailableFeatures(
                                c.getLong(c.getColumnIndex("available_features"))
                        );
                        contactInfo.setLastUpdateTime(
                                c.getLong(c.getColumnIndex("last_update_time"))
                        );
                        contactInfo.setLastRefreshTime(
                                c.getLong(c.getColumnIndex("last_refresh_time"))
                        );
                        contactList.add(contactInfo);
                    }
                }
            }
        } finally {
            NMSUtil.closeCursor(c);
        }
        return contactList;
    }

    public List<String> getDeviceList(String number) {
        List<String> list = new ArrayList<>();
        try (Cursor cursor = mContext.getContentResolver().query(
                Uris.BUFFER_DB_CONTACT_URI,
                new String[]{"normalized_number", "device_list"},
                "normalized_number=?", new String[]{number}, null)) {
            if (NMSUtil.moveToFirst(cursor)) {
                String s = cursor.getString(cursor.getColumnIndex("device_list"));
                if (!TextUtils.isEmpty(s)) {
                    String[] array = s.split(",");
                    for (String el : array) {
                        list.add(el);
                    }
                }
            }
        }
        return list;
    }

    @SuppressLint("Range")
    public Set<String> getExistContactsOnTPDB() {
        Uri rcsContactsUri = Extensions.ContentProvider.maybeAddUserId(
                ContactsContract.Data.CONTENT_URI, SemUtils.getCurrentUser());

        Set<String> telephonyProviderContact = new HashSet<>();
        if (rcsContactsUri == null) {
            NMSLog.e(LOG_TAG, "isContactOnTPDB: remote Uri is null");
            return telephonyProviderContact;
        }

        String[] projection = {
                ContactsContract.Data.DATA4
        };

        String selection = ContactsContract.Data.MIMETYPE + " = ?";
        String[] selectionArgs = { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };
        String sortOrder = ContactsContract.Data.DATA4 + " ASC";
        try (Cursor cursor = mContext.getContentResolver().query(rcsContactsUri,
                projection, selection, selectionArgs, sortOrder)) {
            while (cursor != null && cursor.moveToNext()) {
                String phoneNumber = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Data.DATA4));
                telephonyProviderContact.add(phoneNumber);
            }
        }
        return telephonyProviderContact;
    }

    public String getStatusFromBufferDB(String number) {
        if (TextUtils.isEmpty(number)) {
            NMSLog.d(LOG_TAG, "getStatusFromBufferDB() number is null or empty");
            return null;
        }
        String status = null;
        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(Uris.BUFFER_DB_CONTACT_URI,
                    new String[]{"normalized_number", "status"},
                    "normalized_number" + "=?", new String[]{number}, null);

            if (NMSUtil.moveToFirst(c)) {
                status = c.getString(c.getColumnIndex("status"));
            }
        } finally {
            NMSUtil.closeCursor(c);
        }
        return status;
    }

    public synchronized void insertContactListBufferDB(List<String> contactList,
            String status, String deviceId) {
        if (NMSUtil.isNullOrEmpty(contactList)) {
            return;
        }

        List<ContentValues> insertList = new ArrayList<>();

        contactList.stream()
                .filter(normalizedNumber -> !TextUtils.isEmpty(normalizedNumber))
                .filter(normalizedNumber -> !isExistBufferDB(normalizedNumber))
                .forEach(normalizedNumber -> {
                    ContentValues values = new ContentValues();
                    values.put("normalized_number", normalizedNumber);
                    values.put("status", status);
                    if (deviceId != null) {
                        values.put("device_list", deviceId);
                    }
                    insertList.add(values);
                });

        mContext.getContentResolver().bulkInsert(Uri.parse(NmsProviderConstant.CONTENT_URI
                + "/" + "rcscontact"),
                insertList.toArray(new ContentValues[insertList.size()]));
    }

    public boolean isExistBufferDB(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        boolean result = false;
        Cursor c = null;

        try {
            c = mContext.getContentResolver().query(Uris.BUFFER_DB_CONTACT_URI,
                    new String[]{"normalized_number"},
                    "normalized_number" + "=?", new String[]{number}, null);

            result = NMSUtil.moveToFirst(c);
        } finally {
            NMSUtil.closeCursor(c);
        }
        return result;
    }

    public boolean isExistCapabilityOnTPDB(String number) {
        Uri rcsDataUri = Extensions.ContentProvider.maybeAddUserId(
                ContactsContract.Data.CONTENT_URI, SemUtils.getCurrentUser());

        if (rcsDataUri == null) {
            NMSLog.e(LOG_TAG, "isExistCapabilityOnTPDB: remote Uri is null");
            return false;
        }

        String selection = ContactsContract.Data.DATA2 + "=? AND "
                + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = { number, "vnd.android.cursor.item/rcs_data" };

        try (Cursor cursor = mContext.getContentResolver().query(rcsDataUri, null,
                selection, selectionArgs, null)) {
            if (NMSUtil.moveToFirst(cursor)) {
                return true;
            }
        }
        return false;
    }

    public boolean isExistContactOnTPDB(String number) {
        Uri rcsContactsUri = Extensions.ContentProvider.maybeAddUserId(
                ContactsContract.Data.CONTENT_URI, SemUtils.getCurrentUser());

        if (rcsContactsUri == null) {
            NMSLog.e(LOG_TAG, "isContactOnTPDB: remote Uri is null");
            return false;
        }

        String selection = ContactsContract.Data.DATA4 + " LIKE ?";
        String[] selectionArgs = { "%" + CapabilityUtil.getDenormalized(number) };

        try (Cursor cursor = mContext.getContentResolver().query(rcsContactsUri,
                null, selection, selectionArgs, null)) {
            if (NMSUtil.moveToFirst(cursor)) {
                return true;
            }
        }

        return false;
    }

    public void removeDeviceId(String number, String deviceId) {

        List<String> deviceList = getDeviceList(number);
        if (deviceList.contains(deviceId)) {
            deviceList.remove(deviceId);

            ContentValues values = new ContentValues();
            values.put("device_list", String.join(",", deviceList));
            mContext.getContentResolver().update(Uris.BUFFER_DB_CONTACT_URI, values,
                    "normalized_number=?",
                    new String[]{number});
        }
    }

    public void updateCapabilityBufferDB(RcsContactInfo contactInfo) {
        if (contactInfo == null) {
            return;
        }

        String number = contactInfo.getId();

        ContentValues v = new ContentValues();
        v.put("normalized_number", number);
        v.put("is_available", contactInfo.isAvailable() ? "1" : "0");
        v.put("features", contactInfo.getFeatures());
        v.put("available_features", contactInfo.getAvailableFeatures());
        v.put("last_update_time", contactInfo.getLastUpdateTime());
        v.put("last_refresh_time", System.currentTimeMillis());

        mContext.getContentResolver().update(Uris.BUFFER_DB_CONTACT_URI, v,
                "normalized_number=?",
                new String[]{number});
    }

    public void updateCapabilityContactDB(List<String> numberList, SequenceUpdater updater) {
        if (NMSUtil.isNullOrEmpty(numberList)) {
            return;
        }

        numberList.stream().forEach(number -> {
            RcsContactInfo info = getContactFromBufferDB(number);
            if (info != null) {
                updateCapabilityContactDB(info, updater);
            }
        });
    }

    public void updateCapabilityTime(String normalizedNumber) {
        ContentValues v = new ContentValues();
        v.put("normalized_number", normalizedNumber);
        v.put("last_refresh_time", System.currentTimeMillis());

        mContext.getContentResolver().update(Uris.BUFFER_DB_CONTACT_URI, v,
                "normalized_number=?",
                new String[]{normalizedNumber});
    }

    public void updateCapabilityContactDB(RcsContactInfo contactInfo, SequenceUpdater updater) {
        if (CapabilityUtil.isInvalidFeature(contactInfo.getFeatures())) {
            return;
        }
        String rawContactId = null;
        String denormalizedNumber =  null;

        String number = contactInfo.getId();

        Uri rcsDataUri = Extensions.ContentProvider.maybeAddUserId(
                ContactsContract.Data.CONTENT_URI, SemUtils.getCurrentUser());
        if (rcsDataUri == null) {
            NMSLog.e(LOG_TAG, "updateCapabilityContactDB: remote Uri is null");
            return;
        }

        try (Cursor cursor = mContext.getContentResolver().query(rcsDataUri,
                new String[]{ ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.DATA1 },
                ContactsContract.Data.DATA4 + " = ?",
                new String[]{ number }, null)) {
            if (NMSUtil.moveToFirst(cursor)) {
                rawContactId = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                denormalizedNumber = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Data.DATA1));
            }
        }
        if (TextUtils.isEmpty(rawContactId) || TextUtils.isEmpty(denormalizedNumber)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE,
                "vnd.android.cursor.item/rcs_data");
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.DATA1, denormalizedNumber);
        values.put(ContactsContract.Data.DATA2, number);
        values.put(ContactsContract.Data.DATA4,
                String.valueOf(contactInfo.getLastUpdateTime()));
        values.put(ContactsContract.Data.DATA5,
                String.valueOf(contactInfo.getFeatures()));
        values.put(ContactsContract.Data.DATA6,
                String.valueOf(contactInfo.getAvailableFeatures()));

        ContentProviderOperation operation = null;
        String selection = ContactsContract.Data.DATA2 + "=? AND "
                + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = { number,
                "vnd.android.cursor.item/rcs_data" };
        String[] projections = {
                ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA5,
                ContactsContract.Data.DATA6
        };

        //If contentValues of RCS Data is the same, don't execute DB update or insert
        try (Cursor cursor = mContext.getContentResolver().query(rcsDataUri,
                projections, selection, selectionArgs, null)) {
            if (NMSUtil.moveToFirst(cursor)) {
                Long timeStamp = cursor.getLong(
                        cursor.getColumnIndex(ContactsContract.Data.DATA4));
                Long previousFeatures = cursor.getLong(
                        cursor.getColumnIndex(ContactsContract.Data.DATA5));
                Long previousAvailableFeatures = cursor.getLong(
                        cursor.getColumnIndex(
                                ContactsContract.Data.DATA6));

                if (timeStamp == contactInfo.getLastUpdateTime()) {
                    if (previousFeatures == contactInfo.getFeatures()
                            && previousAvailableFeatures == contactInfo.getAvailableFeatures()) {
                        return;
                    }
                }

                operation = ContentProviderOperation.newUpdate(rcsDataUri).withValues(values)
                        .withSelection(ContactsContract.Data.MIMETYPE + "=? AND "
                                        + ContactsContract.Data.RAW_CONTACT_ID + "=?",
                                new String[]{"vnd.android.cursor.item/rcs_data",
                                        rawContactId}).build();
            } else {
                operation = ContentProviderOperation.newInsert(rcsDataUri).withValues(values)
                        .build();
            }
        }

        setIgnoreNextChange(true);

        updater.tryPut(operation);
        NMSLog.d(LOG_TAG, "updateCapabilityContactDB "
                + NMSUtil.getLimitLog(denormalizedNumber)
                + DatabaseUtil.getContentValueLog(values));
    }

    public void addDeviceId(List<String> contactList, String deviceId) {

        contactList.stream().forEach(number -> {
            List<String> deviceList = getDeviceList(number);
            if (!deviceList.contains(deviceId)) {
                deviceList.add(deviceId);

                ContentValues values = new ContentValues();
                values.put("device_list", String.join(",", deviceList));
                mContext.getContentResolver().update(Uris.BUFFER_DB_CONTACT_URI,
                        values, "normalized_number=?",
                        new String[]{number});
            }
        });
    }

    public boolean getIgnoreNextChange() {
        return mIgnoreNextChange;
    }

    public void setIgnoreNextChange(boolean ignoreNextChange) {
        mIgnoreNextChange = ignoreNextChange;
    }
}
