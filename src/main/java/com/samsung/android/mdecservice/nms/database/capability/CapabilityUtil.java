/*
 * Static helpers for the capability database. They decide whether a capability bitmask or a cached
 * contact entry is invalid or stale, and they turn phone numbers into SQL selection text for the
 * normalized_number column. They also convert between Capabilities objects, RcsContactInfo entries
 * and plain id lists. The class keeps no state, and the default-app check reads shared preferences
 * without writing them.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.sec.ims.options.Capabilities;

import java.util.List;
import java.util.stream.Collectors;

public class CapabilityUtil {
    private static final String LOG_TAG = CapabilityUtil.class.getSimpleName();
    /**
     * Refresh window used by isNeedToRefreshContact: 10 × 60 000 = 600 000 ms.
     */
    public static final long CAPABILITY_CHECK_PERIOD = 10 * DateUtils.MINUTE_IN_MILLIS; // 10 minutes

    /**
     * Wraps the raw bitmask in a Capabilities object only to test two flags; a mask with either
     * the non-RCS-user bit or the not-updated bit counts as invalid.
     */
    public static boolean isInvalidFeature(long features) {
        Capabilities capabilities = new Capabilities();
        capabilities.setFeatures(features);
        return capabilities.hasFeature(Capabilities.FEATURE_NON_RCS_USER)
                || capabilities.hasFeature(Capabilities.FEATURE_NOT_UPDATED);
    }

    /**
     * Compares the current default-app state with the value last stored in preferences; it only
     * reads that value, so the caller must store the new state or every later call keeps reporting
     * a change.
     */
    public static boolean isDefaultAppChanged() {
        final boolean isSmDefault = DefaultMessageAppTracker.isSmDefault();
        final boolean isSmDefaultPrev = NmsSharedPreference.getContactSmDefault();
        NMSLog.d(LOG_TAG, "isDefaultAppChanged SmDefault prevState=" + isSmDefaultPrev + ", newState=" + isSmDefault);
        return isSmDefaultPrev != isSmDefault;
    }

    public static boolean isValidBotUri(String sipUri) {
        // The "sip" check is a case-sensitive substring match anywhere in the string, and the
        // result is false whenever the chatbot compatibility feature is off.
        return !TextUtils.isEmpty(sipUri) && sipUri.contains("sip")
                && NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT);
    }

    /**
     * Keeps the last 10 characters of a longer number, e.g. "+821012345678" (13 chars) gives
     * "1012345678"; null, empty or shorter input is returned unchanged.
     */
    public static String getDenormalized(String normalizedNumber) {
        if (!TextUtils.isEmpty(normalizedNumber) && normalizedNumber.length() > 10) {
            return normalizedNumber.substring(normalizedNumber.length() - 10);
        }
        return normalizedNumber;
    }

    public static String getNonZeroStartedNumber(String normalizedNumber) {
        // Strips every leading zero, so "0010123" becomes "10123"; null or empty input is returned
        // as is.
        return !TextUtils.isEmpty(normalizedNumber)
                ? normalizedNumber.replaceFirst("^0+", "") : normalizedNumber;
    }

    /**
     * Builds a WHERE fragment: a number starting with "+" must match exactly, and any other number
     * matches by suffix. For "01012345678" the leading zero is dropped, giving normalized_number
     * LIKE '%1012345678', so a stored "+821012345678" matches.
     */
    public static String getSelectionWithNumber(String number) {
        if (isNormalized(number)) {
            return "normalized_number='" + escapeQuotes(number) + "'";
        } else if (!TextUtils.isEmpty(number) && number.startsWith("0")) {
            return "normalized_number LIKE '%" + escapeQuotes(getNonZeroStartedNumber(number)) + "'";
        } else {
            return "normalized_number LIKE '%" + escapeQuotes(getDenormalized(number)) + "'";
        }
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns false for null or empty input; otherwise drops one leading zero from number2 and
     * checks containment, so "+821012345678" and "01012345678" compare equal because "1012345678"
     * is inside the first. The test is one-directional: swapping the arguments can change the
     * result.
     */
    public static boolean isSameNumber(String number1, String number2) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2)) {
            return false;
        }

        if (number2.startsWith("0")) {
            number2 = number2.substring(1);
        }
        return number1.contains(number2);
    }

    public static String getValidNumber(String number) {
        // Removes every non-digit, including the "+" prefix, so "+82 10-1234" becomes "82101234";
        // null input throws.
        return number.replaceAll("[^0-9]", "");
    }

    public static boolean isNormalized(String number) {
        return !TextUtils.isEmpty(number) && number.startsWith("+");
    }

    /**
     * Builds an entry that marks the number as unavailable with only the non-RCS-user flag set,
     * stamped with the current time, so isInvalidFeature reports its features as invalid.
     */
    public static RcsContactInfo getInvalidCapability(String number) {
        RcsContactInfo capability = new RcsContactInfo(number);
        capability.setAvailable(false);
        capability.setFeatures(Capabilities.FEATURE_NON_RCS_USER);
        capability.setAvailableFeatures(Capabilities.FEATURE_NON_RCS_USER);
        capability.setLastUpdateTime(System.currentTimeMillis());
        return capability;
    }

    public static boolean isCapabilityChanged(Capabilities capabilities, RcsContactInfo contact) {
        // The converted entry is keyed by the plain number, since isPublic is passed as false.
        return isCapabilityChanged(CapabilityUtil.convertCapabilityToContact(capabilities, false), contact);
    }

    /**
     * A missing entry on either side counts as a change; otherwise only availability and the two
     * feature masks are compared, so a newer timestamp alone does not count.
     */
    public static boolean isCapabilityChanged(RcsContactInfo newCapability, RcsContactInfo prevCapability) {
        return (prevCapability == null || newCapability == null) ||
                prevCapability.isAvailable() != newCapability.isAvailable() ||
                prevCapability.getFeatures() != newCapability.getFeatures() ||
                prevCapability.getAvailableFeatures() != newCapability.getAvailableFeatures();
    }

    public static RcsContactInfo convertCapabilityToContact(Capabilities entry, boolean isPublic) {
        // Public entries are keyed by their URI and others by the plain number, so the same
        // contact can get different ids depending on isPublic.
        String id = isPublic ? entry.getUri().toString() : entry.getNumber();
        RcsContactInfo contact = new RcsContactInfo(id);
        contact.setAvailable(entry.isAvailable());
        contact.setFeatures(entry.getFeature());
        contact.setAvailableFeatures(entry.getAvailableFeatures());
        contact.setLastUpdateTime(entry.getTimestamp().getTime());
        return contact;
    }

    public static List<RcsContactInfo> convertNumberToContactList(List<String> list) {
        return list.stream().map(number -> new RcsContactInfo(number))
                .collect(Collectors.toList());
    }

    public static List<String> convertContactToNumberList(List<RcsContactInfo> list) {
        return list.stream().map(contact -> contact.getId())
                .collect(Collectors.toList());
    }

    public static boolean isNeedToRefreshContact(RcsContactInfo contact) {
        // The comparison is strict: an entry refreshed exactly 600 000 ms ago is still fresh, one
        // refreshed 660 000 ms ago needs a refresh, and null always needs one.
        return contact == null
                || (System.currentTimeMillis() - contact.getLastRefreshTime()) > CAPABILITY_CHECK_PERIOD;
    }
}
