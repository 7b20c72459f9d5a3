package com.samsung.android.mdecservice.nms.common.attribute;

import android.os.Bundle;

import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the core attribute map and a map of extra (misc) attributes. Each misc value is a
 * one-element array.
 */
public class Attribute {
    private final static String LOG_TAG = "Attr";
    public final static String ATTR_DIRECTION_IN = "IN";
    public final static String ATTR_DIRECTION_OUT = "OUT";
    public final static String KEY_ATTR_NAME = "name";
    public final static String KEY_ATTR_VALUE = "value";
    protected Map<String, String[]> mAttributeMap;
    protected Map<String, String[]> mMiscAttributeMap;


    /**
     * Returns null rather than an empty Bundle when there are no misc attributes. Only the first
     * element of each value is copied.
     */
    public Bundle getMiscAttributesBundle() {
        Bundle bundle = null;
        if (!NMSUtil.isNullOrEmpty(mMiscAttributeMap)) {
            bundle = new Bundle();
            for (Map.Entry<String, String[]>  entry: mMiscAttributeMap.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue()[0]);
            }
        }
        return bundle;
    }

    /**
     * This function check and saves Attributes which are not part of NMS Core Attribute in {@link
     * #mMiscAttributeMap}.
     *
     * @param origin - Bundle object holding original values of all Attribute or MessageBody
     *               associated with the NMS Message.
     * @param knownAttrs - List of Attribute keys for a particular NMS Data Object, which needs to
     *           be excluded before storing them in {@link #mMiscAttributeMap}.
     * @param excludeKeys - List of Keys which needs to be explicitly excluded from Storing them
     *                    in {@link #mMiscAttributeMap}
     * @param updateKeys - List of Attributes which needs to be modified before storing them in
     *                   {@link #mMiscAttributeMap}.
     */
    public void setMiscAttr(Bundle origin, String[] knownAttrs, String[] excludeKeys,
            String[] updateKeys) {
        // At least one key list is needed. Otherwise the map is left unchanged, so an unfiltered
        // origin is never stored whole.
        if ((NMSUtil.isNullOrEmpty(knownAttrs) && NMSUtil.isNullOrEmpty(excludeKeys))) {
            NMSLog.e(LOG_TAG, "keys and ignoredKeys are null or empty");
            return;
        }

        // Bundle.keySet() is backed by the bundle, so removeAll below deletes entries. Working on
        // a copy keeps origin intact.
        Bundle bundle = new Bundle(origin);
        Set<String> origKeySet = bundle.keySet();
        if (!NMSUtil.isNullOrEmpty(knownAttrs)) {
            origKeySet.removeAll(Arrays.asList(knownAttrs));
        }
        if (!NMSUtil.isNullOrEmpty(excludeKeys)) {
            origKeySet.removeAll(Arrays.asList(excludeKeys));
        }

        // Merges into any existing map: keys from earlier calls stay and repeated keys are
        // overwritten.
        if (mMiscAttributeMap == null) {
            mMiscAttributeMap = new HashMap<String, String[]>();
        }

        for (String key: origKeySet) {
            String[] value = new String[1];

            // Keys outside updateKeys must hold a String or null; null is stored as an empty
            // string.
            if (NMSUtil.isNullOrEmpty(updateKeys)
                    || !Arrays.asList(updateKeys).contains(key)) {
                value[0] = NMSUtil.emptyIfNull((String) bundle.get(key));
            } else {
                // Keys in updateKeys hold a string list, of which only the first element is kept.
                // If the list is absent, value[0] stays null.
                if (bundle.getStringArrayList(key) != null) {
                    value[0] = NMSUtil.emptyIfNull(bundle.getStringArrayList(key).get(0));
                }
            }
            mMiscAttributeMap.put(key, value);
        }
        NMSLog.d(LOG_TAG, "mMiscAttr: " + mMiscAttributeMap.toString());
    }

    /**
     * Replaces rather than merges. Null or empty input keeps the current map.
     */
    public void setMiscRcsAttr(Map<String, String[]> MiscAttrs) {
        if (!NMSUtil.isNullOrEmpty(MiscAttrs)) {
            mMiscAttributeMap = new HashMap<String, String[]>();
            mMiscAttributeMap.putAll(MiscAttrs);
        }
    }

    public Map<String, String[]> getAttributeMap() {
        return mAttributeMap;
    }

    public Map<String, String[]> getMiscAttributeMap() {
        return mMiscAttributeMap;
    }

    /**
     * This api returns whether a Data Object contains holds Misc Attributes or not.
     *
     * @return - {@code boolean} value, if Data Object contains Misc Attributes or not.
     */
    public boolean hasMiscAttrs() {
        return !NMSUtil.isNullOrEmpty(mMiscAttributeMap);
    }
}
