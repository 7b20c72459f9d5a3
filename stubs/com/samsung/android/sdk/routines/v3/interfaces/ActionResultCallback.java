// Stand-in for the routines SDK v3 ActionResultCallback: the result of a performed action.
package com.samsung.android.sdk.routines.v3.interfaces;

import com.samsung.android.sdk.routines.v3.data.ActionResult;

public interface ActionResultCallback {
    void actionFinished(ActionResult result);
}
