/*
 * Declares handles to the secondary device list layout's description text, its two LinearLayouts
 * and its RecyclerView, along with the bound SecondaryDeviceListViewModel and the static inflate
 * and bind entry points. Overloads without a component forward to those that take
 * DataBindingUtil's default component. Those ask the data binding library for the binding of
 * secondary_device_list_fragment and cast it to this type.
 */
package com.samsung.android.mdecservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.cmcsettings.view.callMessage.detail.SecondaryDeviceListViewModel;
import com.samsung.android.mdecservice.R;

public abstract class SecondaryDeviceListFragmentBinding extends ViewDataBinding {
  public final TextView descriptionDetail;

  public final LinearLayout detailNoItemLayout;

  public final LinearLayout sdListMainLayout;

  public final RecyclerView sdRecyclerView;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns the last value stored, or
   * null before any.
   */
  protected SecondaryDeviceListViewModel mViewModel;

  /**
   * The subclass supplies views already located in the inflated tree; the local field count sizes
   * the base class's observer slots.
   */
  protected SecondaryDeviceListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionDetail, LinearLayout detailNoItemLayout,
      LinearLayout sdListMainLayout, RecyclerView sdRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionDetail = descriptionDetail;
    this.detailNoItemLayout = detailNoItemLayout;
    this.sdListMainLayout = sdListMainLayout;
    this.sdRecyclerView = sdRecyclerView;
  }

  /**
   * Implementations are expected to store the view model and schedule a rebind.
   */
  public abstract void setViewModel(SecondaryDeviceListViewModel viewModel);

  public SecondaryDeviceListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view.
   */
  public static SecondaryDeviceListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no container layout parameters.
   */
  public static SecondaryDeviceListFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component in place of DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static SecondaryDeviceListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (SecondaryDeviceListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.secondary_device_list_fragment, root, attachToRoot, component);
  }

  @Deprecated
  public static SecondaryDeviceListFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    return (SecondaryDeviceListFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.secondary_device_list_fragment, null, false, component);
  }

  public static SecondaryDeviceListFragmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SecondaryDeviceListFragmentBinding bind(View view,
      Object component) {
    // Binds an already inflated view; the layout id selects which binding the library builds for
    // it.
    return (SecondaryDeviceListFragmentBinding)bind(component, view, R.layout.secondary_device_list_fragment);
  }
}
