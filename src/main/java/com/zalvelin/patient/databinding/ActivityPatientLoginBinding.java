/*
 * Exposes the eight id'd views of the patient login screen as final fields, and offers static
 * factories that either inflate R.layout.activity_patient_login or wrap a tree already inflated
 * from it. Every factory ends in ViewDataBinding.inflateInternal or bind with that one layout id,
 * so the object returned is the subclass wired to this layout. The overloads without a component
 * only fill in DataBindingUtil's default component.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.zalvelin.patient.R;

/**
 * Typed references to the activity_patient_login views. Each field is one view with an id in that
 * layout.
 */
public abstract class ActivityPatientLoginBinding extends ViewDataBinding {
  /**
   * LoginButton comes from the Facebook SDK, so this field's type ties the binding and its layout
   * to that library.
   */
  @NonNull
  public final LoginButton fbLoginButton;

  @NonNull
  public final TextView labFbLogin;

  @NonNull
  public final LinearLayout linearFb;

  @NonNull
  public final LinearLayout linearLogin;

  @NonNull
  public final RelativeLayout relativeBack;

  @NonNull
  public final RelativeLayout relativeForgetPassword;

  @NonNull
  public final TextView txtOr;

  @NonNull
  public final AppCompatEditText txtPassword;

  /**
   * Parameters come in field-name order, not layout order, so the subclass has to pass each slot
   * of its bindings array to the matching parameter by hand.
   */
  protected ActivityPatientLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginButton fbLoginButton, TextView labFbLogin, LinearLayout linearFb,
      LinearLayout linearLogin, RelativeLayout relativeBack, RelativeLayout relativeForgetPassword,
      TextView txtOr, AppCompatEditText txtPassword) {
    // _localFieldCount is the number of observable fields the base class tracks; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fbLoginButton = fbLoginButton;
    this.labFbLogin = labFbLogin;
    this.linearFb = linearFb;
    this.linearLogin = linearLogin;
    this.relativeBack = relativeBack;
    this.relativeForgetPassword = relativeForgetPassword;
    this.txtOr = txtOr;
    this.txtPassword = txtPassword;
  }

  @NonNull
  public static ActivityPatientLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null until a default component has been set, and inflateInternal
    // accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to the inflater: when attachToRoot is true the new tree is
    // added to root, otherwise root only supplies layout params.
    return ViewDataBinding.<ActivityPatientLoginBinding>inflateInternal(inflater, R.layout.activity_patient_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPatientLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPatientLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root's layout_* attributes are not resolved against any
    // container, and the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityPatientLoginBinding>inflateInternal(inflater, R.layout.activity_patient_login, null, false, component);
  }

  public static ActivityPatientLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPatientLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because this layout id resolves to the subclass of this type; the view has to
    // be the root of a tree inflated from activity_patient_login.
    return (ActivityPatientLoginBinding)bind(component, view, R.layout.activity_patient_login);
  }
}
