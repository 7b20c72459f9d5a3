/*
 * Holds one raw contact for backup and restore: its data rows as ContentValues, plus Base64
 * strings for the photo and for the front and back name card images. addDataList keeps two lookup
 * sets next to the row list: phone numbers and emails for duplicate checks between contacts, and
 * hash keys over data and mimetype for checking single rows. Phone numbers are normalized before
 * they enter either set. Both constructors reach the one-argument constructor, which creates the
 * sets and list that addDataList needs.
 */
package com.samsung.android.cmcsettings.view.contacts;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class BNREntity {
    /**
     * Starting value of every hash key, and the whole key when data or mimetype is null, so all
     * such rows share that one key.
     */
    public static final long HASHKEY_SEED = 1234567890;
    private String rawContactId;
    private HashSet<String> mPhoneEmailSet;
    private String mDisplayName;
    private ArrayList<ContentValues> mDataList;
    private String photo;
    private String thumbnail;
    private String frontNameCard;
    private String backNameCard;
    private HashSet<Long> mDataHashValueSet;

    /**
     * Every row is appended and gets a hash key whatever its mimetype. A photo row also stores
     * DATA15 as the thumbnail, which makes hasPhotoData true.
     */
    public void addDataList(ContentValues contentValues) {
        String mimeType = contentValues.getAsString(Data.MIMETYPE);
        String data = contentValues.getAsString(Data.DATA1);
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            // Normalized so that numbers written with different separators match, e.g. "555-1234"
            // and "5551234"; mergeDataWithDuplicatedContact normalizes the same way before it
            // calls checkContainData.
            data = PhoneNumberUtils.normalizeNumber(data);
            mPhoneEmailSet.add(data);
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            mPhoneEmailSet.add(data);
        } else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            this.thumbnail = contentValues.getAsString(Data.DATA15);
        }
        mDataList.add(contentValues);
        mDataHashValueSet.add(getUniqueHashKey(data, mimeType));

    }

    /**
     * XORs the seed with the hash codes of both strings, so equal data and mimetype always give
     * equal keys.
     */
    private long getUniqueHashKey(String data, String mimeType) {
        long hashkey = HASHKEY_SEED;
        if (data != null && mimeType != null) {
            hashkey = HASHKEY_SEED ^ (long) data.hashCode();
            hashkey ^= (long) mimeType.hashCode();
        }
        return hashkey;
    }

    /**
     * @param isFront if false, backside part
     */
    public void addPhotoData(String photo, Boolean isFront) {
        // A null flag stores the main photo; true and false store the front and back name card
        // sides.
        if (isFront != null) {
            if (isFront) {
                this.frontNameCard = photo;
            } else {
                this.backNameCard = photo;
            }
        } else {
            this.photo = photo;
        }
    }

    public boolean checkContainData(String data, String mimeType) {
        long hashkey = getUniqueHashKey(data, mimeType);
        return mDataHashValueSet.contains(hashkey);
    }

    public boolean checkContainPhoneOrEmail(String data) {
        return mPhoneEmailSet.contains(data);
    }

    public BNREntity(String rawContactId, String displayName) {
        this(displayName);
        this.rawContactId = rawContactId;
    }

    public String getBackNameCard() {
        return backNameCard;
    }

    public ArrayList<ContentValues> getDataList() {
        return mDataList;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFrontNameCard() {
        return frontNameCard;
    }

    /**
     * Collect phone number and email
     * @return List elements are needed to check duplication.
     */
    public ArrayList<String> getPhoneNumberEmailList() {
        // Returns a new list, so callers can change it without touching the set.
        return new ArrayList<>(this.mPhoneEmailSet);
    }

    public String getPhoto() {
        return photo;
    }

    public String getRawContactId() {
        return rawContactId;
    }

    public boolean hasNameCard() {
        // Needs both sides; a contact with only one side counts as having no name card.
        return frontNameCard != null && backNameCard != null;
    }

    public boolean hasOnlyName() {
        // True for a named contact with no phone or email and exactly one data row, e.g. a single
        // row that is neither a phone nor an email.
        return !TextUtils.isEmpty(mDisplayName) && mPhoneEmailSet.size() == 0 && mDataList.size() == 1;
    }

    public boolean hasPhotoData() {
        // Either a full photo read from the provider or a thumbnail taken from a photo row counts.
        return photo != null || thumbnail != null;
    }

    public BNREntity(String displayName) {
        this.mDisplayName = displayName;
        this.mPhoneEmailSet = new HashSet<>();
        this.mDataHashValueSet = new HashSet<>();
        this.mDataList = new ArrayList<>();
    }
}
