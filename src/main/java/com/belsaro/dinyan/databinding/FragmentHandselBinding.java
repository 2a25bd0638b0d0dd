/*
 * Abstract data binding for the fragment_handsel layout, typed to a HandselFragment page. It
 * exposes eleven views as public fields: a banner FrameLayout, two ImageViews, two LinearLayouts
 * and six TextViews. It also holds the page in the bindable mPage, which getPage returns. The
 * static factories inflate the layout or attach to an existing view through ViewDataBinding, and
 * the overloads without a component pass DataBindingUtil's default one. A concrete subclass
 * supplies setPage and the binding logic.
 */
package com.belsaro.dinyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;
import com.belsaro.dinyan.fragment.HandselFragment;

/**
 * Callers reach the views through these final fields instead of looking them up by id.
 */
public abstract class FragmentHandselBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGz;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final TextView tvQy;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final TextView tvZzfl;

  /**
   * Written by the subclass's setPage, which also schedules a rebind; null means no page is bound.
   */
  @Bindable
  protected HandselFragment mPage;

  /**
   * A subclass must pass the views in exactly this parameter order, because each argument lands in
   * the field of the matching name.
   */
  protected FragmentHandselBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout banner, TextView btn, ImageView ivClose, ImageView ivGz, LinearLayout ll1,
      LinearLayout ll2, TextView tvQy, TextView tvStep, TextView tvTitle, TextView tvVip,
      TextView tvZzfl) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks by
    // local id.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.btn = btn;
    this.ivClose = ivClose;
    this.ivGz = ivGz;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.tvQy = tvQy;
    this.tvStep = tvStep;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
    this.tvZzfl = tvZzfl;
  }

  /**
   * Implementations must store the page in mPage and request a rebind.
   */
  public abstract void setPage(@Nullable HandselFragment page);

  @Nullable
  public HandselFragment getPage() {
    return mPage;
  }

  @NonNull
  public static FragmentHandselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // R.layout.fragment_handsel.
    return (FragmentHandselBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_handsel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHandselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHandselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view is returned detached; the caller must attach it.
    return (FragmentHandselBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_handsel, null, false, component);
  }

  public static FragmentHandselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHandselBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_handsel layout for the cast to hold.
    return (FragmentHandselBinding)bind(component, view, R.layout.fragment_handsel);
  }
}
