/*
 * Gives typed access to the views of the activity_finance layout: balance, blocked balance and
 * available funds text views with their currency labels, plus a frame container, a toolbar view
 * and a swipe-to-refresh wrapper. An instance comes from inflate or bind. The concrete subclass
 * passes each view to the protected constructor, after which every field keeps that view.
 */
package com.zalvelin.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvelin.patient.R;

public abstract class ActivityFinanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView availableFundsCurrencyTv;

  @NonNull
  public final TextView availableFundsTv;

  @NonNull
  public final TextView balanceTv;

  @NonNull
  public final TextView blockedBalanceCurrencyTv;

  @NonNull
  public final TextView blockedBalanceTv;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final TextView currencyTv;

  /**
   * This field is typed only as View, so callers must cast it or use View methods to reach
   * anything inside the toolbar.
   */
  @NonNull
  public final View financeToolbar;

  @NonNull
  public final SwipeRefreshLayout refreshFinance;

  /**
   * The view arguments come in alphabetical field order, and the subclass must pass its binding
   * slots in that same order, or each field gets the wrong view.
   */
  protected ActivityFinanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView availableFundsCurrencyTv, TextView availableFundsTv, TextView balanceTv,
      TextView blockedBalanceCurrencyTv, TextView blockedBalanceTv, FrameLayout containerView,
      TextView currencyTv, View financeToolbar, SwipeRefreshLayout refreshFinance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.availableFundsCurrencyTv = availableFundsCurrencyTv;
    this.availableFundsTv = availableFundsTv;
    this.balanceTv = balanceTv;
    this.blockedBalanceCurrencyTv = blockedBalanceCurrencyTv;
    this.blockedBalanceTv = blockedBalanceTv;
    this.containerView = containerView;
    this.currencyTv = currencyTv;
    this.financeToolbar = financeToolbar;
    this.refreshFinance = refreshFinance;
  }

  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and forwards to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_finance under root; when attachToRoot is true, the new tree is added to
    // root.
    return ViewDataBinding.<ActivityFinanceBinding>inflateInternal(inflater, R.layout.activity_finance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and attachToRoot false, so
    // the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFinanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFinanceBinding>inflateInternal(inflater, R.layout.activity_finance, null, false, component);
  }

  public static ActivityFinanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFinanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against activity_finance and casts the base class result to
    // this type.
    return (ActivityFinanceBinding)bind(component, view, R.layout.activity_finance);
  }
}
