// Stand-in for the routines SDK v3 condition-handler interface (only its type is named by the app).
package com.samsung.android.sdk.routines.v3.interfaces;

public interface RoutineConditionHandler {
}
