/*
 * Gives typed access to the views of the activity_fb_link layout: a login button plus several
 * labels and linear layouts. Callers get an instance through inflate, which creates the views, or
 * through bind, which wraps a view tree already inflated from that layout. The concrete subclass
 * supplies the views through the protected constructor, and each field then points at one view for
 * the life of the binding.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.zalvelin.patient.R;

public abstract class ActivityFbLinkBinding extends ViewDataBinding {
  @NonNull
  public final LoginButton fbLoginButton;

  @NonNull
  public final TextView labDoctorName;

  @NonNull
  public final TextView labFbLogin;

  @NonNull
  public final TextView labSkip;

  @NonNull
  public final LinearLayout linearFb;

  @NonNull
  public final LinearLayout linearFbLink;

  @NonNull
  public final LinearLayout linearLogin;

  @NonNull
  public final LinearLayout linearTitle;

  /**
   * Stores the views handed in by the subclass. The fields are final, so a binding never points at
   * a different view later.
   */
  protected ActivityFbLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoginButton fbLoginButton, TextView labDoctorName, TextView labFbLogin, TextView labSkip,
      LinearLayout linearFb, LinearLayout linearFbLink, LinearLayout linearLogin,
      LinearLayout linearTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fbLoginButton = fbLoginButton;
    this.labDoctorName = labDoctorName;
    this.labFbLogin = labFbLogin;
    this.labSkip = labSkip;
    this.linearFb = linearFb;
    this.linearFbLink = linearFbLink;
    this.linearLogin = linearLogin;
    this.linearTitle = linearTitle;
  }

  @NonNull
  public static ActivityFbLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFbLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFbLinkBinding>inflateInternal(inflater, R.layout.activity_fb_link, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFbLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFbLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is not attached and gets no layout params from a
    // container; the caller must add it to a hierarchy.
    return ViewDataBinding.<ActivityFbLinkBinding>inflateInternal(inflater, R.layout.activity_fb_link, null, false, component);
  }

  public static ActivityFbLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFbLinkBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the base class to bind the view against activity_fb_link and casts the result to this
    // type.
    return (ActivityFbLinkBinding)bind(component, view, R.layout.activity_fb_link);
  }
}
