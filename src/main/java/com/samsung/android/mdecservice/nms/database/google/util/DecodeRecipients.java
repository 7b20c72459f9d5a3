/*
 * Decodes RCS recipient addresses that end in a group-chat or chatbot suffix into their embedded
 * fields. The constructor runs parse once and stores its outcome in mNeedToDecode. parse takes the
 * text before the first @, base32-decodes it to UTF-8 text, and splits it on a delimiter that
 * depends on the suffix. The getters return only what parse stored, and they return null when the
 * address was not recognized.
 */
package com.samsung.android.mdecservice.nms.database.google.util;

import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;

import com.google.common.io.BaseEncoding;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class DecodeRecipients {
    private static final String LOG_TAG = "DecodeRecipients";
    /**
     * The bot suffix does not end with this one, because a dot comes before "rcs" there, so an
     * address matches at most one suffix.
     */
    public static final String AM_SUFFIX_GROUP_CHAT_ADDRESS = "@rcs.google.com";
    public static final String AM_SUFFIX_BOT_ADDRESS = "@bot.rcs.google.com";
    /**
     * A decoded bot address writes its @ as this token, and parse restores it, so agent__AT__host
     * becomes agent@host.
     */
    private static final String AM_ALTERNATIVE_AT_SIGN = "__AT__";
    private static final String AM_DELIMITER_GROUP_CHAT_ADDRESS = "\u001F";
    private static final String AM_DELIMITER_BOT_ADDRESS = "_;_";
    private static final String AT_SIGN = "@";

    private final String mEncodedAddress;
    private String mContributionId;
    private Type mType;

    private String mGroupName;
    private String mSelfPhoneNumber;

    private String mBotAddress;
    private String mBotName;
    private String mThemeColor;

    /**
     * True only when a known suffix was found and the decoded text held at least three fields.
     */
    private final boolean mNeedToDecode;


    public enum Type {
        GROUPCHAT,
        CHATBOT
    }

    public DecodeRecipients(final String address) {
        mEncodedAddress = address;
        mNeedToDecode = parse();
    }

    private boolean parse() {

        // Null, empty or unrecognized input returns false and leaves every decoded field null.
        if (TextUtils.isEmpty(mEncodedAddress)
                || !(mEncodedAddress.endsWith(AM_SUFFIX_GROUP_CHAT_ADDRESS)
                || mEncodedAddress.endsWith(AM_SUFFIX_BOT_ADDRESS))) {
            return false;
        }

        // The suffix check guarantees that an @ exists, so atIndex is never -1.
        final int atIndex = mEncodedAddress.indexOf(AT_SIGN);
        final String encoded = mEncodedAddress.substring(0, atIndex);

        if (mEncodedAddress.endsWith(AM_SUFFIX_GROUP_CHAT_ADDRESS)) {

            final byte[] decoded;
            try {
                // Guava's base32 alphabet is uppercase, so input is uppercased with Locale.ROOT to
                // avoid locale-specific case rules; omitPadding accepts payloads without trailing
                // '=', and invalid characters throw IllegalArgumentException.
                decoded = BaseEncoding.base32().omitPadding().decode(encoded.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                NMSLog.d(LOG_TAG, "parse() group chat address is not decodable");
                return false;
            }
            final String data = new String(decoded, StandardCharsets.UTF_8);
            final String[] parts = data.split(AM_DELIMITER_GROUP_CHAT_ADDRESS);
            if (parts.length < 3) {
                NMSLog.d(LOG_TAG, "parse() unexpected group chat address format");
                return false;
            }
            mType = Type.GROUPCHAT;
            mGroupName = parts[0];
            mSelfPhoneNumber = parts[1];
            mContributionId = parts[2];

        } else if (mEncodedAddress.endsWith(AM_SUFFIX_BOT_ADDRESS)) {

            final byte[] decoded;
            try {
                decoded = BaseEncoding.base32().omitPadding().decode(encoded.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                NMSLog.d(LOG_TAG, "parse() bot address is not decodable");
                return false;
            }
            final String data = new String(decoded, StandardCharsets.UTF_8);
            // The bot delimiter contains no regex metacharacters, so split matches it literally.
            final String[] parts = data.split(AM_DELIMITER_BOT_ADDRESS);
            if (parts.length < 3) {
                NMSLog.d(LOG_TAG, "parse() unexpected bot address format");
                return false;
            }
            mType = Type.CHATBOT;
            mBotAddress = parts[0].replace(AM_ALTERNATIVE_AT_SIGN, AT_SIGN);
            mBotName = parts[1];
            mThemeColor = parts[2];

        } else {
            return false;
        }

        NMSLog.d(LOG_TAG, "parse() mType : " + mType);
        return true;
    }

    /**
     * Only group-chat addresses set this, so bot or unparsed addresses return null.
     */
    public String getContributionId() {
        return mContributionId;
    }

    /**
     * Returns null when parse failed.
     */
    public Type getType() {
        return mType;
    }
}
