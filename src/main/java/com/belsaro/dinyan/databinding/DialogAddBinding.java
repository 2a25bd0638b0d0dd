/*
 * Abstract data binding for the dialog_add layout. It exposes a banner FrameLayout and two
 * TextViews and declares no variables. Its static factories inflate the layout or attach to an
 * existing view through ViewDataBinding, and the overloads without a component pass
 * DataBindingUtil's default one.
 */
package com.belsaro.dinyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;

/**
 * A concrete subclass resolves the views and implements the binding lifecycle.
 */
public abstract class DialogAddBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final TextView dir;

  @NonNull
  public final TextView tv;

  /**
   * The views arrive already resolved from the inflated tree and are stored for direct access by
   * callers.
   */
  protected DialogAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout banner, TextView dir, TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.dir = dir;
    this.tv = tv;
  }

  @NonNull
  public static DialogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // R.layout.dialog_add.
    return (DialogAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_add, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view is returned detached; the caller must attach it.
    return (DialogAddBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_add, null, false, component);
  }

  public static DialogAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_add layout for the cast to hold.
    return (DialogAddBinding)bind(component, view, R.layout.dialog_add);
  }
}
