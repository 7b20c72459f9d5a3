/*
 * A fixed set of notification categories, each with a text name and a numeric ID, with lookups
 * from ID back to a constant. Unknown IDs resolve to NONE, so get never returns null and contains
 * is true only for SMS, DDM and CMAS.
 */
package com.samsung.android.mdecservice.nms.notification;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public enum NotificationType {
    NONE("", -1),
    SMS("sms", 123),
    DDM("ddm", 888),
    CMAS("cmas", 1052);

    private String name;
    private int id;

    NotificationType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public static NotificationType get(int id) {
        return Arrays.stream(NotificationType.values())
                .filter(notificationTypes -> notificationTypes.id == id)
                .findFirst()
                .orElse(NONE);
    }

    /**
     * The list includes NONE's empty name along with the others, in declaration order.
     */
    public static List<String> getAll() {
        return Arrays.stream(NotificationType.values())
                .map(notificationTypes -> notificationTypes.name)
                .collect(Collectors.toList());
    }

    public String getName() {
        return name;
    }

    public static String getName(int id) {
        return get(id).name;
    }

    public static boolean contains(int id) {
        return get(id) != NONE;
    }

    public int getId() {
        return id;
    }
}
