/*
 * Empty final class with no members, state or behavior.
 */
package com.samsung.android.mdecservice.nms.database.manager;

public final class NmsDatabaseManagerMarker {
}
