/*
 * Abstract binding for the keyboard key layout that exposes the fl view and the item variable.
 * Each static factory ends in ViewDataBinding.inflateInternal or bind with R.layout.item_keyboard.
 * The cast to this type relies on that layout being the one this binding belongs to.
 */
package com.belsaro.dinyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;
import com.belsaro.dinyan.model.KeyBoardData;

/**
 * Binding for item_keyboard: one key of the password keyboard.
 */
public abstract class ItemKeyboardBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fl;

  @Bindable
  protected KeyBoardData mItem;

  /**
   * _localFieldCount sizes the base class's table of watched observables; the implementation
   * passes 0.
   */
  protected ItemKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fl = fl;
  }

  public abstract void setItem(@Nullable KeyBoardData item);

  @Nullable
  public KeyBoardData getItem() {
    return mItem;
  }

  /**
   * Uses the default component. With attachToRoot true, the key view is added to root at once.
   */
  @NonNull
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemKeyboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_keyboard, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the root view itself.
   */
  @NonNull
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemKeyboardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_keyboard, null, false, component);
  }

  /**
   * The view must have been inflated from item_keyboard.
   */
  public static ItemKeyboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemKeyboardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemKeyboardBinding)bind(component, view, R.layout.item_keyboard);
  }
}
