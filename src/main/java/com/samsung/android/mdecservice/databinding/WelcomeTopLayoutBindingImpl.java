/*
 * Concrete binding for welcome_top_layout that locates each view once and then has nothing to
 * bind, since the layout declares no variables. The constructor asks mapBindings to fill a
 * nine-slot array, using sViewsWithIds for the id-bearing children and slot 0 for the root, then
 * hands the slots to the parent constructor. mDirtyFlags tracks pending work: invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.samsung.android.mdecservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.samsung.android.mdecservice.R;

public class WelcomeTopLayoutBindingImpl
extends WelcomeTopLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the bindings[] indexes read in the private constructor; for
        // example, title_text at 1 becomes titleText.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.middle_empty_view, 2);
        sViewsWithIds.put(R.id.talkOnDeviceHeading, 3);
        sViewsWithIds.put(R.id.talkOnDeviceSummary, 4);
        sViewsWithIds.put(R.id.switchDeviceHeading, 5);
        sViewsWithIds.put(R.id.switchDeviceSummary, 6);
        sViewsWithIds.put(R.id.protectYourPrivacyHeading, 7);
        sViewsWithIds.put(R.id.protectYourPrivacySummary, 8);
    }

    public WelcomeTopLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, WelcomeTopLayoutBindingImpl.sViewsWithIds));
    }

    private WelcomeTopLayoutBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Index 0 holds the root view, cast to LinearLayout and passed as topLayout.
        super(bindingComponent, view, 0, (View)bindings[2], (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[5], (TextView)bindings[6], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[1], (LinearLayout)bindings[0]);
        // Starting at -1 marks every bit dirty until invalidateAll below narrows it to 1 and
        // schedules a rebind.
        this.mDirtyFlags = -1;
        this.topLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
