/*
 * Abstract binding for activity_main. The concrete class supplies the view references through the
 * protected constructor. Callers get an instance from the static inflate and bind methods, which
 * all go through ViewDataBinding with the activity_main layout id. DataBindingUtil's default
 * component is used unless a caller passes one.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Typed references to the activity_main views. Each field is one view with an id in that
 * layout.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView labNext;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final TextView mainEnglishTv;

  @NonNull
  public final TextView mainUnicodeTv;

  @NonNull
  public final AppCompatEditText txtPhone;

  /**
   * The view fields are final and set only here. When the layout gains an id, the field and the
   * constructor parameter must be added together, and the subclass must pass the matching view.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgLogo, TextView labNext, LinearLayout linearTitle, TextView mainEnglishTv,
      TextView mainUnicodeTv, AppCompatEditText txtPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLogo = imgLogo;
    this.labNext = labNext;
    this.linearTitle = linearTitle;
    this.mainEnglishTv = mainEnglishTv;
    this.mainUnicodeTv = mainUnicodeTv;
    this.txtPhone = txtPhone;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_main under root, attaching it only when attachToRoot is
    // true, and returns the binding made for that view tree.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the overload it calls passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's root parameters are not resolved against any container.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
