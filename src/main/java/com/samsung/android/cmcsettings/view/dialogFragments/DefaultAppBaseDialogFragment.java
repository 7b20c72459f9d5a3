package com.samsung.android.cmcsettings.view.dialogFragments;

import android.content.Context;

import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;

/**
 * Base for the default-app dialogs. The host must implement DefaultAppDialogListener, or the cast
 * in onAttach throws ClassCastException.
 */
public class DefaultAppBaseDialogFragment extends CMCBaseDialogFragment {

    protected DefaultAppDialogListener mDefaultAppDialogListener;

    // have a listener interface so that any dialog using this base class can listen the callback of positive and negative btns clicks
    public interface DefaultAppDialogListener {
        /**
         * The chooser passes the selected package name; the plain dialog passes none.
         */
        void onPositiveButtonClicked(String dialogTag, String... selectedPackageName);
        void onNegativeButtonClicked(String dialogTag);
    }

    /**
     * fragmentTag selects the dialog text and is passed back in both callbacks.
     */
    DefaultAppBaseDialogFragment(String tag) {
        fragmentTag = tag;
    }

    public DefaultAppBaseDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDefaultAppDialogListener = (DefaultAppDialogListener)context;
    }

}
