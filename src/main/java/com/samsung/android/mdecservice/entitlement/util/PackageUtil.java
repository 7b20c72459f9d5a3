package com.samsung.android.mdecservice.entitlement.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.samsung.android.mdeccommon.utils.Logger;

public class PackageUtil {
  public static final String TAG = PackageUtil.class.getSimpleName();

  /**
   * Turns the given components on (enabled) or back to their default state.
   *
   * If state was changed, this function returns {@code true}
   * else, this function returns {@code false}
   */
  public static boolean setComponents(Context context, ComponentName[] components,
      boolean enabled) {
    PackageManager pm = context.getPackageManager();
    boolean result = false;
    for (ComponentName component : components) {
      int currentState = pm.getComponentEnabledSetting(component);
      // Turning a component off restores its manifest default rather than forcing
      // COMPONENT_ENABLED_STATE_DISABLED.
      int requestedState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
          : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
      // Components already in the requested state are left alone. The result is true only if at
      // least one changed, and an empty array gives false.
      if (currentState != requestedState) {
        result = true;
        // DONT_KILL_APP keeps the app's process running after the change.
        pm.setComponentEnabledSetting(component, requestedState,
                PackageManager.DONT_KILL_APP);
        Logger.i(TAG, "" + component.getClassName() + " newState=" + requestedState);
      }
    }
    return result;
  }
}
