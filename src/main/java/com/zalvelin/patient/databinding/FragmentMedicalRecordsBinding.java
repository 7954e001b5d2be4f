/*
 * Holds non-null references to the nine widgets of the medical records layout and offers static
 * ways to get an instance. Each inflate and bind overload ends in a library call keyed by
 * R.layout.fragment_medical_records. That call produces a binding for the layout whose constructor
 * passes the found views here, after which callers use the final fields instead of searching the
 * tree. Overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

/**
 * Abstract: it only stores views, leaving variable and rebind handling to the subclass.
 */
public abstract class FragmentMedicalRecordsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton medicalRecordsFragAddProfileBtn;

  @NonNull
  public final ImageView medicalRecordsFragFilterIv;

  @NonNull
  public final LinearLayout medicalRecordsFragMainLinearLayout;

  @NonNull
  public final RelativeLayout medicalRecordsFragNoProfileRelativeLayout;

  @NonNull
  public final TextView medicalRecordsFragNoProfileTv;

  @NonNull
  public final TextView medicalRecordsFragNoRecordTv;

  @NonNull
  public final RecyclerView medicalRecordsFragRecyclerView;

  @NonNull
  public final SearchView medicalRecordsFragSearchView;

  @NonNull
  public final SwipeRefreshLayout medicalRecordsFragSwipeRefreshLayout;

  /**
   * The view parameters run in alphabetical order of field name, so a caller must match that order
   * rather than layout order; _localFieldCount goes unchanged to ViewDataBinding, and the shown
   * subclass passes 0.
   */
  protected FragmentMedicalRecordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton medicalRecordsFragAddProfileBtn,
      ImageView medicalRecordsFragFilterIv, LinearLayout medicalRecordsFragMainLinearLayout,
      RelativeLayout medicalRecordsFragNoProfileRelativeLayout,
      TextView medicalRecordsFragNoProfileTv, TextView medicalRecordsFragNoRecordTv,
      RecyclerView medicalRecordsFragRecyclerView, SearchView medicalRecordsFragSearchView,
      SwipeRefreshLayout medicalRecordsFragSwipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.medicalRecordsFragAddProfileBtn = medicalRecordsFragAddProfileBtn;
    this.medicalRecordsFragFilterIv = medicalRecordsFragFilterIv;
    this.medicalRecordsFragMainLinearLayout = medicalRecordsFragMainLinearLayout;
    this.medicalRecordsFragNoProfileRelativeLayout = medicalRecordsFragNoProfileRelativeLayout;
    this.medicalRecordsFragNoProfileTv = medicalRecordsFragNoProfileTv;
    this.medicalRecordsFragNoRecordTv = medicalRecordsFragNoRecordTv;
    this.medicalRecordsFragRecyclerView = medicalRecordsFragRecyclerView;
    this.medicalRecordsFragSearchView = medicalRecordsFragSearchView;
    this.medicalRecordsFragSwipeRefreshLayout = medicalRecordsFragSwipeRefreshLayout;
  }

  @NonNull
  public static FragmentMedicalRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever was set through DataBindingUtil, or null if nothing was.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMedicalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // With no parent and attachToRoot false, the root comes back detached and its layout
    // attributes are not resolved against a container.
    return ViewDataBinding.<FragmentMedicalRecordsBinding>inflateInternal(inflater, R.layout.fragment_medical_records, null, false, component);
  }

  @NonNull
  public static FragmentMedicalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the container lets the root's layout attributes be resolved; attachToRoot true also
    // adds the root to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMedicalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentMedicalRecordsBinding>inflateInternal(inflater, R.layout.fragment_medical_records, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMedicalRecordsBinding bind(@NonNull View view) {
    // For a view tree that already exists; the view must be the root inflated from
    // fragment_medical_records.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMedicalRecordsBinding bind(@NonNull View view, Object component) {
    // The library resolves the binding by layout resource, so the cast is sound only for a view
    // from this layout.
    return (FragmentMedicalRecordsBinding)bind(component, view, R.layout.fragment_medical_records);
  }
}
