/*
 * Asks the system to put MdecServiceTiles into the listening state, so that its onStartListening
 * runs and it can redraw its tile.
 */
package com.samsung.android.cmcsettings.UI.qstiles;

import android.content.ComponentName;
import android.content.Context;
import android.service.quicksettings.TileService;

public class ActiveTileServiceWrapper {
    public static void requestListeningState(Context context) {
        ComponentName componentName = new ComponentName(context, MdecServiceTiles.class.getName());
        TileService.requestListeningState(context, componentName);
    }
}
