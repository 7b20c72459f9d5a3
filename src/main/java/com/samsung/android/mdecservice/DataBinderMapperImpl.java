/*
 * Maps six layout resources to their generated binding classes. getDataBinder turns a layout
 * resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, then builds the binding only
 * when the root view's tag equals the expected "layout/<name>_0" string. getLayoutId does the
 * reverse, turning a tag into a resource id, and convertBrIdToString turns BR ids into variable
 * names. Both use lazily loaded nested holder classes.
 */
package com.samsung.android.mdecservice;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.mdecservice.databinding.ActivityCmcmainBindingImpl;
import com.samsung.android.mdecservice.databinding.PrimaryDeviceFragmentBindingImpl;
import com.samsung.android.mdecservice.databinding.SecondaryDeviceListFragmentBindingImpl;
import com.samsung.android.mdecservice.databinding.SuggestionLayoutBindingImpl;
import com.samsung.android.mdecservice.databinding.WelcomeBottomLayoutBindingImpl;
import com.samsung.android.mdecservice.databinding.WelcomeTopLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local codes serve only as switch labels in getDataBinder and start at 1 on purpose.
   */
  private static final int LAYOUT_ACTIVITYCMCMAIN = 1;

  private static final int LAYOUT_PRIMARYDEVICEFRAGMENT = 2;

  private static final int LAYOUT_SECONDARYDEVICELISTFRAGMENT = 3;

  private static final int LAYOUT_SUGGESTIONLAYOUT = 4;

  private static final int LAYOUT_WELCOMEBOTTOMLAYOUT = 5;

  private static final int LAYOUT_WELCOMETOPLAYOUT = 6;

  /**
   * SparseIntArray.get returns 0 for an absent key, so the > 0 tests below mean the layout is one
   * of these six.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.activity_cmcmain, LAYOUT_ACTIVITYCMCMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.primary_device_fragment, LAYOUT_PRIMARYDEVICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.secondary_device_list_fragment, LAYOUT_SECONDARYDEVICELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.suggestion_layout, LAYOUT_SUGGESTIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.welcome_bottom_layout, LAYOUT_WELCOMEBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.samsung.android.mdecservice.R.layout.welcome_top_layout, LAYOUT_WELCOMETOPLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds the library's base-adapters mapper as the single dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCMCMAIN: {
          // The tag is compared by equals, so it must match the layout name plus the "_0" suffix
          // exactly.
          if ("layout/activity_cmcmain_0".equals(tag)) {
            return new ActivityCmcmainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cmcmain is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIMARYDEVICEFRAGMENT: {
          if ("layout/primary_device_fragment_0".equals(tag)) {
            return new PrimaryDeviceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for primary_device_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SECONDARYDEVICELISTFRAGMENT: {
          if ("layout/secondary_device_list_fragment_0".equals(tag)) {
            return new SecondaryDeviceListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for secondary_device_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUGGESTIONLAYOUT: {
          if ("layout/suggestion_layout_0".equals(tag)) {
            return new SuggestionLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for suggestion_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMEBOTTOMLAYOUT: {
          if ("layout/welcome_bottom_layout_0".equals(tag)) {
            return new WelcomeBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMETOPLAYOUT: {
          if ("layout/welcome_top_layout_0".equals(tag)) {
            return new WelcomeTopLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_top_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 to 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Each entry pairs a BR constant's value with its field name and has to stay in step with BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "stateManager");
      sKeys.put(3, "suggestFragment");
      sKeys.put(4, "suggestViewModel");
      sKeys.put(5, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Uses the same six tag strings that getDataBinder compares against, each mapped to its layout
     * resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_cmcmain_0", com.samsung.android.mdecservice.R.layout.activity_cmcmain);
      sKeys.put("layout/primary_device_fragment_0", com.samsung.android.mdecservice.R.layout.primary_device_fragment);
      sKeys.put("layout/secondary_device_list_fragment_0", com.samsung.android.mdecservice.R.layout.secondary_device_list_fragment);
      sKeys.put("layout/suggestion_layout_0", com.samsung.android.mdecservice.R.layout.suggestion_layout);
      sKeys.put("layout/welcome_bottom_layout_0", com.samsung.android.mdecservice.R.layout.welcome_bottom_layout);
      sKeys.put("layout/welcome_top_layout_0", com.samsung.android.mdecservice.R.layout.welcome_top_layout);
    }
  }
}
