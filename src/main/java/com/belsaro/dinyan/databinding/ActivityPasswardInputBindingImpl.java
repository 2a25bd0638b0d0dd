/*
 * Binds a PasswordInputActivity page to the password layout: the title TextView shows the page's
 * title_2 LiveData, and the back ImageView gets a click listener that calls the page's
 * onClickBack. Changes are tracked as bits in mDirtyFlags: 0x1 when the title LiveData changes,
 * 0x2 when a new page is set, and 0x4 for a full invalidation. setPage and LiveData callbacks set
 * bits and request a rebind. executeBindings reads and clears the bits under the lock, then runs
 * only the blocks whose mask overlaps them. mDirtyFlags is shared by every method here, and each
 * access to it is synchronized on the binding.
 */
package com.belsaro.dinyan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belsaro.dinyan.BR;
import com.belsaro.dinyan.R;

public class ActivityPasswardInputBindingImpl extends ActivityPasswardInputBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: rvImg to 3 and rv to 4. Slots 0 to 2 hold
        // the views that carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvImg, 3);
        sViewsWithIds.put(R.id.rv, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private OnClickListenerImpl mPageOnClickBackAndroidViewViewOnClickListener;

    public ActivityPasswardInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array: 0 is the root LinearLayout, 1 is ivBack, 2 is the
        // title TextView, 3 is rvImg and 4 is rv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPasswardInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only the title LiveData is observed, under local id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tag that mapBindings used to locate each view, so the view's tag is free
        // again.
        this.ivBack.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings pass to apply every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, yet every block in executeBindings runs, because its masks
                // include that bit: 0x4 & 0x7 = 4 and 0x4 & 0x6 = 4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidation until executeBindings clears the flags.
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
            setPage((com.belsaro.dinyan.activity.PasswordInputActivity) variable);
        }
        else {
            // Unknown ids leave the binding untouched and report false, so the caller knows the
            // variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setPage(@Nullable com.belsaro.dinyan.activity.PasswordInputActivity Page) {
        this.mPage = Page;
        synchronized(this) {
            // Bit 0x2 reruns the title block (0x7) and the listener block (0x6) but not the
            // one-time block, since 0x2 & 0x4 = 0.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that property 2 (the page) changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title LiveData registered in executeBindings; any other id is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePageTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePageTitle(androidx.lifecycle.MutableLiveData<java.lang.String> PageTitle, int fieldId) {
        // Only a BR._all notification marks the title dirty. Other field ids return false and
        // trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 selects only the title block. Because 0x1 & 0x6 = 0, the click listener
                    // is not reinstalled.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside one lock means changes that arrive during this
        // pass set fresh bits for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageTitle2GetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> pageTitle2 = null;
        com.belsaro.dinyan.activity.PasswordInputActivity page = mPage;
        com.belsaro.dinyan.databinding.ActivityPasswardInputBindingImpl.OnClickListenerImpl pageOnClickBackAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // When the page is null, pageTitle2 stays null and the TextView text is set to
                // null.
                if (page != null) {
                    // read Page.title_2
                    pageTitle2 = page.getTitle_2();
                }
                // Switches observation at local id 0 to the current page's LiveData; passing null
                // drops any earlier registration.
                updateLiveDataRegistration(0, pageTitle2);

                if (pageTitle2 != null) {
                    // read Page.title_2.getValue()
                    pageTitle2GetValue = pageTitle2.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                if (page != null) {
                    // read (Page::onClickBack)
                    pageOnClickBackAndroidViewViewOnClickListener = ((mPageOnClickBackAndroidViewViewOnClickListener == null) ? (mPageOnClickBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPageOnClickBackAndroidViewViewOnClickListener).setValue(page);
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when bit 0x4 is set (the first bind and each invalidateAll), not on page
            // or title changes.
            com.belsaro.dinyan.jy.ext.AdapterExtKt.clickDefault(this.ivBack, true);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null page the listener variable stays null, so any earlier click listener is
            // removed.
            this.ivBack.setOnClickListener(pageOnClickBackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any title, page or full change and shows the LiveData's current value, or
            // null when there is none.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pageTitle2GetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The page that receives back clicks, replaced on each rebind that finds a page.
         */
        private com.belsaro.dinyan.activity.PasswordInputActivity value;
        /**
         * Returns null for a null page, so the caller installs no listener.
         */
        public OnClickListenerImpl setValue(com.belsaro.dinyan.activity.PasswordInputActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the page's onClickBack.
            this.value.onClickBack(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Page.title_2
        flag 1 (0x2L): Page
        flag 2 (0x4L): null
    flag mapping end*/
}
