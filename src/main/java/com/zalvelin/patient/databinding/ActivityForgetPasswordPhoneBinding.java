/*
 * Gives typed access to the views of the activity_forget_password_phone layout. These are three
 * edit fields for a code, a password and its confirmation, a next label, a resend text and button,
 * a back area, two guidelines and a few linear layouts. Instances come from inflate, which creates
 * the views, or from bind, which wraps a tree already inflated from that layout. The subclass
 * fills every final field once through the protected constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

public abstract class ActivityForgetPasswordPhoneBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout forgetPasswordBackRelativeLayout;

  @NonNull
  public final MaterialButton forgetPasswordResendBtn;

  @NonNull
  public final LinearLayout forgetPasswordResendLinearLayout;

  @NonNull
  public final TextView forgetPasswordResendTv;

  @NonNull
  public final LinearLayout forgetPasswordTitleLinearLayout;

  /**
   * Guideline views only position other views and draw nothing themselves.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final TextView labNext;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * This class only holds the edit fields. Nothing here reads their text or compares the password
   * with its confirmation.
   */
  @NonNull
  public final AppCompatEditText txtCode;

  @NonNull
  public final AppCompatEditText txtConfirmpassword;

  @NonNull
  public final AppCompatEditText txtPassword;

  /**
   * The twelve views arrive in alphabetical field order. The subclass must pass its binding slots
   * in this same order, or each field gets the wrong view.
   */
  protected ActivityForgetPasswordPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout forgetPasswordBackRelativeLayout,
      MaterialButton forgetPasswordResendBtn, LinearLayout forgetPasswordResendLinearLayout,
      TextView forgetPasswordResendTv, LinearLayout forgetPasswordTitleLinearLayout,
      Guideline guideline, Guideline guideline1, TextView labNext, LinearLayout linearLayout,
      AppCompatEditText txtCode, AppCompatEditText txtConfirmpassword,
      AppCompatEditText txtPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgetPasswordBackRelativeLayout = forgetPasswordBackRelativeLayout;
    this.forgetPasswordResendBtn = forgetPasswordResendBtn;
    this.forgetPasswordResendLinearLayout = forgetPasswordResendLinearLayout;
    this.forgetPasswordResendTv = forgetPasswordResendTv;
    this.forgetPasswordTitleLinearLayout = forgetPasswordTitleLinearLayout;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.labNext = labNext;
    this.linearLayout = linearLayout;
    this.txtCode = txtCode;
    this.txtConfirmpassword = txtConfirmpassword;
    this.txtPassword = txtPassword;
  }

  @NonNull
  public static ActivityForgetPasswordPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPasswordPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_forget_password_phone under root; when attachToRoot is true, the new tree
    // is added to root.
    return ViewDataBinding.<ActivityForgetPasswordPhoneBinding>inflateInternal(inflater, R.layout.activity_forget_password_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPasswordPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityForgetPasswordPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root is returned detached.
    return ViewDataBinding.<ActivityForgetPasswordPhoneBinding>inflateInternal(inflater, R.layout.activity_forget_password_phone, null, false, component);
  }

  public static ActivityForgetPasswordPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordPhoneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that already exists against this layout and casts the base class result to this
    // type.
    return (ActivityForgetPasswordPhoneBinding)bind(component, view, R.layout.activity_forget_password_phone);
  }
}
