/*
 * Connects the twelve views of the handsel fragment layout to FragmentHandselBinding. The public
 * constructor lets mapBindings fill a twelve-slot array. The private constructor passes slots 1 to
 * 11 to the parent as typed views, keeps slot 0 as the root, then lets invalidateAll queue a first
 * pass. Since each pass only clears mDirtyFlags, every rebind just marks the binding clean.
 */
package com.belsaro.dinyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.R;

/**
 * Has no expressions: the views are found by id and the page variable is only stored.
 */
public class FragmentHandselBindingImpl extends FragmentHandselBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 11 are id lookups; slot 0 is the root found by its tag.
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.btn, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.iv_gz, 4);
        sViewsWithIds.put(R.id.ll_1, 5);
        sViewsWithIds.put(R.id.ll_2, 6);
        sViewsWithIds.put(R.id.tv_qy, 7);
        sViewsWithIds.put(R.id.tv_step, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.tv_vip, 10);
        sViewsWithIds.put(R.id.tv_zzfl, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentHandselBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: the root plus the eleven ids registered above, so slot 11 must
        // fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentHandselBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are watched, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag only served to find this view while mapping, so it is cleared once the field
        // holds the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the catch-all 0x2 rather than adding to the bits already
                // there.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * mDirtyFlags starts with every bit set, so this reports pending from construction until the
     * first executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        // The same lock guards every read and write of the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "page" variable
        if (2 == variableId) {
            setPage((com.belsaro.dinyan.fragment.HandselFragment) variable);
        }
        else {
            // Id 1, the item variable, and any other id are refused with false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setPage(@Nullable com.belsaro.dinyan.fragment.HandselFragment Page) {
        // Only stores the fragment. No dirty bit is set and no rebind is queued, because no
        // expression reads page.
        this.mPage = Page;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings stays false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): page
        flag 1 (0x2L): null
    flag mapping end*/
}
