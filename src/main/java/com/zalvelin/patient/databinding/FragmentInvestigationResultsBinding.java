/*
 * Declares typed, non-null handles to each view in the investigation results layout and the static
 * ways to obtain them. Every inflate and bind overload ends in a library call keyed by
 * R.layout.fragment_investigation_results, which yields a binding for that layout whose
 * constructor passes the found views in here. The one-argument forms fill in DataBindingUtil's
 * default component. Callers then reach views through the final fields rather than by searching
 * the tree.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.patient.R;

/**
 * Abstract: it only stores the views, leaving variable and rebind handling to the subclass.
 */
public abstract class FragmentInvestigationResultsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final MaterialButton investigationAddProfileBtn;

  @NonNull
  public final AppCompatImageView investigationCalenderIv;

  @NonNull
  public final ImageView investigationFilterIv;

  @NonNull
  public final FrameLayout investigationFrameFilter;

  @NonNull
  public final AppCompatImageView investigationLocationIv;

  @NonNull
  public final LinearLayout investigationMainLinearLayout;

  @NonNull
  public final AppCompatImageView investigationNameIv;

  @NonNull
  public final RelativeLayout investigationNoProfileRelativeLayout;

  @NonNull
  public final TextView investigationNoProfileTv;

  @NonNull
  public final TextView investigationNoResultTv;

  @NonNull
  public final RecyclerView investigationRecyclerView;

  @NonNull
  public final TextView investigationSearchTv;

  @NonNull
  public final SearchView investigationSearchView;

  @NonNull
  public final SwipeRefreshLayout investigationSwipeRefresh;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding and sizes its tracking of observable
   * fields; the shown subclass passes 0. The fifteen views must arrive in this parameter order,
   * which is alphabetical by field name and unrelated to where the views sit in the layout.
   */
  protected FragmentInvestigationResultsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton floatingActionButton,
      MaterialButton investigationAddProfileBtn, AppCompatImageView investigationCalenderIv,
      ImageView investigationFilterIv, FrameLayout investigationFrameFilter,
      AppCompatImageView investigationLocationIv, LinearLayout investigationMainLinearLayout,
      AppCompatImageView investigationNameIv, RelativeLayout investigationNoProfileRelativeLayout,
      TextView investigationNoProfileTv, TextView investigationNoResultTv,
      RecyclerView investigationRecyclerView, TextView investigationSearchTv,
      SearchView investigationSearchView, SwipeRefreshLayout investigationSwipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingActionButton = floatingActionButton;
    this.investigationAddProfileBtn = investigationAddProfileBtn;
    this.investigationCalenderIv = investigationCalenderIv;
    this.investigationFilterIv = investigationFilterIv;
    this.investigationFrameFilter = investigationFrameFilter;
    this.investigationLocationIv = investigationLocationIv;
    this.investigationMainLinearLayout = investigationMainLinearLayout;
    this.investigationNameIv = investigationNameIv;
    this.investigationNoProfileRelativeLayout = investigationNoProfileRelativeLayout;
    this.investigationNoProfileTv = investigationNoProfileTv;
    this.investigationNoResultTv = investigationNoResultTv;
    this.investigationRecyclerView = investigationRecyclerView;
    this.investigationSearchTv = investigationSearchTv;
    this.investigationSearchView = investigationSearchView;
    this.investigationSwipeRefresh = investigationSwipeRefresh;
  }

  @NonNull
  public static FragmentInvestigationResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the component set through DataBindingUtil, which is null unless the app
    // installed one.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentInvestigationResultsBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false means the root is inflated detached and its layout
    // parameters are not resolved against any parent.
    return ViewDataBinding.<FragmentInvestigationResultsBinding>inflateInternal(inflater, R.layout.fragment_investigation_results, null, false, component);
  }

  @NonNull
  public static FragmentInvestigationResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the container lets the root's layout attributes be resolved; with attachToRoot true
    // the root is also added to that container, while the binding still refers to the inflated
    // root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentInvestigationResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentInvestigationResultsBinding>inflateInternal(inflater, R.layout.fragment_investigation_results, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvestigationResultsBinding bind(@NonNull View view) {
    // Used when the views already exist; the view passed must be the root of a tree inflated from
    // fragment_investigation_results.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentInvestigationResultsBinding bind(@NonNull View view, Object component) {
    // The library resolves the binding by this layout resource, so the cast holds only for a view
    // that came from this layout.
    return (FragmentInvestigationResultsBinding)bind(component, view, R.layout.fragment_investigation_results);
  }
}
