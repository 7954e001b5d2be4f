/*
 * Gives typed access to the id'd views of R.layout.fragment_my_tracker: two buttons, two
 * containers, two text views, a list and a swipe-refresh wrapper. Factories either inflate that
 * layout or attach to a tree already inflated from it. The public overloads fill in
 * DataBindingUtil's default component and delegate to deprecated ones that name the layout id.
 * Those end in ViewDataBinding.inflateInternal or bind, which return the binding class that data
 * binding maps to fragment_my_tracker.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.patient.R;

/**
 * Holds the id'd views of fragment_my_tracker. Every field is final and non-null, and is assigned
 * once in the constructor.
 */
public abstract class FragmentMyTrackerBinding extends ViewDataBinding {
  /**
   * MaterialButton and FloatingActionButton are Material Components types, so the layout must
   * declare those classes or the subclass cast fails.
   */
  @NonNull
  public final MaterialButton ownRecordsAddProfileBtn;

  @NonNull
  public final FloatingActionButton ownRecordsFloatingActionButton;

  @NonNull
  public final LinearLayout ownRecordsMainLinearLayout;

  @NonNull
  public final RelativeLayout ownRecordsNoProfileRelativeLayout;

  @NonNull
  public final TextView ownRecordsNoProfileTv;

  @NonNull
  public final TextView ownRecordsNoResultTv;

  /**
   * RecyclerView and SwipeRefreshLayout come from their AndroidX libraries, and those libraries
   * must be on the classpath for this class to load.
   */
  @NonNull
  public final RecyclerView ownRecordsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout ownRecordsSwipeRefresh;

  /**
   * Views arrive in alphabetical order of field name. The subclass passes bindings entries by
   * position, so the two TextView slots would swap without any compile error if reordered.
   */
  protected FragmentMyTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton ownRecordsAddProfileBtn, FloatingActionButton ownRecordsFloatingActionButton,
      LinearLayout ownRecordsMainLinearLayout, RelativeLayout ownRecordsNoProfileRelativeLayout,
      TextView ownRecordsNoProfileTv, TextView ownRecordsNoResultTv,
      RecyclerView ownRecordsRecyclerView, SwipeRefreshLayout ownRecordsSwipeRefresh) {
    // _localFieldCount is the number of observable fields the base class tracks for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.ownRecordsAddProfileBtn = ownRecordsAddProfileBtn;
    this.ownRecordsFloatingActionButton = ownRecordsFloatingActionButton;
    this.ownRecordsMainLinearLayout = ownRecordsMainLinearLayout;
    this.ownRecordsNoProfileRelativeLayout = ownRecordsNoProfileRelativeLayout;
    this.ownRecordsNoProfileTv = ownRecordsNoProfileTv;
    this.ownRecordsNoResultTv = ownRecordsNoResultTv;
    this.ownRecordsRecyclerView = ownRecordsRecyclerView;
    this.ownRecordsSwipeRefresh = ownRecordsSwipeRefresh;
  }

  @NonNull
  public static FragmentMyTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    // getDefaultComponent is null until a default has been set; the null goes through as the
    // component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyTrackerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // With a null parent and false, the root's layout_* attributes are not resolved, and the
    // caller has to add the returned root to a container.
    return ViewDataBinding.<FragmentMyTrackerBinding>inflateInternal(inflater, R.layout.fragment_my_tracker, null, false, component);
  }

  @NonNull
  public static FragmentMyTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the one-argument form, except that root and attachToRoot reach the inflater
    // unchanged.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot true adds the new tree to root; false uses root only to build layout params for
    // the top element.
    return ViewDataBinding.<FragmentMyTrackerBinding>inflateInternal(inflater, R.layout.fragment_my_tracker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyTrackerBinding bind(@NonNull View view) {
    // Delegates with the default component; the view passed in has to be the root of a
    // fragment_my_tracker tree.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyTrackerBinding bind(@NonNull View view, Object component) {
    // The cast holds because fragment_my_tracker resolves to a subclass of this type.
    return (FragmentMyTrackerBinding)bind(component, view, R.layout.fragment_my_tracker);
  }
}
