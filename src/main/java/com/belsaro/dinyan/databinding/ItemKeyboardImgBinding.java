/*
 * Abstract binding for one password input slot that exposes the img view and a String item. Its
 * factories all inflate or bind R.layout.item_keyboard_img, using either the default component or
 * one the caller passes, and cast the result to this type.
 */
package com.belsaro.dinyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;

/**
 * Binding for item_keyboard_img: one input slot of the password.
 */
public abstract class ItemKeyboardImgBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  /**
   * Holds whatever string the caller last set; the implementation never reads it while binding.
   */
  @Bindable
  protected String mItem;

  /**
   * img becomes a public final field here, so holders reach the slot image without findViewById.
   */
  protected ItemKeyboardImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, the caller must add the returned root to its parent.
   */
  @NonNull
  public static ItemKeyboardImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKeyboardImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemKeyboardImgBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_keyboard_img, root, attachToRoot, component);
  }

  /**
   * With no parent, layout params meant for a parent are not applied to the root.
   */
  @NonNull
  public static ItemKeyboardImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemKeyboardImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemKeyboardImgBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_keyboard_img, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_keyboard_img.
   */
  public static ItemKeyboardImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemKeyboardImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemKeyboardImgBinding)bind(component, view, R.layout.item_keyboard_img);
  }
}
