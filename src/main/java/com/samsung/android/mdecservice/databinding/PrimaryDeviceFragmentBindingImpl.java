/*
 * Keeps the primary device card in step with a PrimaryDeviceDetailViewModel. Each of the eleven
 * LiveData values the view model exposes is registered in its own observer slot, and a change in
 * slot n sets bit n of mDirtyFlags and asks for a rebind. executeBindings then takes and clears
 * the flags and rereads only the values whose bits, or the view-model or full-refresh bits, are
 * set. It pushes them into the device name, SIM numbers, SIM icons, visibilities, background and
 * content description. Clicks on the card go to the bound fragment, and every flag update happens
 * under the binding's own lock.
 */
package com.samsung.android.mdecservice.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceDetailViewModel;
import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceFragment;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.generated.callback.OnClickListener;

import androidx.databinding.adapters.ViewBindingAdapter;

public class PrimaryDeviceFragmentBindingImpl extends PrimaryDeviceFragmentBinding implements OnClickListener.Listener {

    /**
     * Both stay null because the layout has no included layouts and no views reached by id alone;
     * mapBindings finds all seven views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bindings index 4; its visibility follows isMultiSimSummary.
     */
    private final LinearLayout mboundView4;
    /**
     * Created once in the constructor and handed to the card layout whenever the selectable state
     * is rebound.
     */
    private final View.OnClickListener mCallback6;
    /**
     * Starts at -1 (every bit set), but the constructor's invalidateAll overwrites it with bit 13
     * alone before the first bind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PrimaryDeviceFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns the seven tagged views in an array
        // indexed by binding tag, which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PrimaryDeviceFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of LiveData observer slots, ids 0 to 10. Array order: 0 card layout, 1
        // device name, 2 simIcon1, 3 simNumber1, 4 mboundView4, 5 simIcon2, 6 simNumber2.
        super(bindingComponent, root, 11, (TextView) bindings[1], (LinearLayout) bindings[0], (ImageView) bindings[2], (ImageView) bindings[5], (TextView) bindings[3], (TextView) bindings[6]);
        // Clears each binding tag after lookup so the view's tag slot is free again.
        this.deviceName.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.primaryDeviceFragmentLayout.setTag(null);
        this.simIcon1.setTag(null);
        this.simIcon2.setTag(null);
        this.simNumber1.setTag(null);
        this.simNumber2.setTag(null);
        // Stores this binding on the root view so the library can find it from the view, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Created with this binding as listener and source id 1; _internalCallbackOnClick does not
        // inspect the id, since the card layout is the only click target here.
        this.mCallback6 = new OnClickListener(this, 1);
        // Schedules the first full bind; until it runs the views show only their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 13 alone already selects every update in
            // executeBindings, so pending bits add nothing.
            this.mDirtyFlags = 8192L;
        }
        // requestRebind schedules executeBindings instead of calling it directly.
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flags, and again after any setter or
     * LiveData change.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Id 1 is the fragment and id 2 the view model; any other id returns false so the caller knows
     * this layout has no such variable. A value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setFragment((PrimaryDeviceFragment) variable);
        } else if (2 == variableId) {
            setStateManager((PrimaryDeviceDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only bit 11 is set, and no update mask in executeBindings includes it, so a new fragment
     * rebinds no views. The click handler reads mFragment at click time instead.
     */
    public void setFragment(PrimaryDeviceFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 12 is in every update mask, so a new or null view model makes the next executeBindings
     * re-register and reread its LiveData values. Of the two content descriptions, only the one
     * the selectable flag picks is reread.
     */
    public void setStateManager(PrimaryDeviceDetailViewModel StateManager) {
        this.mStateManager = StateManager;
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that executeBindings passed to updateLiveDataRegistration, and slot
     * n maps to dirty bit 1<<n. Returning true tells the library a rebind is needed.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStateManagerContentDescription((MutableLiveData) object, fieldId);
            case 1:
                return onChangeStateManagerIsVisible((MutableLiveData) object, fieldId);
            case 2:
                return onChangeStateManagerGetDeviceIcon1((MutableLiveData) object, fieldId);
            case 3:
                return onChangeStateManagerIsMultiSimSummary((MutableLiveData) object, fieldId);
            case 4:
                return onChangeStateManagerGetDeviceNumber1((MutableLiveData) object, fieldId);
            case 5:
                return onChangeStateManagerGetPrimaryDeviceName((MutableLiveData) object, fieldId);
            case 6:
                return onChangeStateManagerIsSelectableBackground((MutableLiveData) object, fieldId);
            case 7:
                return onChangeStateManagerGetDeviceIcon2((MutableLiveData) object, fieldId);
            case 8:
                return onChangeStateManagerSimIconVisible((MutableLiveData) object, fieldId);
            case 9:
                return onChangeStateManagerContentDescriptionDisabled((MutableLiveData) object, fieldId);
            case 10:
                return onChangeStateManagerGetDeviceNumber2((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * All eleven handlers share this shape: only fieldId 0, a change of the LiveData's whole
     * value, sets the slot's bit, and any other id is ignored.
     */
    private boolean onChangeStateManagerContentDescription(MutableLiveData<String> stateManagerContentDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerIsVisible(MutableLiveData<Boolean> stateManagerIsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerGetDeviceIcon1(MutableLiveData<Drawable> stateManagerGetDeviceIcon1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerIsMultiSimSummary(MutableLiveData<Boolean> stateManagerIsMultiSimSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerGetDeviceNumber1(MutableLiveData<String> stateManagerGetDeviceNumber1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerGetPrimaryDeviceName(MutableLiveData<String> stateManagerGetPrimaryDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerIsSelectableBackground(MutableLiveData<Boolean> stateManagerIsSelectableBackground, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerGetDeviceIcon2(MutableLiveData<Drawable> stateManagerGetDeviceIcon2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerSimIconVisible(MutableLiveData<Boolean> stateManagerSimIconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerContentDescriptionDisabled(MutableLiveData<String> stateManagerContentDescriptionDisabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStateManagerGetDeviceNumber2(MutableLiveData<String> stateManagerGetDeviceNumber2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    // Bits 0-10 mark the LiveData fields, 11 the fragment, 12 the state manager, 13 a full rebind.
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a LiveData change that arrives mid-bind sets fresh
        // bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once and used by every block below. A null view model yields null LiveData, which
        // drops the slot's registration and leaves the defaults: null text, false booleans.
        PrimaryDeviceDetailViewModel stateManager = this.mStateManager;
        boolean stateManagerIsSelectableBackground = false;
        // The VISIBLEGONE ints hold View.VISIBLE (0) or View.GONE (8).
        int stateManagerIsVisibleVISIBLEGONE = 0;
        Drawable stateManagerGetDeviceIcon1 = null;
        int stateManagerIsMultiSimSummaryVISIBLEGONE = 0;
        String stateManagerGetDeviceNumber1 = null;
        String stateManagerGetPrimaryDeviceName = null;
        Drawable getContextGetDrawable_selectable_background = null;
        int simNumber1TextColor = 0;
        int simNumber2TextColor = 0;
        Drawable stateManagerGetDeviceIcon2 = null;
        int stateManagerSimIconVisibleVISIBLEGONE = 0;
        String stateManagerGetDeviceNumber2 = null;
        String stateManagerGetContentDescription = null;
        String stateManagerGetContentDescriptionDisabled = null;
        // The outer mask covers bits 0 to 10 plus 12 and 13 but not bit 11, so a fragment-only
        // change skips all value reads.
        if ((dirtyFlags & 14335) != 0) {
            // Each block repeats one pattern. Its mask is the slot's own bit plus 12288 (bits 12
            // and 13); for slot 1 that is 12288 + 2 = 12290. It fetches the LiveData, re-registers
            // it so future changes set that bit, and reads the current value.
            if ((dirtyFlags & 12290) != 0) {
                LiveData<Boolean> stateManagerIsVisible = null;
                if (stateManager != null) {
                    stateManagerIsVisible = stateManager.isVisible();
                }
                updateLiveDataRegistration(1, stateManagerIsVisible);
                // safeUnbox turns a missing or null value into false, so an unset isVisible hides
                // the whole card.
                boolean isVisible = ViewDataBinding.safeUnbox(stateManagerIsVisible != null ? stateManagerIsVisible.getValue() : null);
                if ((dirtyFlags & 12290) != 0) {
                    if (isVisible) {
                        dirtyFlags |= 2097152;
                    } else {
                        dirtyFlags |= 1048576;
                    }
                }
                stateManagerIsVisibleVISIBLEGONE = isVisible ? 0 : 8;
            }
            if ((dirtyFlags & 12292) != 0) {
                LiveData<Drawable> stateManagerDeviceIcon1 = null;
                if (stateManager != null) {
                    stateManagerDeviceIcon1 = stateManager.getDeviceIcon1();
                }
                updateLiveDataRegistration(2, stateManagerDeviceIcon1);
                if (stateManagerDeviceIcon1 != null) {
                    stateManagerGetDeviceIcon1 = stateManagerDeviceIcon1.getValue();
                }
            }
            if ((dirtyFlags & 12296) != 0) {
                LiveData<Boolean> stateManagerIsMultiSimSummary = null;
                if (stateManager != null) {
                    stateManagerIsMultiSimSummary = stateManager.isMultiSimSummary();
                }
                updateLiveDataRegistration(3, stateManagerIsMultiSimSummary);
                boolean isMultiSimSummary = ViewDataBinding.safeUnbox(stateManagerIsMultiSimSummary != null ? stateManagerIsMultiSimSummary.getValue() : null);
                if ((dirtyFlags & 12296) != 0) {
                    if (isMultiSimSummary) {
                        dirtyFlags |= 134217728;
                    } else {
                        dirtyFlags |= 67108864;
                    }
                }
                stateManagerIsMultiSimSummaryVISIBLEGONE = isMultiSimSummary ? 0 : 8;
            }
            if ((dirtyFlags & 12304) != 0) {
                LiveData<String> stateManagerDeviceNumber1 = null;
                if (stateManager != null) {
                    stateManagerDeviceNumber1 = stateManager.getDeviceNumber1();
                }
                updateLiveDataRegistration(4, stateManagerDeviceNumber1);
                if (stateManagerDeviceNumber1 != null) {
                    stateManagerGetDeviceNumber1 = stateManagerDeviceNumber1.getValue();
                }
            }
            if ((dirtyFlags & 12320) != 0) {
                LiveData<String> stateManagerPrimaryDeviceName = null;
                if (stateManager != null) {
                    stateManagerPrimaryDeviceName = stateManager.getPrimaryDeviceName();
                }
                updateLiveDataRegistration(5, stateManagerPrimaryDeviceName);
                if (stateManagerPrimaryDeviceName != null) {
                    stateManagerGetPrimaryDeviceName = stateManagerPrimaryDeviceName.getValue();
                }
            }
            // 12865 = 12288 + 1 + 64 + 512: the content description depends on slot 0 (enabled
            // text), slot 6 (selectable) and slot 9 (disabled text), so a change in any of the
            // three rereads the selectable flag.
            if ((dirtyFlags & 12865) != 0) {
                LiveData<Boolean> stateManagerSelectableBackground = null;
                if (stateManager != null) {
                    stateManagerSelectableBackground = stateManager.isSelectableBackground();
                }
                updateLiveDataRegistration(6, stateManagerSelectableBackground);
                stateManagerIsSelectableBackground = ViewDataBinding.safeUnbox(stateManagerSelectableBackground != null ? stateManagerSelectableBackground.getValue() : null);
                // 12352 is slot 6 plus bits 12 and 13, so the background and colour work below
                // runs only when the selectable flag or the view model changed, not for a
                // description-only change.
                if ((dirtyFlags & 12352) != 0) {
                    if (stateManagerIsSelectableBackground) {
                        dirtyFlags |= 131072 | 524288 | 33554432;
                    } else {
                        dirtyFlags |= 65536 | 262144 | 16777216;
                    }
                }
                // Bit 23 picks the enabled description and bit 22 the disabled one, and only the
                // chosen LiveData is fetched further down. Example: slot 0 changes while
                // selectable is true; 1 & 12865 is nonzero, bit 23 is set, and only
                // getContentDescription is read.
                if ((dirtyFlags & 12865) != 0) {
                    if (stateManagerIsSelectableBackground) {
                        dirtyFlags |= 8388608;
                    } else {
                        dirtyFlags |= 4194304;
                    }
                }
                // Selectable cards get selectable_background and colorPrimaryDark SIM numbers;
                // others get non_selectable_background and main_page_summary_text_color.
                if ((dirtyFlags & 12352) != 0) {
                    Drawable drawableB;
                    if (stateManagerIsSelectableBackground) {
                        drawableB = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.primaryDeviceFragmentLayout.getContext(), R.drawable.selectable_background);
                    } else {
                        drawableB = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.primaryDeviceFragmentLayout.getContext(), R.drawable.non_selectable_background);
                    }
                    getContextGetDrawable_selectable_background = drawableB;
                    simNumber1TextColor = stateManagerIsSelectableBackground ? ViewDataBinding.getColorFromResource(this.simNumber1, R.color.colorPrimaryDark) : ViewDataBinding.getColorFromResource(this.simNumber1, R.color.main_page_summary_text_color);
                    simNumber2TextColor = stateManagerIsSelectableBackground ? ViewDataBinding.getColorFromResource(this.simNumber2, R.color.colorPrimaryDark) : ViewDataBinding.getColorFromResource(this.simNumber2, R.color.main_page_summary_text_color);
                }
            }
            if ((dirtyFlags & 12416) != 0) {
                LiveData<Drawable> stateManagerDeviceIcon2 = null;
                if (stateManager != null) {
                    stateManagerDeviceIcon2 = stateManager.getDeviceIcon2();
                }
                updateLiveDataRegistration(7, stateManagerDeviceIcon2);
                if (stateManagerDeviceIcon2 != null) {
                    stateManagerGetDeviceIcon2 = stateManagerDeviceIcon2.getValue();
                }
            }
            if ((dirtyFlags & 12544) != 0) {
                LiveData<Boolean> stateManagerSimIconVisible = null;
                if (stateManager != null) {
                    stateManagerSimIconVisible = stateManager.getSimIconVisible();
                }
                updateLiveDataRegistration(8, stateManagerSimIconVisible);
                // A null or false simIconVisible hides simIcon1; simIcon2 has no visibility
                // binding.
                boolean simIconVisible = ViewDataBinding.safeUnbox(stateManagerSimIconVisible != null ? stateManagerSimIconVisible.getValue() : null);
                if ((dirtyFlags & 12544) != 0) {
                    if (simIconVisible) {
                        dirtyFlags |= 32768;
                    } else {
                        dirtyFlags |= 16384;
                    }
                }
                stateManagerSimIconVisibleVISIBLEGONE = simIconVisible ? 0 : 8;
            }
            if ((dirtyFlags & 13312) != 0) {
                LiveData<String> stateManagerDeviceNumber2 = null;
                if (stateManager != null) {
                    stateManagerDeviceNumber2 = stateManager.getDeviceNumber2();
                }
                updateLiveDataRegistration(10, stateManagerDeviceNumber2);
                if (stateManagerDeviceNumber2 != null) {
                    stateManagerGetDeviceNumber2 = stateManagerDeviceNumber2.getValue();
                }
            }
        }
        // Sits outside the outer block because bits 22 and 23 are set only inside it, by the
        // selectable-background branch.
        if ((dirtyFlags & 8388608) != 0) {
            LiveData<String> stateManagerContentDescription = null;
            if (stateManager != null) {
                stateManagerContentDescription = stateManager.getContentDescription();
            }
            updateLiveDataRegistration(0, stateManagerContentDescription);
            if (stateManagerContentDescription != null) {
                stateManagerGetContentDescription = stateManagerContentDescription.getValue();
            }
        }
        if ((dirtyFlags & 4194304) != 0) {
            LiveData<String> stateManagerContentDescriptionDisabled = null;
            if (stateManager != null) {
                stateManagerContentDescriptionDisabled = stateManager.getContentDescriptionDisabled();
            }
            updateLiveDataRegistration(9, stateManagerContentDescriptionDisabled);
            if (stateManagerContentDescriptionDisabled != null) {
                stateManagerGetContentDescriptionDisabled = stateManagerContentDescriptionDisabled.getValue();
            }
        }
        String contentDescription = null;
        // Same mask as the selectable block, so the description is chosen when any of its three
        // inputs or the view model changed; the text that was not chosen stays null.
        if ((dirtyFlags & 12865) != 0) {
            contentDescription = stateManagerIsSelectableBackground ? stateManagerGetContentDescription : stateManagerGetContentDescriptionDisabled;
        }
        if ((dirtyFlags & 12320) != 0) {
            // Writes use the same masks as the reads, so each view is touched only when its input
            // changed. TextViewBindingAdapter.setText also skips the write when the text is equal.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceName, stateManagerGetPrimaryDeviceName);
        }
        if ((dirtyFlags & 12296) != 0) {
            this.mboundView4.setVisibility(stateManagerIsMultiSimSummaryVISIBLEGONE);
        }
        if ((dirtyFlags & 12352) != 0) {
            ViewBindingAdapter.setBackground(this.primaryDeviceFragmentLayout, getContextGetDrawable_selectable_background);
            this.primaryDeviceFragmentLayout.setSoundEffectsEnabled(stateManagerIsSelectableBackground);
            // setOnClick attaches mCallback6 and sets clickable to the selectable flag, so a
            // non-selectable card takes no clicks; sound effects follow the same flag.
            ViewBindingAdapter.setOnClick(this.primaryDeviceFragmentLayout, this.mCallback6, stateManagerIsSelectableBackground);
            this.simNumber1.setTextColor(simNumber1TextColor);
            this.simNumber2.setTextColor(simNumber2TextColor);
        }
        if ((dirtyFlags & 12290) != 0) {
            this.primaryDeviceFragmentLayout.setVisibility(stateManagerIsVisibleVISIBLEGONE);
        }
        if ((dirtyFlags & 12865) != 0) {
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.primaryDeviceFragmentLayout.setContentDescription(contentDescription);
            }
        }
        if ((dirtyFlags & 12292) != 0) {
            // The SIM icon drawables are set as view backgrounds, not image sources, and a null
            // drawable removes the background.
            ViewBindingAdapter.setBackground(this.simIcon1, stateManagerGetDeviceIcon1);
        }
        if ((dirtyFlags & 12544) != 0) {
            this.simIcon1.setVisibility(stateManagerSimIconVisibleVISIBLEGONE);
        }
        if ((dirtyFlags & 12416) != 0) {
            ViewBindingAdapter.setBackground(this.simIcon2, stateManagerGetDeviceIcon2);
        }
        if ((dirtyFlags & 12304) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simNumber1, stateManagerGetDeviceNumber1);
        }
        if ((dirtyFlags & 13312) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simNumber2, stateManagerGetDeviceNumber2);
        }
    }

    /**
     * sourceId is not checked because mCallback6 is this binding's only callback; with no fragment
     * bound the click is dropped.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        PrimaryDeviceFragment fragment = this.mFragment;
        if (fragment != null ? true : false) {
            fragment.onFragmentClick(callbackArg_0);
        }
    }
}
