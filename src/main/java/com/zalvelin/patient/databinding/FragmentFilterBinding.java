/*
 * Holds typed references to the id'd rows of R.layout.fragment_filter, and provides factories that
 * inflate that layout or attach to a tree already inflated from it. Each public overload supplies
 * DataBindingUtil's default component and delegates to a deprecated overload that names the layout
 * id. Every path therefore resolves through ViewDataBinding.inflateInternal or bind to the binding
 * class that data binding maps to fragment_filter.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Holds the five option rows of the fragment_filter bottom sheet. Every field is final and
 * non-null, and is assigned once in the constructor.
 */
public abstract class FragmentFilterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout filterFragmentDateLinearLayout;

  @NonNull
  public final LinearLayout filterFragmentDeletedRecordsLinearLayout;

  @NonNull
  public final LinearLayout filterFragmentLocationLayout;

  @NonNull
  public final LinearLayout filterFragmentNameLinearLayout;

  @NonNull
  public final LinearLayout filterFragmentPublishedRecordsLinearLayout;

  /**
   * Views arrive in alphabetical order of field name. They are all LinearLayouts, so the subclass
   * must keep the same order or two rows swap without any compile error.
   */
  protected FragmentFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout filterFragmentDateLinearLayout,
      LinearLayout filterFragmentDeletedRecordsLinearLayout,
      LinearLayout filterFragmentLocationLayout, LinearLayout filterFragmentNameLinearLayout,
      LinearLayout filterFragmentPublishedRecordsLinearLayout) {
    // _localFieldCount is the count of observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.filterFragmentDateLinearLayout = filterFragmentDateLinearLayout;
    this.filterFragmentDeletedRecordsLinearLayout = filterFragmentDeletedRecordsLinearLayout;
    this.filterFragmentLocationLayout = filterFragmentLocationLayout;
    this.filterFragmentNameLinearLayout = filterFragmentNameLinearLayout;
    this.filterFragmentPublishedRecordsLinearLayout = filterFragmentPublishedRecordsLinearLayout;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // getDefaultComponent is null until a default has been set, and the null is passed on as the
    // component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with false leaves the root's layout_* attributes unresolved; the caller has to
    // add the returned root to a container.
    return ViewDataBinding.<FragmentFilterBinding>inflateInternal(inflater, R.layout.fragment_filter, null, false, component);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Like the one-argument form, but root and attachToRoot reach the inflater unchanged.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot true adds the new tree to root; false uses root only to build layout params for
    // the top element.
    return ViewDataBinding.<FragmentFilterBinding>inflateInternal(inflater, R.layout.fragment_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View view) {
    // Expects a view already inflated from fragment_filter, as the bottom sheet passes it.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentFilterBinding bind(@NonNull View view, Object component) {
    // The cast holds because fragment_filter resolves to a subclass of this type; the view has to
    // be the root of that layout's tree.
    return (FragmentFilterBinding)bind(component, view, R.layout.fragment_filter);
  }
}
