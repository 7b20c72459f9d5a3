/*
 * Copies raw contacts between the contacts provider and BNREntity objects for backup and restore.
 * getDuplicatedRawContacts reads the data rows of the selected raw contacts and stores photos and
 * name card sides as Base64 text read through display_photo and display_namecard file descriptors.
 * checkDuplicatedContact compares phone and email sets, and mergeDataWithDuplicatedContact queues
 * inserts for the rows an existing contact lacks. getGroupIdMappingMap matches the device's groups
 * to groups of a target account by title, creating any that are missing. applyBatchAndWritePhotos
 * runs a queued batch and only then writes image bytes, because the new raw contact ids come from
 * the batch results.
 */
package com.samsung.android.cmcsettings.view.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BNRManager {
    /**
     * Groups column that is read from the device's groups and copied to the matching groups of the
     * target account.
     */
    public static final String CUSTOM_RINGTONE = "custom_ringtone";
    /**
     * Mime-type used when storing namecard in a data field.
     */
    public static final String NAME_CARD_MIMETYPE = "vnd.sec.cursor.item/name_card";
    private static final String TAG = "BNRManager";
    /**
     * Projection for RawContactsEntity; getDuplicatedRawContacts treats the _id column as the raw
     * contact id and uses it to tell where one contact's rows end.
     */
    private static String[] RAW_CONTACT_ENTITIES_COLUMNS = new String[]{Data._ID, RawContacts.DISPLAY_NAME_PRIMARY, Data.MIMETYPE, Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY, Data.DATA1, Data.DATA2, Data.DATA3,
            Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12,
            Data.DATA13, Data.DATA14, Data.DATA15};

    public BNRManager() {
    }

    /**
     * Decodes the first three bytes as UTF-8 and compares them with "GIF", ignoring case. For
     * example, bytes starting "GIF89a" give true, while null or fewer than three bytes give false.
     */
    public static boolean isAgifPhoto(byte[] bytes) {
        if (bytes == null || bytes.length < 3) {
            return false;
        }
        String fileHeader = new String(bytes, 0, 3, StandardCharsets.UTF_8);
        MdecLogger.d(TAG, "fileHeader : " + fileHeader);
        return !TextUtils.isEmpty(fileHeader) && "GIF".equalsIgnoreCase(fileHeader);
    }

    /**
     * Builds raw_contacts/<id>/display_photo when isFront is null and display_namecard otherwise,
     * adding reverse=true for the back side and isCompress=false for GIF data. It then copies the
     * bytes through the descriptor in 16 KB chunks. It returns false on IOException; a null
     * descriptor raises a RuntimeException and a non-numeric id a NumberFormatException, and both
     * pass to the caller.
     */
    private boolean writeByteArrayFromAssetDescriptor(Context context, String rawContactId, byte[] photosBytes, Boolean isFront) {
        boolean isNameCardData = isFront != null;
        Uri uri = RawContacts.CONTENT_URI;
        uri = ContentUris.withAppendedId(uri, Long.parseLong(rawContactId));
        uri = Uri.withAppendedPath(uri, isNameCardData ? "display_namecard" : "display_photo");
        if (isNameCardData && !isFront) {
            uri = uri.buildUpon().appendQueryParameter("reverse", "true").build();
        }
        boolean isAgif = isAgifPhoto(photosBytes);
        Uri photoUri = isAgif ? uri.buildUpon().appendQueryParameter("isCompress", "false").build() : uri;
        try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(photoUri, "rw")) {
            if (afd == null) {
                throw new RuntimeException("contacts BNR Error");
            }
            try (FileOutputStream fos = afd.createOutputStream(); InputStream is = new ByteArrayInputStream(photosBytes)) {
                int size = 0;
                byte[] buffer = new byte[16384];

                int count;
                // ByteArrayInputStream returns -1 once drained, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    size += count;
                }

                MdecLogger.v(TAG, "Wrote " + size + " bytes for photo ");
            }
            return true;
        } catch (IOException e) {
            MdecLogger.v(TAG, "Failed to write photo because: " + e);
            return false;
        }
    }

    /**
     * Each pair's first value is an index into the batch, and the URI of that result must be a new
     * raw contact. Images are written only after applyBatch so that those ids exist. Any exception
     * is printed and stops the work. When the batch is null or empty, nothing runs and the image
     * lists are left as they were.
     */
    public void applyBatchAndWritePhotos(Context context, ArrayList<ContentProviderOperation> batchOperation,
                                         ArrayList<Pair<Integer, byte[]>> photos,
                                         ArrayList<Pair<Integer, byte[]>> frontNamcards,
                                         ArrayList<Pair<Integer, byte[]>> backNamecards) {
        try {
            if (batchOperation != null && batchOperation.size() != 0) {
                ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, batchOperation);
                batchOperation.clear();
                Iterator<Pair<Integer, byte[]>> it;
                Pair<Integer, byte[]> p;
                if (photos != null) {
                    it = photos.iterator();

                    while (it.hasNext()) {
                        p = it.next();
                        // For example, a pair (3, bytes) whose result 3 has the URI
                        // .../raw_contacts/42 writes the photo to raw contact 42.
                        this.writeByteArrayFromAssetDescriptor(context, results[p.first].uri.getLastPathSegment(), p.second, null);
                    }
                    photos.clear();
                }

                if (frontNamcards != null) {
                    it = frontNamcards.iterator();

                    while (it.hasNext()) {
                        p = it.next();
                        this.writeByteArrayFromAssetDescriptor(context, results[p.first].uri.getLastPathSegment(), p.second, true);
                    }
                    frontNamcards.clear();
                }

                if (backNamecards != null) {
                    it = backNamecards.iterator();

                    while (it.hasNext()) {
                        p = it.next();
                        this.writeByteArrayFromAssetDescriptor(context, results[p.first].uri.getLastPathSegment(), p.second, false);
                    }
                    backNamecards.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build string from ids collection format such as (1,2,3,4,5).
     */
    public String buildIdsString(Collection<?> ids) {
        StringBuilder ret = new StringBuilder();
        Iterator iterator = ids.iterator();

        while (iterator.hasNext()) {
            Object id = iterator.next();
            if (ret.length() == 0) {
                ret.append("(");
            } else {
                ret.append(",");
            }

            ret.append(id);
        }

        // With no ids the loop never opened the parenthesis, so it is added here to make "()".
        if (ids.size() == 0) {
            ret.append("(");
        }

        ret.append(")");
        return ret.toString();
    }

    /**
     * Returns true if the phone number or email address of the raw contact is duplicated with the device's contact.
     * @param device    Device contact
     * @param restore   Restore contact
     */
    public boolean checkDuplicatedContact(BNREntity device, BNREntity restore) {
        List<String> restorePhoneEmallList = restore.getPhoneNumberEmailList();
        Iterator iterator = restorePhoneEmallList.iterator();
        String restoreData;

        do {
            if (!iterator.hasNext()) {
                return false;
            }
            restoreData = (String) iterator.next();
        } while (!device.checkContainPhoneOrEmail(restoreData));

        return true;
    }

    /**
     * Uses the same URI scheme as the write path but opens it read-only, then collects the whole
     * stream. Any failure, such as a null descriptor or an id that is not a number, is printed and
     * gives null.
     */
    public byte[] getByteArrayFromAssetDescriptor(Context context, String id, Boolean isFront) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            boolean isNameCardData = isFront != null;
            Uri uri = RawContacts.CONTENT_URI;
            uri = ContentUris.withAppendedId(uri, Long.parseLong(id));
            uri = Uri.withAppendedPath(uri, isNameCardData ? "display_namecard" : "display_photo");
            if (isNameCardData && !isFront) {
                uri = uri.buildUpon().appendQueryParameter("reverse", "true").build();
            }

            try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                if (afd == null) {
                    throw new Exception("Couldn't read contacts database");
                }

                try (FileInputStream fis = afd.createInputStream()) {
                    byte[] buffer = new byte[16384];

                    int count;
                    while ((count = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                }
            }

            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the raw contacts matching the selection together with their data rows, photos and name cards.
     * @return If params idsAsKey is true returns rawContactId as key else returns displayName as key
     */
    public HashMap<String, BNREntity> getDuplicatedRawContacts(Context context, String selection, boolean idAsKey) {
        HashMap<String, BNREntity> displayNameMap = new HashMap<>();
        HashMap<String, BNREntity> idMap = new HashMap<>();
        selection = " (deleted = 0) AND (" + selection + ")";

        try (Cursor cursor = context.getContentResolver().query(ContactsContract.RawContactsEntity.CONTENT_URI, RAW_CONTACT_ENTITIES_COLUMNS, selection, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String rawContactId = cursor.getString(cursor.getColumnIndex(Data._ID));
                    String displayName = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
                    BNREntity rawContact = new BNREntity(rawContactId, displayName);
                    // Steps back one row so that the inner loop's first moveToNext returns to this
                    // same row and collects it too.
                    cursor.moveToPrevious();

                    // Rows of one raw contact are consecutive; collect them until the id changes
                    while (cursor.moveToNext() && cursor.getString(cursor.getColumnIndex(Data._ID)).equals(rawContactId)) {
                        ContentValues contentValues = new ContentValues();
                        String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                        if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                            // A non-empty DATA14 means a full-size photo exists, which is then
                            // read through display_photo; the DATA15 thumbnail blob is kept in the
                            // row values.
                            String photoFileId = cursor.getString(cursor.getColumnIndex(Data.DATA14));
                            if (!TextUtils.isEmpty(photoFileId)) {
                                byte[] photoData = this.getByteArrayFromAssetDescriptor(context, rawContactId, null);
                                if (photoData != null) {
                                    String enCodeByteArray = Base64.encodeToString(photoData, 0);
                                    rawContact.addPhotoData(enCodeByteArray, null);
                                }
                            }

                            if (!cursor.isNull(cursor.getColumnIndex(Data.DATA15))) {
                                contentValues.put(Data.DATA15, cursor.getBlob(cursor.getColumnIndex(Data.DATA15)));
                                contentValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
                                contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                            }
                        } else if (BNRManager.NAME_CARD_MIMETYPE.equals(mimeType)) {
                            // DATA14 marks the front side and DATA12 the back side. Only the
                            // images are kept, so a name card row adds only its mimetype.
                            contentValues.put(Data.MIMETYPE, NAME_CARD_MIMETYPE);
                            // Front side read through display_namecard.
                            String photoData = cursor.getString(cursor.getColumnIndex(Data.DATA14));
                            byte[] staticBackUp;
                            if (!TextUtils.isEmpty(photoData)) {
                                staticBackUp = this.getByteArrayFromAssetDescriptor(context, rawContactId, true);
                                if (staticBackUp != null) {
                                    String enCodeByteArray = Base64.encodeToString(staticBackUp, 0);
                                    rawContact.addPhotoData(enCodeByteArray, true);
                                }
                            }

                            // Back side read through the same path with reverse=true.
                            photoData = cursor.getString(cursor.getColumnIndex(Data.DATA12));
                            if (!TextUtils.isEmpty(photoData)) {
                                staticBackUp = this.getByteArrayFromAssetDescriptor(context, rawContactId, false);
                                if (staticBackUp != null) {
                                    String enCodeByteArray = Base64.encodeToString(staticBackUp, 0);
                                    rawContact.addPhotoData(enCodeByteArray, false);
                                }
                            }
                        } else {
                            // Copies every projected column, then adds the raw contact id that the
                            // photo branch also sets.
                            DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                            contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                        }

                        // The name and _id are dropped so that the values hold only columns for a
                        // new data row when mergeDataWithDuplicatedContact inserts them.
                        if (contentValues.containsKey(Data.DISPLAY_NAME)) {
                            contentValues.remove(Data.DISPLAY_NAME);
                        }

                        if (contentValues.containsKey(Data._ID)) {
                            contentValues.remove(Data._ID);
                        }

                        rawContact.addDataList(contentValues);
                    }

                    // The inner loop stopped one row past this contact, or at the end. Stepping
                    // back lets the outer moveToNext land on the next contact's first row. For
                    // example, with rows A, A, B the inner loop stops on B, steps back to the
                    // second A, and the outer loop then reads B.
                    cursor.moveToPrevious();
                    displayNameMap.put(displayName, rawContact);
                    idMap.put(rawContactId, rawContact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MdecLogger.e(TAG, "Fail to get duplicated raw_contacts");
        }
        if (idAsKey) {
            return idMap;
        } else {
            return displayNameMap;
        }
    }

    /**
     * Maps the device account group to the parameter account group.
     * Duplicated groups will be found, unduplicated groups will be inserted.
     * If groups are inserted to Account table, GroupID will be changed, so record new GroupID.
     * @param rawContactIdCollectionString  ids from Device's Account
     * @param account   Restore account
     * @return  The GroupID of the device's account has been replaced with the GroupID of the restore account
     */
    public HashMap<Long, Long> getGroupIdMappingMap(Context context, String rawContactIdCollectionString, AccountWithDataSet account) {
        HashMap<Long, Long> groupIdsMap = new HashMap<>();
        HashMap<String, Long> deviceGroupTitle2idMap = new HashMap<>();
        HashMap<String, Long> targetGroupTitle2idMap = new HashMap<>();
        HashMap<String, String> deviceGroupsRingtones = new HashMap<String, String>();
        // Selects the groups named by the membership rows of these raw contacts; the mimetype is
        // bound as the only argument.
        String selection = Groups._ID + " IN (SELECT " + Data.DATA1 + " FROM view_data WHERE " + Data.RAW_CONTACT_ID + " IN " + rawContactIdCollectionString + " AND " + Data.MIMETYPE + "=?)";
        Cursor c;
        try {
            c = context.getContentResolver().query(Groups.CONTENT_URI, new String[]{Groups.TITLE, Groups._ID, CUSTOM_RINGTONE}, selection,
                    new String[]{GroupMembership.CONTENT_ITEM_TYPE}, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        // A second device group with the same title replaces the first, so only
                        // one id per title is mapped.
                        deviceGroupTitle2idMap.put(c.getString(0), c.getLong(1));
                        // An entry is stored for every title, even when the ringtone is null, so
                        // the update branch below runs for each title already in the target
                        // account.
                        deviceGroupsRingtones.put(c.getString(0), c.getString(2));
                    }
                } catch (Throwable e) {
                    try {
                        c.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }

                    throw e;
                }
            }

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MdecLogger.e(TAG, "Fail to get device groups");
            return null;
        }

        // Matches titles of the device groups found above within the target account; with no
        // device groups the list is "()".
        selection = Groups.TITLE + " IN (SELECT " + Groups.TITLE + " FROM view_groups WHERE " + Groups._ID + " IN " + this.buildIdsString(deviceGroupTitle2idMap.values()) + ") AND " + Groups.ACCOUNT_TYPE + "=? AND " + Groups.ACCOUNT_NAME + "=?";
        try {
            c = context.getContentResolver().query(Groups.CONTENT_URI, new String[]{Groups.TITLE, Groups._ID}, selection,
                    new String[]{account.type, account.name}, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        long id = c.getLong(1);
                        String title = c.getString(0);
                        targetGroupTitle2idMap.put(title, id);
                        groupIdsMap.put(deviceGroupTitle2idMap.get(title), id);
                    }
                } catch (Throwable e) {
                    try {
                        c.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }

                    throw e;
                }
            }

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MdecLogger.e(TAG, "Fail to get target account groups");
            return null;
        }

        ArrayList<ContentProviderOperation> insertBatch = new ArrayList<>();
        ArrayList<ContentProviderOperation> updateBatch = new ArrayList<>();
        ArrayList<String> insertGroupTitleList = new ArrayList<>();
        Iterator titleIterator = deviceGroupTitle2idMap.keySet().iterator();

        while (titleIterator.hasNext()) {
            String title = (String) titleIterator.next();
            if (!targetGroupTitle2idMap.containsKey(title)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(Groups.TITLE, title);
                contentValues.put(Groups.GROUP_VISIBLE, 1);
                contentValues.put(Groups.DIRTY, 1);
                contentValues.put(Groups.ACCOUNT_TYPE, account.type);
                contentValues.put(Groups.ACCOUNT_NAME, account.name);
                if (deviceGroupsRingtones.containsKey(title)) {
                    contentValues.put(CUSTOM_RINGTONE, deviceGroupsRingtones.get(title));
                }

                insertBatch.add(ContentProviderOperation.newInsert(Groups.CONTENT_URI).withValues(contentValues).build());
                insertGroupTitleList.add(title);
                // After 490 pending inserts the batch is applied. Titles are kept in a parallel
                // list so that result i belongs to title i. Both lists are cleared even if the
                // batch fails.
                if (insertBatch.size() >= 490) {
                    try {
                        ContentProviderResult[] ret = context.getContentResolver().applyBatch(Groups.CONTENT_URI.getAuthority(), insertBatch);

                        for (int i = 0; i < ret.length; ++i) {
                            // Reads the new group id from the last segment of the inserted URI.
                            Long groupId = ContentUris.parseId(ret[i].uri);
                            targetGroupTitle2idMap.put(insertGroupTitleList.get(i), groupId);
                            groupIdsMap.put(deviceGroupTitle2idMap.get(insertGroupTitleList.get(i)), groupId);
                        }
                    } catch (Exception e) {
                        MdecLogger.v(TAG, "Failed to insert group" + e);
                    }

                    insertBatch.clear();
                    insertGroupTitleList.clear();
                }
            } else if (deviceGroupsRingtones.containsKey(title)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CUSTOM_RINGTONE, deviceGroupsRingtones.get(title));
                updateBatch.add(ContentProviderOperation.newUpdate(Groups.CONTENT_URI).withValues(contentValues).withSelection("_id=?",
                        new String[]{String.valueOf(targetGroupTitle2idMap.get(title))}).build());
                // Pending updates are cleared only after a successful apply; on failure they stay
                // queued for the next apply.
                if (updateBatch.size() >= 490) {
                    try {
                        context.getContentResolver().applyBatch(Groups.CONTENT_URI.getAuthority(), updateBatch);
                        updateBatch.clear();
                    } catch (Exception e) {
                        MdecLogger.v(TAG, "Failed to update group" + e);
                    }
                }
            }
        }

        // Applies the inserts left below the 490 threshold, using the same title-to-result
        // pairing.
        if (insertBatch.size() > 0) {
            try {
                ContentProviderResult[] ret = context.getContentResolver().applyBatch(Groups.CONTENT_URI.getAuthority(), insertBatch);

                for (int i = 0; i < ret.length; ++i) {
                    Long groupId = ContentUris.parseId(ret[i].uri);
                    targetGroupTitle2idMap.put(insertGroupTitleList.get(i), groupId);
                    groupIdsMap.put(deviceGroupTitle2idMap.get(insertGroupTitleList.get(i)), groupId);
                }
            } catch (Exception e) {
                MdecLogger.v(TAG, "Failed to insert group" + e);
            }
        }

        // Applies the remaining ringtone updates.
        if (updateBatch.size() > 0) {
            try {
                context.getContentResolver().applyBatch(Groups.CONTENT_URI.getAuthority(), updateBatch);
            } catch (Exception e) {
                MdecLogger.v(TAG, "Failed to update group" + e);
            }
        }

        return groupIdsMap;
    }

    /**
     * @param targetContact target
     * @param newContact    rawcontact of Device
     */
    public void mergeDataWithDuplicatedContact(Context context, ArrayList<ContentProviderOperation> batchOperation, BNREntity targetContact, BNREntity newContact) {
        ArrayList<ContentValues> dataList = newContact.getDataList();
        Iterator it = dataList.iterator();

        String targetRawContactId = targetContact.getRawContactId();
        ContentValues cv;
        while (it.hasNext()) {
            cv = (ContentValues) it.next();
            String mimeType = cv.getAsString(Data.MIMETYPE);
            String data;
            if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
                data = newContact.getPhoto();
                // The photo is written at once, not batched, and only when the target has neither
                // a photo nor a thumbnail.
                if (!targetContact.hasPhotoData() && !TextUtils.isEmpty(data)) {
                    this.writeByteArrayFromAssetDescriptor(context, targetRawContactId, Base64.decode(data, 0), null);
                }
                it.remove();
            } else if (NAME_CARD_MIMETYPE.equals(mimeType)) {
                String frontNameCardData = newContact.getFrontNameCard();
                String backNameCardData = newContact.getBackNameCard();
                // When the target has one side, only the missing side is written; when it has
                // both, nothing is written.
                if (!targetContact.hasNameCard()) {
                    if (TextUtils.isEmpty(targetContact.getFrontNameCard()) && !TextUtils.isEmpty(frontNameCardData)) {
                        this.writeByteArrayFromAssetDescriptor(context, targetRawContactId, Base64.decode(frontNameCardData, 0), true);
                    }

                    if (TextUtils.isEmpty(targetContact.getBackNameCard()) && !TextUtils.isEmpty(backNameCardData)) {
                        this.writeByteArrayFromAssetDescriptor(context, targetRawContactId, Base64.decode(backNameCardData, 0), false);
                    }
                }
                it.remove();
            } else {
                // Normalized as in addDataList so that the keys match, e.g. "+1 (555) 123-4567"
                // becomes "+15551234567".
                if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    data = PhoneNumberUtils.normalizeNumber(cv.getAsString(Data.DATA1));
                } else {
                    data = cv.getAsString(Data.DATA1);
                }

                if (targetContact.checkContainData(data, mimeType)) {
                    it.remove();
                }
            }
        }


        it = dataList.iterator();
        while (it.hasNext()) {
            cv = (ContentValues) it.next();
            // Replaces the raw contact id stored at read time with the target's id.
            batchOperation.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValues(cv).withValue(Data.RAW_CONTACT_ID, targetRawContactId).build());
        }
    }
}
