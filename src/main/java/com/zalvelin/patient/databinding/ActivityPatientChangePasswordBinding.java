/*
 * Abstract binding for activity_patient_change_password, exposing the toolbar, the current, new
 * and confirm password fields, and the submit label. The subclass fills the final fields through
 * the protected constructor. The static inflate and bind overloads all reach ViewDataBinding with
 * this layout's id, and the shorter overloads add DataBindingUtil's default component.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Typed references to the activity_patient_change_password views. Each field is one view with an id in that
 * layout.
 */
public abstract class ActivityPatientChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView labSubmit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatEditText txtConfirmpassword;

  @NonNull
  public final AppCompatEditText txtCurrentPassword;

  @NonNull
  public final AppCompatEditText txtNewPassword;

  /**
   * The parameter order here must match the order the subclass passes its mapped views in. Two
   * fields of the same type, such as the three AppCompatEditText fields, would silently swap if
   * that order slipped.
   */
  protected ActivityPatientChangePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labSubmit, Toolbar toolbar, AppCompatEditText txtConfirmpassword,
      AppCompatEditText txtCurrentPassword, AppCompatEditText txtNewPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labSubmit = labSubmit;
    this.toolbar = toolbar;
    this.txtConfirmpassword = txtConfirmpassword;
    this.txtCurrentPassword = txtCurrentPassword;
    this.txtNewPassword = txtNewPassword;
  }

  @NonNull
  public static ActivityPatientChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<ActivityPatientChangePasswordBinding>inflateInternal(inflater, R.layout.activity_patient_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPatientChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the overload below passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPatientChangePasswordBinding>inflateInternal(inflater, R.layout.activity_patient_change_password, null, false, component);
  }

  public static ActivityPatientChangePasswordBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPatientChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_patient_change_password.
    return (ActivityPatientChangePasswordBinding)bind(component, view, R.layout.activity_patient_change_password);
  }
}
