package com.samsung.android.cmcsettings.view.callMessage.detail;

import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.base.BasePresenter;
import com.samsung.android.cmcsettings.view.base.BaseView;

/**
 * Contract Interface for the detail view Fragment.
 */
public interface CMCDetailContract {
    /**
     * View interface for the detail view.
     */
    interface UIView extends BaseView<Presenter> {
        /**
         * Called when finish is clicked.
         */
        void onFinish();

        /**
         * Called to show the dialog for changing default call app and SMS App.
         */
        void onShowDefaultAppDialog(String type);

        /**
         * Called to show the dialog that asks whether to use sim card available or start pd activation.
         */
        void onShowChinaSIMInGlobalPdDialog();

        /**
         * Called to launch Activity for amconsent.
         */
        void onLaunchAMConsentActivity();

        /**
         * Called to update switch view state.
         */
        void onUpdateSwitchState(ViewUtils.SwitchState state);
    }

    /**
     * Presenter interface for the detail view.
     */
    interface Presenter extends BasePresenter {
        /**
         * Called to perform the call or message switch operation.
         */
        void performSwitchOperations(boolean switchOn, boolean isCall);

        /**
         * Called to check if pd is already available or start pd activation.
         */
        void verifyConsent();

        /**
         * Called when positive button on dialog is clicked.
         */
        void onDialogPositiveButtonClicked(String tag, String data);

    }

}
