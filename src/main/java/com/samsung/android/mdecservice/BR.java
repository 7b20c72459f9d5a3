/*
 * Integer ids for data-binding variable names; DataBinderMapperImpl maps these same ids back to
 * the names.
 */
package com.samsung.android.mdecservice;

public class BR {
  public static final int _all = 0;

  public static final int fragment = 1;

  public static final int stateManager = 2;

  public static final int suggestFragment = 3;

  public static final int suggestViewModel = 4;

  public static final int viewModel = 5;
}
