/*
 * Abstract data binding for the activity_passward_input layout, typed to a PasswordInputActivity
 * page. It exposes the back ImageView and two RecyclerViews as fields and holds the page in mPage.
 * Its static factories either inflate the layout or attach to an already inflated view through
 * ViewDataBinding. The overloads without a component pass the default component from
 * DataBindingUtil to the deprecated overloads that take one. A concrete subclass supplies setPage
 * and the binding logic.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belsaro.dinyan.R;
import com.belsaro.dinyan.activity.PasswordInputActivity;

public abstract class ActivityPasswardInputBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvImg;

  /**
   * Read by getPage and written by the subclass's setPage, which also schedules a rebind; null
   * means no page is bound.
   */
  @Bindable
  protected PasswordInputActivity mPage;

  /**
   * The subclass passes in views it has already found in the inflated tree, plus how many
   * observable fields it tracks by local id.
   */
  protected ActivityPasswardInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, RecyclerView rv, RecyclerView rvImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rv = rv;
    this.rvImg = rvImg;
  }

  /**
   * Implementations must store the page in mPage and request a rebind so the views pick up the new
   * page.
   */
  public abstract void setPage(@Nullable PasswordInputActivity page);

  @Nullable
  public PasswordInputActivity getPage() {
    return mPage;
  }

  @NonNull
  public static ActivityPasswardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // R.layout.activity_passward_input.
    return (ActivityPasswardInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_passward_input, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPasswardInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated view is left detached and the caller
    // must add it to a parent.
    return (ActivityPasswardInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_passward_input, null, false, component);
  }

  public static ActivityPasswardInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPasswardInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_passward_input layout for the cast to
    // hold.
    return (ActivityPasswardInputBinding)bind(component, view, R.layout.activity_passward_input);
  }
}
