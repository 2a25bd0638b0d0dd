/*
 * Abstract data binding for the dialog_play layout, exposing its VideoView and declaring no
 * variables. Its static factories inflate the layout or attach to an existing view through
 * ViewDataBinding. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated ones that take it.
 */
package com.belsaro.dinyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;

/**
 * A concrete subclass finds the VideoView and implements the binding lifecycle.
 */
public abstract class DialogPlayBinding extends ViewDataBinding {
  @NonNull
  public final VideoView videoView;

  /**
   * videoView is already resolved from the inflated tree when this runs.
   */
  protected DialogPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoView = videoView;
  }

  @NonNull
  public static DialogPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // R.layout.dialog_play.
    return (DialogPlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_play, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view is returned detached; the caller must attach it.
    return (DialogPlayBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_play, null, false, component);
  }

  public static DialogPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated dialog_play layout for the cast to hold.
    return (DialogPlayBinding)bind(component, view, R.layout.dialog_play);
  }
}
