/*
 * Holds the pending capability query state: a set of numbers to query, the number currently being
 * queried, and bot URIs mapped to lists of device IDs. Numbers are stored as-is if normalized,
 * otherwise in their denormalized form, and add and remove apply the same conversion so keys
 * match. Both collections are concurrent, and the current-number accessors are synchronized.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CapabilityQueryData {
    private Set<String> mNumberList = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private Map<String, List<String>> mBotList = new ConcurrentHashMap<>();
    private String mCurrentQueryNumber;

    public void add(String number) {
        if (CapabilityUtil.isNormalized(number)) {
            mNumberList.add(number);
        } else {
            mNumberList.add(CapabilityUtil.getDenormalized(number));
        }
    }

    public void addBotUri(String deviceId, String number) {
        mBotList.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(number);
    }

    /**
     * Picks whichever number the set iterator yields first and does not remove it, so the caller
     * must call remove to move on. When the set is empty, it returns the previous current number,
     * or null before any pick.
     */
    public synchronized String getNextQueryNumber() {
        Iterator<String> iterator = mNumberList.iterator();
        if (iterator.hasNext()) {
            mCurrentQueryNumber = iterator.next();
        }
        return mCurrentQueryNumber;
    }

    public void remove(String number) {
        if (CapabilityUtil.isNormalized(number)) {
            mNumberList.remove(number);
        } else {
            mNumberList.remove(CapabilityUtil.getDenormalized(number));
        }
    }

    /**
     * Each number goes through add, so the same normalization rule applies.
     */
    public void addAll(List<String> listNumbers) {
        listNumbers.stream().forEach(this::add);
    }

    public synchronized String getCurrentQueryNumber() {
        return mCurrentQueryNumber;
    }

    /**
     * Returns null when nothing was stored under the key through addBotUri.
     */
    public List<String> getDeviceIdList(String uri) {
        return mBotList.get(uri);
    }

    public int getQueryNumberSize() {
        return mNumberList.size();
    }

    public boolean hasBotUri(String uri) {
        return mBotList.containsKey(uri);
    }

    public void removeBotUri(String uri) {
        mBotList.remove(uri);
    }
}
