/*
 * Gives typed access to the views of the item_diagnosis layout: one card and four text views, held
 * in final fields that the constructor fills once. The static inflate overloads create the layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view that was already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(), so only the
 * deprecated variants let a caller supply its own component.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

public abstract class ItemDiagnosisBinding extends ViewDataBinding {
  @NonNull
  public final CardView itemDiagnosisCardView;

  @NonNull
  public final TextView itemDiagnosisCodeTv;

  @NonNull
  public final TextView itemDiagnosisDateTv;

  @NonNull
  public final TextView itemDiagnosisNoteTv;

  @NonNull
  public final TextView itemDiagnosisTitleTv;

  /**
   * Subclasses find the views first and pass them in, so each field is set exactly once and never
   * reassigned.
   */
  protected ItemDiagnosisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView itemDiagnosisCardView, TextView itemDiagnosisCodeTv, TextView itemDiagnosisDateTv,
      TextView itemDiagnosisNoteTv, TextView itemDiagnosisTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDiagnosisCardView = itemDiagnosisCardView;
    this.itemDiagnosisCodeTv = itemDiagnosisCodeTv;
    this.itemDiagnosisDateTv = itemDiagnosisDateTv;
    this.itemDiagnosisNoteTv = itemDiagnosisNoteTv;
    this.itemDiagnosisTitleTv = itemDiagnosisTitleTv;
  }

  @NonNull
  public static ItemDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated card is added to root as a child; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiagnosisBinding>inflateInternal(inflater, R.layout.item_diagnosis, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDiagnosisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_* attributes on the card in item_diagnosis cannot be resolved
    // against a container, so the caller must add the view and set its size.
    return ViewDataBinding.<ItemDiagnosisBinding>inflateInternal(inflater, R.layout.item_diagnosis, null, false, component);
  }

  public static ItemDiagnosisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDiagnosisBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_diagnosis layout, so that the lookup by layout id
    // yields this binding type for the cast.
    return (ItemDiagnosisBinding)bind(component, view, R.layout.item_diagnosis);
  }
}
