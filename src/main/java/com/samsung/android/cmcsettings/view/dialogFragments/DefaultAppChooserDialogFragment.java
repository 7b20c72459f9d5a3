/*
 * Lets the user pick a default messaging app from the installed candidates, listed in a
 * RecyclerView inside a dialog whose title and body DialogUtil selects by fragmentTag. Each
 * onCreateDialog builds the list through setAdapter and getDefaultAppList, with the first
 * candidate preselected. Both buttons route to onClick. On Change it passes the adapter's selected
 * package to the host's DefaultAppDialogListener; on Cancel it passes only the tag.
 */
package com.samsung.android.cmcsettings.view.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.cmcsettings.utils.DialogUtil;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.DefaultAppItem;
import com.samsung.android.cmcsettings.view.dialogFragments.adapter.DefaultAppListAdapter;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.DefaultApplicationUtils;
import com.samsung.android.mdecservice.R;

import java.util.ArrayList;
import java.util.Map;

public class DefaultAppChooserDialogFragment extends DefaultAppBaseDialogFragment implements DialogInterface.OnClickListener{

    String LOG_TAG = "mdec/" + DefaultAppChooserDialogFragment.class.getSimpleName();

    RecyclerView mAppListView;
    DefaultAppListAdapter mAppListAdapter;
    public DefaultAppChooserDialogFragment() {
        super(null);
    }

    public DefaultAppChooserDialogFragment(String tag) {
        super(tag);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int item) {
        // Read before checking which button was pressed, so the adapter selection is consulted for
        // Cancel too. Only the positive callback receives it, as the single package name argument.
        String selectedPackageName = mAppListAdapter.getSelectedItem().getPackageName();
        MdecLogger.i(LOG_TAG, "default app chooser dialog button click: " + item + " package name: " + selectedPackageName);
        // Any other button value, such as neutral, triggers no callback.
        switch (item){
            case DialogInterface.BUTTON_POSITIVE:
                mDefaultAppDialogListener.onPositiveButtonClicked(fragmentTag, selectedPackageName);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mDefaultAppDialogListener.onNegativeButtonClicked(fragmentTag);
                break;
        }
    }

    private ArrayList<DefaultAppItem> getDefaultAppList() {
        ArrayList<DefaultAppItem> appItemList = new ArrayList<>();
        ArrayList<String> appInfoList = DefaultApplicationUtils.getInstalledDefaultMessageApp(mContext);
        int sizeOfList = appInfoList.size();
        PackageManager packageManager = mContext.getPackageManager();

        boolean isDefault = true;
        for(int i=0;i<sizeOfList;i++){
            try {
                String packageName = appInfoList.get(i);
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                if(applicationInfo != null){
                    String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
                    // Only index 0 of the source list is marked default; with three packages
                    // found, the items get true, false, false.
                    isDefault = (i>0) ? false : true;//preselect the first app
                    MdecLogger.d(LOG_TAG,"app name:: "+ appName);
                    appItemList.add(new DefaultAppItem(drawable, appName, isDefault, packageName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return appItemList;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String tag = null;
        // Re-created instances come from the no-argument constructor with a null tag. A non-empty
        // tag saved under "fragement_tag" replaces fragmentTag; otherwise the constructor's tag
        // stays.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("fragement_tag");
        }
        if (!TextUtils.isEmpty(tag)) {
            fragmentTag = tag;
        }
        // The returned map supplies the "header" title and the "body" text for the TextView in the
        // layout.
        Map<String, String> dialogContent = DialogUtil.getHeaderBodyDefaultAppDialog(this.mContext, fragmentTag);
        View view = View.inflate(mContext, R.layout.default_app_selection_dialog_layout, null);
        TextView bodyTextView = (TextView) view.findViewById(R.id.default_app_chooser_dialog_body);
        bodyTextView.setText(dialogContent.get("body"));
        builder.setView(view);

        mAppListView = view.findViewById(R.id.app_listView);
        // Must come after mAppListView is found, since setAdapter attaches the adapter to it.
        setAdapter();
        mAppListView.setLayoutManager(new LinearLayoutManager(mContext));

        builder.setPositiveButton(R.string.default_apps_dialog_button_change, this);
        builder.setNegativeButton(R.string.button_cancel, this);

        builder.setTitle(dialogContent.get("header"));
        // Only the two buttons close the dialog.
        setCancelable(false);

        return builder.create();
    }

    /**
     * Builds a fresh list and adapter each time it runs, replacing any earlier adapter and its
     * selection.
     */
    void setAdapter() {
        ArrayList<DefaultAppItem> appItemList = getDefaultAppList();
        mAppListAdapter = new DefaultAppListAdapter(mContext, appItemList);
        mAppListView.setAdapter(mAppListAdapter);
    }
}
