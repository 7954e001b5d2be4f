/*
 * Holds non-null references to six widgets of the fragment_my_doctor layout and provides the
 * static inflate and bind entry points. Each of those ends in a library call keyed by
 * R.layout.fragment_my_doctor, which yields a binding whose constructor fills these fields. Forms
 * without a component argument use DataBindingUtil's default component.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

public abstract class FragmentMyDoctorBinding extends ViewDataBinding {
  @NonNull
  public final TextView labNoDoctor;

  @NonNull
  public final MaterialButton myDoctorsAddProfileBtn;

  @NonNull
  public final RelativeLayout myDoctorsNoProfileRelativeLayout;

  @NonNull
  public final TextView myDoctorsNoProfileTv;

  @NonNull
  public final RecyclerView recyclerMyDoctor;

  @NonNull
  public final SwipeRefreshLayout refreshMypatient;

  /**
   * Views must be supplied in this parameter order, which sorts by field name; the layout root is
   * not among them, since the concrete subclass keeps it separately.
   */
  protected FragmentMyDoctorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labNoDoctor, MaterialButton myDoctorsAddProfileBtn,
      RelativeLayout myDoctorsNoProfileRelativeLayout, TextView myDoctorsNoProfileTv,
      RecyclerView recyclerMyDoctor, SwipeRefreshLayout refreshMypatient) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labNoDoctor = labNoDoctor;
    this.myDoctorsAddProfileBtn = myDoctorsAddProfileBtn;
    this.myDoctorsNoProfileRelativeLayout = myDoctorsNoProfileRelativeLayout;
    this.myDoctorsNoProfileTv = myDoctorsNoProfileTv;
    this.recyclerMyDoctor = recyclerMyDoctor;
    this.refreshMypatient = refreshMypatient;
  }

  @NonNull
  public static FragmentMyDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless one was set through DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyDoctorBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so layout attributes on the root are not
    // resolved against a container.
    return ViewDataBinding.<FragmentMyDoctorBinding>inflateInternal(inflater, R.layout.fragment_my_doctor, null, false, component);
  }

  @NonNull
  public static FragmentMyDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Giving the container resolves the root's layout attributes; attachToRoot true also adds the
    // root there.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentMyDoctorBinding>inflateInternal(inflater, R.layout.fragment_my_doctor, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyDoctorBinding bind(@NonNull View view) {
    // For an existing view tree whose root came from fragment_my_doctor.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentMyDoctorBinding bind(@NonNull View view, Object component) {
    // The cast relies on the binding being looked up by this layout resource.
    return (FragmentMyDoctorBinding)bind(component, view, R.layout.fragment_my_doctor);
  }
}
