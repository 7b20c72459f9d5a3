/*
 * Shows a non-cancelable default-app confirmation whose title and message DialogUtil picks by
 * fragmentTag. It reports Change or Cancel, with the tag, to the host's DefaultAppDialogListener.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdecservice.R;

import java.util.Map;

public class DefaultAppDialogFragment extends DefaultAppBaseDialogFragment implements DialogInterface.OnClickListener{

    private String LOG_TAG = "mdec/" + DefaultAppDialogFragment.class.getSimpleName();

    public DefaultAppDialogFragment() {
        super(null);
    }

    public DefaultAppDialogFragment(String tag) {
        super(tag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        MdecLogger.i(LOG_TAG, "default app dialog button click: " + item);
        // Buttons other than positive and negative fall through without a callback.
        switch (item){
            case DialogInterface.BUTTON_POSITIVE:
                // The positive callback gets no package names, so its varargs array is empty.
                mDefaultAppDialogListener.onPositiveButtonClicked(fragmentTag);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mDefaultAppDialogListener.onNegativeButtonClicked(fragmentTag);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String tag = null;
        // A non-empty tag saved under "fragement_tag" replaces fragmentTag, which the no-argument
        // constructor leaves null when the fragment is re-created.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("fragement_tag");
        }
        if (!TextUtils.isEmpty(tag)) {
            fragmentTag = tag;
        }
        // The map supplies the "header" and "body" texts for the current tag.
        Map<String, String> dialogContent = DialogUtil.getHeaderBodyDefaultAppDialog(this.mContext, fragmentTag);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(dialogContent.get("header"));
        builder.setMessage(dialogContent.get("body"));

        builder.setPositiveButton(R.string.default_apps_dialog_button_change, this);
        builder.setNegativeButton(R.string.button_cancel, this);

        // Back presses and outside touches are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        return builder.create();
    }

}
