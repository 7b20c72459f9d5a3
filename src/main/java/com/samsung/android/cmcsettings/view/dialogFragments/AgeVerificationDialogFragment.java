/*
 * Builds a non-cancelable "not registered" notice whose text depends on the stored birthday and on
 * an age threshold looked up from the country code. Its only button closes the host activity and
 * the activities below it in its task that share its affinity.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.cmcsettings.utils.Utils;
import com.samsung.android.cmcsettings.view.CMCBaseDialogFragment;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CountryUtils;
import com.samsung.android.mdecservice.R;

public class AgeVerificationDialogFragment extends CMCBaseDialogFragment {
    private static final String LOG_TAG = "mdec/" + AgeVerificationDialogFragment.class.getSimpleName();

    public AgeVerificationDialogFragment() {
        MdecLogger.d(LOG_TAG, "Init AgeVerificationDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String appName = Utils.getAppName(mContext);
        int criteriaAge = Utils.getCriteriaAgeForService(CountryUtils.getCountryCode(mContext));
        // With no birthday info stored, the text asks the user to add it; otherwise it says the
        // age requirement is not met. In both cases criteriaAge picks the plural form and is
        // passed as a format argument along with the app name.
        String body =
                (TextUtils.isEmpty(Utils.getBirthdayInfo(mContext))
                        ? this.getResources()
                        .getQuantityString(R.plurals.add_your_birthday_info, criteriaAge, criteriaAge, appName)
                        : this.getResources()
                        .getQuantityString(
                                R.plurals.must_be_atleast_14_years_old,
                                criteriaAge,
                                criteriaAge,
                                appName));

        AlertDialog.Builder notRegisteredDialog = new AlertDialog.Builder(mContext);
        notRegisteredDialog.setTitle(mContext.getString(R.string.not_registered));
        notRegisteredDialog.setMessage(body);

        notRegisteredDialog.setNeutralButton(R.string.ok,
                (dialogInterface, i) -> ((Activity) mContext).finishAffinity());

        // Back presses and outside touches do nothing, so OK is the only way out.
        setCancelable(false);

        return notRegisteredDialog.create();
    }
}
