/*
 * Declares typed handles to the views of the primary device layout, plus the fragment and
 * PrimaryDeviceDetailViewModel that the layout binds to. It also provides the static entry points
 * that inflate or bind that layout through the data binding library. Each inflate or bind overload
 * without a component forwards to the one that takes DataBindingUtil's default component. That
 * overload asks the library for the binding of primary_device_fragment and casts the result to
 * this type.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceDetailViewModel;
import com.samsung.android.cmcsettings.view.primaryDevice.PrimaryDeviceFragment;
import com.samsung.android.mdecservice.R;

public abstract class PrimaryDeviceFragmentBinding extends ViewDataBinding {
  public final TextView deviceName;

  public final LinearLayout primaryDeviceFragmentLayout;

  public final ImageView simIcon1;

  public final ImageView simIcon2;

  public final TextView simNumber1;

  public final TextView simNumber2;

  /**
   * Stored only by the subclass's setFragment; the getter returns whatever was last set, or null
   * before that.
   */
  protected PrimaryDeviceFragment mFragment;

  /**
   * Like mFragment, written only through the abstract setter, so reading it through
   * getStateManager never triggers a rebind.
   */
  protected PrimaryDeviceDetailViewModel mStateManager;

  /**
   * The subclass passes views it has already located in the inflated tree; the local field count
   * tells the base class how many observable slots to track.
   */
  protected PrimaryDeviceFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceName, LinearLayout primaryDeviceFragmentLayout, ImageView simIcon1,
      ImageView simIcon2, TextView simNumber1, TextView simNumber2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceName = deviceName;
    this.primaryDeviceFragmentLayout = primaryDeviceFragmentLayout;
    this.simIcon1 = simIcon1;
    this.simIcon2 = simIcon2;
    this.simNumber1 = simNumber1;
    this.simNumber2 = simNumber2;
  }

  /**
   * In the shown implementation this only stores the fragment, which later receives clicks on the
   * card; it does not refresh any view.
   */
  public abstract void setFragment(PrimaryDeviceFragment fragment);

  public PrimaryDeviceFragment getFragment() {
    return mFragment;
  }

  public abstract void setStateManager(PrimaryDeviceDetailViewModel stateManager);

  public PrimaryDeviceDetailViewModel getStateManager() {
    return mStateManager;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  public static PrimaryDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  public static PrimaryDeviceFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component in place of DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static PrimaryDeviceFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (PrimaryDeviceFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.primary_device_fragment, root, attachToRoot, component);
  }

  @Deprecated
  public static PrimaryDeviceFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    return (PrimaryDeviceFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.primary_device_fragment, null, false, component);
  }

  public static PrimaryDeviceFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrimaryDeviceFragmentBinding bind(View view, Object component) {
    // Binds an already inflated view; the layout id selects which binding the library builds for
    // it.
    return (PrimaryDeviceFragmentBinding)bind(component, view, R.layout.primary_device_fragment);
  }
}
