/*
 * Exposes the id'd views of the phone verification screen as final fields, and offers static
 * factories that inflate R.layout.activity_verify_phone or wrap a tree already inflated from it.
 * Each public overload supplies DataBindingUtil's default component and delegates to a deprecated
 * overload that names the layout id. That overload calls ViewDataBinding.inflateInternal or bind,
 * so the instance returned is the subclass that maps slots for this layout.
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

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

/**
 * Typed references to the activity_verify_phone views. Each field is one view with an id in that
 * layout.
 */
public abstract class ActivityVerifyPhoneBinding extends ViewDataBinding {
  @NonNull
  public final TextView labSubmit;

  @NonNull
  public final LinearLayout linearIndicator;

  @NonNull
  public final RelativeLayout relativeBack;

  @NonNull
  public final RelativeLayout relativeNext;

  /**
   * AppCompatEditText, not plain EditText; the subclass casts to this exact type.
   */
  @NonNull
  public final AppCompatEditText txtCode;

  /**
   * A Material Components button, so the layout must use that class or the subclass cast fails.
   */
  @NonNull
  public final MaterialButton verifyResendBtn;

  @NonNull
  public final LinearLayout verifyResendLinearLayout;

  @NonNull
  public final TextView verifyResendTv;

  /**
   * The order follows field names: labSubmit comes first even though relative_back holds slot 1 in
   * the subclass. The two RelativeLayouts and the two LinearLayouts could be swapped without a
   * compile error.
   */
  protected ActivityVerifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labSubmit, LinearLayout linearIndicator, RelativeLayout relativeBack,
      RelativeLayout relativeNext, AppCompatEditText txtCode, MaterialButton verifyResendBtn,
      LinearLayout verifyResendLinearLayout, TextView verifyResendTv) {
    // _localFieldCount is the number of observable fields for the base to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.labSubmit = labSubmit;
    this.linearIndicator = linearIndicator;
    this.relativeBack = relativeBack;
    this.relativeNext = relativeNext;
    this.txtCode = txtCode;
    this.verifyResendBtn = verifyResendBtn;
    this.verifyResendLinearLayout = verifyResendLinearLayout;
    this.verifyResendTv = verifyResendTv;
  }

  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent is null until a default has been set; that null flows through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false uses root only for layout params.
    return ViewDataBinding.<ActivityVerifyPhoneBinding>inflateInternal(inflater, R.layout.activity_verify_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVerifyPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the top element's layout_* attributes are not resolved, and
    // the caller attaches the root itself.
    return ViewDataBinding.<ActivityVerifyPhoneBinding>inflateInternal(inflater, R.layout.activity_verify_phone, null, false, component);
  }

  public static ActivityVerifyPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerifyPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because this layout id resolves to a subclass of this type; the view has to
    // be the root of a tree inflated from that layout.
    return (ActivityVerifyPhoneBinding)bind(component, view, R.layout.activity_verify_phone);
  }
}
