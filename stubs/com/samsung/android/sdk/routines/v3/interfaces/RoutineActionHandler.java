// Stand-in for the routines SDK v3 RoutineActionHandler: the calls the routines framework makes on an app's
// action handler, with the SDK's defaults for the optional ones.
package com.samsung.android.sdk.routines.v3.interfaces;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.samsung.android.sdk.routines.v3.data.ActionResult;
import com.samsung.android.sdk.routines.v3.data.ActionValidity;
import com.samsung.android.sdk.routines.v3.data.ErrorContents;
import com.samsung.android.sdk.routines.v3.data.ParameterValues;
import com.samsung.android.sdk.routines.v3.data.SupportStatus;
import com.samsung.android.sdk.routines.v3.template.UiTemplate;

/**
 * By default every action checks as valid and supported, with no preview descriptor, error dialog
 * or template (each null), and a reverse action does nothing. An implementer must answer the
 * label, current values and perform itself.
 */
public interface RoutineActionHandler {
    default void checkValidity(Context context, String action, ParameterValues params, long timeout,
            ResponseCallback<ActionValidity> result) {
        result.setResponse(ActionValidity.VALID);
    }

    default SupportStatus isSupported(Context context, String action) {
        return SupportStatus.SUPPORTED;
    }

    void getParameterLabel(Context context, String action, ParameterValues params, long timeout,
            ResponseCallback<String> result);

    void getCurrentParameterValues(Context context, String action, ParameterValues params, long timeout,
            ResponseCallback<ParameterValues> result);

    default void getPreviewImageFileDescriptor(Context context, String action, ParameterValues params,
            long timeout, ResponseCallback<ParcelFileDescriptor> result) {
        result.setResponse(null);
    }

    void onPerformAction(Context context, String action, ParameterValues params, long timeout,
            ActionResultCallback result);

    default void onPerformReverseAction(Context context, String action, ParameterValues params, long timeout) {
    }

    default ErrorContents onRequestErrorDialogContents(Context context, String action, int errorCode,
            long timeout) {
        return null;
    }

    default UiTemplate onRequestTemplateContents(Context context, String action) {
        return null;
    }
}
