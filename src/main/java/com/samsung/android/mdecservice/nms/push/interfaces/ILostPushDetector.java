/*
 * Takes one record per handled push: its callback id, index and relay date.
 */
package com.samsung.android.mdecservice.nms.push.interfaces;

public interface ILostPushDetector {
    void recordPushHistory(String saId, Integer messageCount, String messageDate);
}
