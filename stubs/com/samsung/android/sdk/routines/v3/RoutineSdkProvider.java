// Stand-in for the routines SDK v3 (com.samsung.android.sdk.routines.v3.RoutineSdkProvider): the provider the
// routines framework calls; here it only keeps the action handler the app registers.
package com.samsung.android.sdk.routines.v3;

import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineConditionHandler;

public class RoutineSdkProvider {
    private static final RoutineSdkProvider INSTANCE = new RoutineSdkProvider();
    private RoutineConditionHandler conditionHandler;
    private RoutineActionHandler actionHandler;

    public static RoutineSdkProvider getInstance() {
        return INSTANCE;
    }

    public void setHandler(RoutineConditionHandler conditionHandler, RoutineActionHandler actionHandler) {
        this.conditionHandler = conditionHandler;
        this.actionHandler = actionHandler;
    }

    public RoutineActionHandler getActionHandler() {
        return actionHandler;
    }
}
