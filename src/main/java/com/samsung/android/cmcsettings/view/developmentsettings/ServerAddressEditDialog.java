/*
 * Hosts a single dialog for editing the default server address stored through
 * EntitlementProviderDao. onCreate builds and shows it, pre-filled with the current address from
 * the database; OK writes the edited text back, and any dismissal finishes the activity, so the
 * activity lives only as long as the dialog. A text watcher keeps the OK button disabled while the
 * field is empty.
 */
package com.samsung.android.cmcsettings.view.developmentsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.entitlement.provider.dao.EntitlementProviderDao;

public class ServerAddressEditDialog extends Activity {

    private static String LOG_TAG = "mdec/" + ServerAddressEditDialog.class.getSimpleName();
    /**
     * Created in createDialog; the text watcher reads it through getAlertDialog, so it must exist
     * before the user types.
     */
    private AlertDialog mAlertDialog;
    private AlertDialog.Builder mBuilder;
    View mDialogLayout;
    EditText serverAddrEditText;

    private void createDialog(){
        // Read before the dialog is built and may be null, in which case OK starts disabled until
        // text is typed.
        String currServerAddr = EntitlementProviderDao.getDefaultAcsAddrFromDb(getApplicationContext());
        mBuilder = new AlertDialog.Builder(this);
        mDialogLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.server_address_dialog, null);
        serverAddrEditText = (EditText) mDialogLayout.findViewById(R.id.serverAddress);
        serverAddrEditText.setText(currServerAddr);
        // Added after setText, so the initial fill does not fire onTextChanged while mAlertDialog
        // is still null.
        serverAddrEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AlertDialog dialog = getAlertDialog();
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setEnabled(s.length() != 0); //if text length entered is zero, ok button is disabled.
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBuilder.setView(mDialogLayout);
        mBuilder.setTitle(R.string.cmc_server_address_title);
        mBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Whatever is in the field becomes the new default address before the activity
                // closes.
                String serverAddr = serverAddrEditText.getText().toString();
                if(!(serverAddr == null)) {
                    EntitlementProviderDao.updateSpecificDefaultAcs(getApplicationContext(), serverAddr);
                }
                finish();
            }
        });
        mBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        mAlertDialog = mBuilder.create();
        // Shown before the button lookups below, because an AlertDialog creates its buttons only
        // when shown and getButton returns null before then.
        mAlertDialog.show();

        // Outside touches no longer close it; only Cancel, Back or OK do.
        mAlertDialog.setCanceledOnTouchOutside(false);

        //set the ENABLE/DISABLE Positive Button
        Button positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Sets the initial state, enabled when a stored address was found, since the watcher has
        // not fired yet.
        positiveButton.setEnabled(currServerAddr != null);

        //finish activity when dialog dismiss
        DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancel, Back and OK all dismiss the dialog, so each of them ends the activity
                // here.
                finish();
            }
        };
        mAlertDialog.setOnDismissListener(onDismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDialog();
    }

    private AlertDialog getAlertDialog() {
        return mAlertDialog;
    }
}
