/*
 * Returns the dialog fragment for a default-app scenario tag, reusing one the FragmentManager
 * already holds under that tag.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import androidx.fragment.app.FragmentManager;

public class DefaultAppDialogFactory {

    private FragmentManager mFragmentManager;

    public DefaultAppDialogFactory(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    private boolean isMessageChooserDialogRequired(String tag){
        return  (tag.equals("thirdPartyCallMessageSMAMbothPreloadedPD") ||
                tag.equals("samsungCallThirdPartyMessageSMAMbothPreloadedPD"));
    }

    public DefaultAppBaseDialogFragment createDialog(String scenarioTag) {
        // The two tags in isMessageChooserDialogRequired get a DefaultAppChooserDialogFragment;
        // all other tags get a DefaultAppDialogFragment, each built with the tag. A null tag
        // throws NullPointerException in the equals check. A fragment of another type under the
        // tag throws ClassCastException.
        DefaultAppBaseDialogFragment appDialog = (DefaultAppBaseDialogFragment) mFragmentManager.findFragmentByTag(scenarioTag);
        if(isMessageChooserDialogRequired(scenarioTag)){
            if(appDialog == null){
                appDialog = new DefaultAppChooserDialogFragment(scenarioTag);
            }
        }else{
            if(appDialog == null){
                appDialog = new DefaultAppDialogFragment(scenarioTag);
            }
        }
        return appDialog;
    }


}
