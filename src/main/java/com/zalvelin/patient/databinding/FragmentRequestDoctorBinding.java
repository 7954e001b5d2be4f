/*
 * Gives typed access to ten views of R.layout.fragment_request_doctor. The class declares no
 * bindable variables, so a binding of it does view lookup and no data writing. The static inflate
 * and bind factories work the same way as the profile binding's. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with this layout id. The returned instance is the
 * concrete subclass, which supplies the views through the protected constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

@SuppressWarnings("unchecked")
public abstract class FragmentRequestDoctorBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout doctorRequestsLinearLayout;

  @NonNull
  public final TextView labNoRequest;

  @NonNull
  public final LinearLayout myRequestsLinearLayout;

  @NonNull
  public final RecyclerView recyclerDoctorRequests;

  @NonNull
  public final RecyclerView recyclerMyRequests;

  @NonNull
  public final SwipeRefreshLayout refreshMydoctor;

  @NonNull
  public final MaterialButton requestFragAddProfileBtn;

  @NonNull
  public final NestedScrollView requestFragNestedScrollview;

  @NonNull
  public final RelativeLayout requestFragNoProfileRelativeLayout;

  @NonNull
  public final TextView requestFragNoProfileTv;

  /**
   * The view arguments are positional. The subclass passes entries of its bindings array in this
   * exact order, so a change to this parameter list needs the matching change there.
   */
  protected FragmentRequestDoctorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout doctorRequestsLinearLayout, TextView labNoRequest,
      LinearLayout myRequestsLinearLayout, RecyclerView recyclerDoctorRequests,
      RecyclerView recyclerMyRequests, SwipeRefreshLayout refreshMydoctor,
      MaterialButton requestFragAddProfileBtn, NestedScrollView requestFragNestedScrollview,
      RelativeLayout requestFragNoProfileRelativeLayout, TextView requestFragNoProfileTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doctorRequestsLinearLayout = doctorRequestsLinearLayout;
    this.labNoRequest = labNoRequest;
    this.myRequestsLinearLayout = myRequestsLinearLayout;
    this.recyclerDoctorRequests = recyclerDoctorRequests;
    this.recyclerMyRequests = recyclerMyRequests;
    this.refreshMydoctor = refreshMydoctor;
    this.requestFragAddProfileBtn = requestFragAddProfileBtn;
    this.requestFragNestedScrollview = requestFragNestedScrollview;
    this.requestFragNoProfileRelativeLayout = requestFragNoProfileRelativeLayout;
    this.requestFragNoProfileTv = requestFragNoProfileTv;
  }

  /**
   * When attachToRoot is true, the inflated root is added to root. When it is false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentRequestDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentRequestDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_request_doctor with the given parent and
    // component and returns the binding for its root view.
    return ViewDataBinding.<FragmentRequestDoctorBinding>inflateInternal(inflater, R.layout.fragment_request_doctor, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root to the
   * view tree.
   */
  @NonNull
  public static FragmentRequestDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentRequestDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false mean no parent layout parameters are applied to the root.
    return ViewDataBinding.<FragmentRequestDoctorBinding>inflateInternal(inflater, R.layout.fragment_request_doctor, null, false, component);
  }

  /**
   * Use this for a view already inflated from fragment_request_doctor.
   */
  @NonNull
  public static FragmentRequestDoctorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentRequestDoctorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that bind returns for this layout id to this type.
    return (FragmentRequestDoctorBinding)bind(component, view, R.layout.fragment_request_doctor);
  }
}
