/*
 * Checks the parsing helpers in NotiSyncUtils: classifying a push by its first event and splitting
 * an object's resource URL into its parts.
 */
package com.samsung.android.mdecservice.notisync.utils;

import static org.junit.Assert.assertEquals;

import com.samsung.android.mdecservice.notisync.utils.NotiSyncUtils.OBJECT_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotiSyncUtilsTest {
    private static String push(String event) {
        // Wraps a single event in the nmsEventList envelope a change push uses.
        return "{\"nmsEventList\":{\"nmsEvent\":[" + event + "]}}";
    }

    @Test
    public void objectTypeFollowsTheFirstEvent() {
        assertEquals(OBJECT_TYPE.CHANGE, NotiSyncUtils.getObjectType(push("{\"changedObject\":{}}")));
        assertEquals(OBJECT_TYPE.DELETE, NotiSyncUtils.getObjectType(push("{\"deletedObject\":{}}")));
        // An empty event list, a doRetrievePush payload and text that is not JSON all give
        // UNKNOWN.
        assertEquals(OBJECT_TYPE.UNKNOWN, NotiSyncUtils.getObjectType(push("")));
        assertEquals(OBJECT_TYPE.UNKNOWN, NotiSyncUtils.getObjectType("{\"doRetrievePush\":{}}"));
        assertEquals(OBJECT_TYPE.UNKNOWN, NotiSyncUtils.getObjectType("not json"));
    }

    @Test
    public void resourceUrlSplitsIntoAppBoxAndObject() {
        // Parts come in the order app id, box id, object id, taken from the URL's last segments.
        assertEquals(java.util.Arrays.asList("system.notification", "line-1", "obj-9"),
                NotiSyncUtils.parseNotiObjectResourceUrl(
                        "https://127.0.0.1:1/nms/v1/notistore/box:line-1/objects/system.notification/obj-9"));
        // A URL too short to hold those segments gives an empty list.
        assertEquals(0, NotiSyncUtils.parseNotiObjectResourceUrl("https://host/short").size());
    }
}
