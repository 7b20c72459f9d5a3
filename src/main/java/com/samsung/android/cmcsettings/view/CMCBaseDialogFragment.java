/*
 * Abstract base for the module's dialogs, which hands results back through OnItemSelectedListener.
 * When attached, it takes the host as listener and UI view if the host implements those
 * interfaces, and it keeps the activity as mContext. The dialog's tag is written to the saved
 * state under FRAGEMENT_TAG.
 */
package com.samsung.android.cmcsettings.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public abstract class CMCBaseDialogFragment extends DialogFragment {
    /**
     * Bundle key under which fragmentTag is saved; the spelling must match wherever the value is
     * read back.
     */
    protected static final String  FRAGEMENT_TAG = "fragement_tag";
    public OnItemSelectedListener mListener;
    protected Context mContext;
    protected String  fragmentTag;
    protected MdecUIContract.UIView mdecUIContractUIView;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        try {
            // Hosts that don't implement the interface leave mListener untouched, so a listener
            // set earlier through setonCompleteListener survives.
            if (ctx instanceof OnItemSelectedListener) {
                mListener = (OnItemSelectedListener) ctx;
            }
            if(ctx instanceof MdecUIContract.UIView) {
                mdecUIContractUIView = (MdecUIContract.UIView) ctx;
            }
            // Set on every attach, so mContext is only valid while the fragment is attached.
            mContext = getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putString(FRAGEMENT_TAG, fragmentTag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * If this is called before attach and the host implements the interface, onAttach then
     * replaces this listener with the host.
     */
    public void setonCompleteListener(OnItemSelectedListener listener){
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Bundle bundle, String dialogTag);
    }
}
