/*
 * Keeps the activity_cmcmain views in step with a CMCStateManager by observing four of its
 * LiveData values: a description text and the isPD, isMyDeviceData and isOOBEDone flags. It turns
 * them into header text, a header bottom margin and view visibilities. setStateManager,
 * invalidateAll and onFieldChange only set bits in mDirtyFlags under the object lock and ask for a
 * rebind; the later executeBindings pass takes and clears those bits. That pass reads only the
 * values the dirty bits call for, re-registering each LiveData under a fixed id 0 to 3 that
 * onFieldChange receives back, and it records each boolean branch it takes as a higher bit so
 * later steps know what else to read. It then writes only the view groups whose masks are dirty.
 */
package com.samsung.android.mdecservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.cmcsettings.utils.ViewUtils;
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager;
import com.samsung.android.mdecservice.R;

public class ActivityCmcmainBindingImpl extends ActivityCmcmainBinding {
  /**
   * There are no included layouts, so mapBindings resolves no child bindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids to slots 13 to 27 of the bindings array; slots 0 to 12 hold the views this class
   * writes to, which are located by tag rather than by this map.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.collapsing_app_bar, 13);
    sViewsWithIds.put(R.id.toolbar, 14);
    sViewsWithIds.put(R.id.scrollable_layout, 15);
    sViewsWithIds.put(R.id.content_start_pane, 16);
    sViewsWithIds.put(R.id.content_frame, 17);
    sViewsWithIds.put(R.id.scroll_bar, 18);
    sViewsWithIds.put(R.id.main_fragment_layout, 19);
    sViewsWithIds.put(R.id.fragment_placeholder_suggestions, 20);
    sViewsWithIds.put(R.id.fragment_placeholder_sa, 21);
    sViewsWithIds.put(R.id.fragment_placeholder_pd, 22);
    sViewsWithIds.put(R.id.fragment_placeholder_network, 23);
    sViewsWithIds.put(R.id.fragment_placeholder_call_message_pd, 24);
    sViewsWithIds.put(R.id.fragment_placeholder_call_message_sd, 25);
    sViewsWithIds.put(R.id.fragment_placeholder_network_na, 26);
    sViewsWithIds.put(R.id.content_end_pane, 27);
  }

  /**
   * Root view, in slot 0; this and the other mboundView fields are bound views with no public
   * field, and only executeBindings writes to them.
   */
  private final CoordinatorLayout mboundView0;

  private final LinearLayout mboundView1;

  private final LinearLayout mboundView10;

  private final LinearLayout mboundView11;

  private final LinearLayout mboundView12;

  private final LinearLayout mboundView4;

  private final LinearLayout mboundView5;

  private final LinearLayout mboundView8;

  private final LinearLayout mboundView9;

  // 0x1-0x8: observed LiveData fields, 0x10: state manager, 0x20: invalidate all;
  // higher bits track branch results inside executeBindings
  private long mDirtyFlags;

  /**
   * mapBindings walks the root view tree and fills an array of 28 slots, indexed 0 to 27 as the
   * private constructor reads them.
   */
  public ActivityCmcmainBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }

  private ActivityCmcmainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 4 as the local field count, one slot for each LiveData registration id from 0 to 3.
    super(bindingComponent, root, 4
        , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[13]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[24]
        , (android.widget.FrameLayout) bindings[25]
        , (android.widget.FrameLayout) bindings[23]
        , (android.widget.FrameLayout) bindings[26]
        , (android.widget.FrameLayout) bindings[22]
        , (android.widget.FrameLayout) bindings[21]
        , (android.widget.FrameLayout) bindings[20]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[19]
        , (androidx.core.widget.NestedScrollView) bindings[18]
        , (android.widget.LinearLayout) bindings[15]
        , (androidx.appcompat.widget.Toolbar) bindings[14]
        );
    // mapBindings located these views through their tags; once the references are stored, the tags
    // are reset to null.
    this.dividerSaPd.setTag(null);
    this.headerPhone.setTag(null);
    this.headerThisPhone.setTag(null);
    this.headerTopView.setTag(null);
    // Marks every bit dirty, though invalidateAll at the end replaces this value with 0x20.
    this.mDirtyFlags = -1L;
    this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView10 = (android.widget.LinearLayout) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView11 = (android.widget.LinearLayout) bindings[11];
    this.mboundView11.setTag(null);
    this.mboundView12 = (android.widget.LinearLayout) bindings[12];
    this.mboundView12.setTag(null);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView8 = (android.widget.LinearLayout) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    // Stores this binding on the root view so the library can hand it back for that view later.
    setRootTag(root);
    // Makes the first executeBindings pass compute and write every bound view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses plain assignment rather than OR: 0x20 lies inside every group mask (0x31, 0x32,
        // 0x38, 0x3a, 0x3c, 0x3e), so any other pending bits would add nothing.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // With no included bindings, only this object's own dirty bits decide whether a pass is
        // pending.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Variable id 2 is the only one this binding handles; any other id returns false, telling the
    // caller the layout has no such variable.
    if (2 == variableId) {
      setStateManager((CMCStateManager) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStateManager(CMCStateManager StateManager) {
    // There is no null check: with a null manager, executeBindings reads no LiveData, clears
    // registrations 0 to 3, treats every flag as false and passes null text.
    this.mStateManager = StateManager;
    synchronized(this) {
        // 0x10 is inside every group mask, so a new manager recomputes and rewrites all views,
        // just as invalidateAll does.
        mDirtyFlags |= 0x10L;
    }
    // Reports the change of variable 2 to property listeners before the rebind is requested.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id the LiveData was registered under in executeBindings: 0 text, 1 isPD,
    // 2 isMyDeviceData, 3 isOOBEDone, each mapping to dirty bit 1 << id.
    switch (localFieldId) {
      case 0 :
        return onChangeStateManagerGetCMCDescriptionText((MutableLiveData<String>) object, fieldId);
      case 1 :
        return onChangeStateManagerIsPD((MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeStateManagerIsMyDeviceData((MutableLiveData<Boolean>) object, fieldId);
      case 3 :
        return onChangeStateManagerIsOOBEDone((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeStateManagerGetCMCDescriptionText(MutableLiveData<String> StateManagerGetCMCDescriptionText,
      int fieldId) {
    // Only fieldId 0, the id a LiveData change arrives with, sets the bit; returning true makes
    // the library request a rebind, while returning false leaves the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeStateManagerIsPD(MutableLiveData<Boolean> StateManagerIsPD, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeStateManagerIsMyDeviceData(MutableLiveData<Boolean> StateManagerIsMyDeviceData,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeStateManagerIsOOBEDone(MutableLiveData<Boolean> StateManagerIsOOBEDone, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags under the lock, so a change reported while this pass runs sets
    // bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData<java.lang.String> stateManagerCMCDescriptionText = null;
    java.lang.String stateManagerGetCMCDescriptionText = null;
    LiveData<java.lang.Boolean> stateManagerIsPD = null;
    java.lang.Boolean stateManagerIsPDGet = null;
    boolean stateManagerIsPD1 = false;
    boolean stateManagerIsPDInv = false;
    float headerTopViewBottomMargin = 0;
    LiveData<java.lang.Boolean> stateManagerIsOOBEDone = null;
    java.lang.Boolean stateManagerIsOOBEDoneGet = null;
    boolean stateManagerIsOOBEDone1 = false;
    LiveData<java.lang.Boolean> stateManagerIsMyDeviceData = null;
    java.lang.Boolean stateManagerIsMyDeviceDataGet = null;
    boolean stateManagerIsMyDeviceData1 = false;
    int oobeVisibility = 0;
    int mboundView11Visibility = 0;
    int thisPhoneVisibility = 0;
    int myDeviceVisibility = 0;
    int mboundView5Visibility = 0;
    int headerPhoneVisibility = 0;

    CMCStateManager stateManager = mStateManager;

    // Each low-bit mask names the changes that can affect a value: 0x31 is text, manager or all;
    // 0x3e is isPD plus myDevice and OOBE, because views that mix those flags also consult isPD;
    // 0x3c is myDevice, OOBE, manager or all.
    if ((dirtyFlags & 0x3fL) != 0) {

        if ((dirtyFlags & 0x31L) != 0) {

                if (stateManager != null) {
                    // read StateManager.getCMCDescriptionText()
                    stateManagerCMCDescriptionText = stateManager.getCMCDescriptionText();
                }
            // Registers the LiveData under id 0 so its changes come back through onFieldChange; a
            // null value drops any earlier registration for that id.
            updateLiveDataRegistration(0, stateManagerCMCDescriptionText);
            if (stateManagerCMCDescriptionText != null) {
                // read StateManager.getCMCDescriptionText().getValue()
                stateManagerGetCMCDescriptionText = stateManagerCMCDescriptionText.getValue();
            }
        }
        if ((dirtyFlags & 0x3eL) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsPD()
                    stateManagerIsPD = stateManager.getIsPD();
                }
            updateLiveDataRegistration(1, stateManagerIsPD);
            if (stateManagerIsPD != null) {
                // read StateManager.getIsPD().getValue()
                stateManagerIsPDGet = stateManagerIsPD.getValue();
            }

            // safeUnbox turns a null Boolean, from a missing manager or an unset LiveData, into
            // false.
            stateManagerIsPD1 = ViewDataBinding.safeUnbox(stateManagerIsPDGet);

            // Records the branch taken as a high bit so later steps read only what that branch
            // needs; 0x40 (not PD) later pulls in the stage-two isMyDeviceData read.
            if(stateManagerIsPD1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            // 0x200000/0x100000 and 0x800000/0x400000 repeat the branch for the 0x32 and 0x3a
            // masks; 0x800000 (PD) makes stage two read OOBE.
            if((dirtyFlags & 0x32L) != 0) {
                if(stateManagerIsPD1) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0x3aL) != 0) {
                if(stateManagerIsPD1) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

            // read !StateManager.getIsPD()
            stateManagerIsPDInv = !stateManagerIsPD1;

            // 0x200 (not PD) also makes stage two read OOBE, which mboundView11 needs; the 0x80000
            // bit below joins the 0x8003c mask used for myDeviceVisibility.
            if((dirtyFlags & 0x3aL) != 0) {
                if(stateManagerIsPDInv) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3eL) != 0) {
                if(stateManagerIsPDInv) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

            if((dirtyFlags & 0x32L) != 0) {
                // Resolves a dimension resource in pixels: no_margin when PD, fragments_margin
                // otherwise.
                headerTopViewBottomMargin = headerTopView.getResources().getDimension(stateManagerIsPD1 ? R.dimen.no_margin : R.dimen.fragments_margin);
            }
        }
        // Reads OOBE when OOBE, isMyDeviceData, the manager or everything has changed.
        if ((dirtyFlags & 0x3cL) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsOOBEDone()
                    stateManagerIsOOBEDone = stateManager.getIsOOBEDone();
                }
            updateLiveDataRegistration(3, stateManagerIsOOBEDone);
            if (stateManagerIsOOBEDone != null) {
                // read StateManager.getIsOOBEDone().getValue()
                stateManagerIsOOBEDoneGet = stateManagerIsOOBEDone.getValue();
            }

            stateManagerIsOOBEDone1 = ViewDataBinding.safeUnbox(stateManagerIsOOBEDoneGet);

            // 0x2000 (OOBE done) later triggers the isMyDeviceData read for myDeviceVisibility;
            // when OOBE is not done, that read is skipped and the combining step forces GONE.
            if((dirtyFlags & 0x8003cL) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x810238L) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // The 0x38 mask matches the write to mboundView1, 4 and 8, so oobeVisibility is
            // computed here when those views will be rewritten; other paths compute it later.
            if((dirtyFlags & 0x38L) != 0) {
                // read StateManager.getIsOOBEDone() ? View.VISIBLE : View.GONE
                oobeVisibility = stateManagerIsOOBEDone1 ? View.VISIBLE : View.GONE;
            }
        }
    }
    // Stage two runs for a not-PD branch (0x40, 0x200, 0x80000) or, for PD, when 0x800000 was set
    // under the 0x3a mask.
    if ((dirtyFlags & 0x880240L) != 0) {

        // mboundView5 depends on isMyDeviceData only when not PD, so the value is read only under
        // 0x40.
        if ((dirtyFlags & 0x40L) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsMyDeviceData()
                    stateManagerIsMyDeviceData = stateManager.getIsMyDeviceData();
                }
            updateLiveDataRegistration(2, stateManagerIsMyDeviceData);
            if (stateManagerIsMyDeviceData != null) {
                // read StateManager.getIsMyDeviceData().getValue()
                stateManagerIsMyDeviceDataGet = stateManagerIsMyDeviceData.getValue();
            }

            stateManagerIsMyDeviceData1 = ViewDataBinding.safeUnbox(stateManagerIsMyDeviceDataGet);

            if((dirtyFlags & 0x2000L) != 0) {
                if(stateManagerIsMyDeviceData1) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // 0x10000 (isMyDeviceData false) sends the pass to a later OOBE read, because
            // mboundView5 then takes oobeVisibility.
            if((dirtyFlags & 0x40L) != 0) {
                if(stateManagerIsMyDeviceData1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // Reads OOBE when the first stage skipped it; for example, with dirty 0x2 alone, 0x2 &
        // 0x3c is 0, yet not PD sets 0x200 and PD sets 0x800000, and mboundView11 or
        // thisPhoneVisibility then needs the OOBE value.
        if ((dirtyFlags & 0x880200L) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsOOBEDone()
                    stateManagerIsOOBEDone = stateManager.getIsOOBEDone();
                }
            updateLiveDataRegistration(3, stateManagerIsOOBEDone);
            if (stateManagerIsOOBEDone != null) {
                // read StateManager.getIsOOBEDone().getValue()
                stateManagerIsOOBEDoneGet = stateManagerIsOOBEDone.getValue();
            }

            stateManagerIsOOBEDone1 = ViewDataBinding.safeUnbox(stateManagerIsOOBEDoneGet);

            if((dirtyFlags & 0x8003cL) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x810238L) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            if((dirtyFlags & 0x800200L) != 0) {
                // read StateManager.getIsOOBEDone() ? View.VISIBLE : View.GONE
                oobeVisibility = stateManagerIsOOBEDone1 ? View.VISIBLE : View.GONE;
            }
        }
    }

    // mboundView11 shows for not PD and thisPhoneVisibility for PD, each only once OOBE is done;
    // for example, PD true and OOBE true give thisPhone VISIBLE and mboundView11 GONE.
    if ((dirtyFlags & 0x3aL) != 0) {

            // read !StateManager.getIsPD() ? oobeVisibility : View.GONE
            mboundView11Visibility = ((stateManagerIsPDInv) ? (oobeVisibility) : (View.GONE));
            // read StateManager.getIsPD() ? oobeVisibility : View.GONE
            thisPhoneVisibility = ((stateManagerIsPD1) ? (oobeVisibility) : (View.GONE));
    }
    // Runs only after OOBE was found done (0x2000); myDeviceVisibility becomes VISIBLE or GONE
    // from isMyDeviceData.
    if ((dirtyFlags & 0x2000L) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsMyDeviceData()
                    stateManagerIsMyDeviceData = stateManager.getIsMyDeviceData();
                }
            updateLiveDataRegistration(2, stateManagerIsMyDeviceData);
            if (stateManagerIsMyDeviceData != null) {
                // read StateManager.getIsMyDeviceData().getValue()
                stateManagerIsMyDeviceDataGet = stateManagerIsMyDeviceData.getValue();
            }

            stateManagerIsMyDeviceData1 = ViewDataBinding.safeUnbox(stateManagerIsMyDeviceDataGet);

            if(stateManagerIsMyDeviceData1) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            if((dirtyFlags & 0x40L) != 0) {
                if(stateManagerIsMyDeviceData1) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

            // read StateManager.getIsMyDeviceData() ? View.VISIBLE : View.GONE
            myDeviceVisibility = ((stateManagerIsMyDeviceData1) ? (View.VISIBLE) : (View.GONE));
    }
    // Handles isMyDeviceData false on the not-PD path: it reads OOBE so mboundView5 can copy
    // oobeVisibility.
    if ((dirtyFlags & 0x10000L) != 0) {

                if (stateManager != null) {
                    // read StateManager.getIsOOBEDone()
                    stateManagerIsOOBEDone = stateManager.getIsOOBEDone();
                }
            updateLiveDataRegistration(3, stateManagerIsOOBEDone);
            if (stateManagerIsOOBEDone != null) {
                // read StateManager.getIsOOBEDone().getValue()
                stateManagerIsOOBEDoneGet = stateManagerIsOOBEDone.getValue();
            }

            stateManagerIsOOBEDone1 = ViewDataBinding.safeUnbox(stateManagerIsOOBEDoneGet);

            if((dirtyFlags & 0x8003cL) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x810238L) != 0) {
                if(stateManagerIsOOBEDone1) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // read StateManager.getIsOOBEDone() ? View.VISIBLE : View.GONE
            oobeVisibility = ((stateManagerIsOOBEDone1) ? (View.VISIBLE) : (View.GONE));
        }

    // VISIBLE only when OOBE is done and isMyDeviceData is true; when OOBE is not done, the
    // isMyDeviceData step was skipped and GONE is forced here.
    if ((dirtyFlags & 0x8003cL) != 0) {

            // read StateManager.getIsOOBEDone() ? myDeviceVisibility : View.GONE
            myDeviceVisibility = ((stateManagerIsOOBEDone1) ? (myDeviceVisibility) : (View.GONE));
    } else {
            myDeviceVisibility = 0;
    }
    // mboundView5 is the counterpart of headerPhone: it shows when isMyDeviceData is false, once
    // OOBE is done.
    if ((dirtyFlags & 0x40L) != 0) {

            // read StateManager.getIsMyDeviceData() ? View.GONE : oobeVisibility
            mboundView5Visibility = ((stateManagerIsMyDeviceData1) ? (View.GONE) : (oobeVisibility));
    }
    // PD hides both views. Worked case: not PD, OOBE done, isMyDeviceData false gives
    // myDeviceVisibility GONE and so headerPhone GONE, while mboundView5 stays VISIBLE.
    if ((dirtyFlags & 0x3eL) != 0) {

            // read StateManager.getIsPD() ? View.GONE : mboundView5Visibility
            if (stateManagerIsPD1) {
                mboundView5Visibility = View.GONE;
            }
            // read !StateManager.getIsPD() ? myDeviceVisibility : View.GONE
            headerPhoneVisibility = ((stateManagerIsPDInv) ? (myDeviceVisibility) : (View.GONE));
    } else {
            mboundView5Visibility = 0;
            headerPhoneVisibility = 0;
    }
    // batch finished
    if ((dirtyFlags & 0x3aL) != 0) {

            // Each write runs only when its group's mask is dirty, so a text-only change (0x1)
            // touches just headerTopView's text and leaves every visibility as it was.
            this.dividerSaPd.setVisibility(thisPhoneVisibility);
            this.headerThisPhone.setVisibility(thisPhoneVisibility);
            this.mboundView10.setVisibility(thisPhoneVisibility);
            this.mboundView11.setVisibility(mboundView11Visibility);
    }
    if ((dirtyFlags & 0x3eL) != 0) {

            this.headerPhone.setVisibility(headerPhoneVisibility);
            this.mboundView5.setVisibility(mboundView5Visibility);
    }
    if ((dirtyFlags & 0x32L) != 0) {

            // ViewUtils.setBottomMargin receives the pixel value resolved from the isPD branch.
            ViewUtils.setBottomMargin(this.headerTopView, headerTopViewBottomMargin);
    }
    if ((dirtyFlags & 0x31L) != 0) {

            // A null description, such as when there is no manager, is passed straight through to
            // the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTopView, stateManagerGetCMCDescriptionText);
    }
    if ((dirtyFlags & 0x38L) != 0) {

            // These three containers follow OOBE alone.
            this.mboundView1.setVisibility(oobeVisibility);
            this.mboundView4.setVisibility(oobeVisibility);
            this.mboundView8.setVisibility(oobeVisibility);
    }
    if ((dirtyFlags & 0x3cL) != 0) {

            // mboundView12 and mboundView9 show only when OOBE is done and isMyDeviceData is true,
            // whatever isPD is.
            this.mboundView12.setVisibility(myDeviceVisibility);
            this.mboundView9.setVisibility(myDeviceVisibility);
    }
  }
}
