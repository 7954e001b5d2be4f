/*
 * Gives typed access to the tab strip and the view pager of R.layout.fragment_my_doctor_tab, and
 * provides factories that inflate that layout or attach to a tree already inflated from it. The
 * public overloads fill in DataBindingUtil's default component and delegate to deprecated ones
 * that name the layout id. Those call ViewDataBinding.inflateInternal or bind, so the result is
 * always the subclass that maps this layout's slots.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;

/**
 * Holds the id'd views of fragment_my_doctor_tab: the tab strip and the pager under it.
 */
public abstract class FragmentMyDoctorTabBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabs;

  /**
   * Nothing in this class connects the tab strip to the pager; any link between them is made by
   * whoever holds the binding.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow field-name order. The subclass passes its bindings in exactly this order.
   */
  protected FragmentMyDoctorTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabs, ViewPager viewPager) {
    // _localFieldCount is the number of observable fields the base tracks; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentMyDoctorTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent is null until a default is set, and that null is passed through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyDoctorTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout params.
    return ViewDataBinding.<FragmentMyDoctorTabBinding>inflateInternal(inflater, R.layout.fragment_my_doctor_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyDoctorTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyDoctorTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the root's layout_* attributes unresolved; the caller attaches
    // the root itself.
    return ViewDataBinding.<FragmentMyDoctorTabBinding>inflateInternal(inflater, R.layout.fragment_my_doctor_tab, null, false, component);
  }

  @NonNull
  public static FragmentMyDoctorTabBinding bind(@NonNull View view) {
    // Delegates with the default component; the cast below decides the returned type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMyDoctorTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_my_doctor_tab tree.
    return (FragmentMyDoctorTabBinding)bind(component, view, R.layout.fragment_my_doctor_tab);
  }
}
