/*
 * Drives one keyboard key. setItem stores the KeyBoardData, marks bit 0x1 and asks for a rebind;
 * executeBindings then puts num on the text view. isNumBtn chooses which of the text view and the
 * icon view is visible, and exactly one of them is visible after every pass.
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
 * Binds item.num to the key text; number keys show the text, the delete key (isNumBtn false)
 * shows the icon instead.
 */
public class ItemKeyboardBindingImpl extends ItemKeyboardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 3 is an id lookup; slots 0 to 2 are found through binding tags.
        sViewsWithIds.put(R.id.fl, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The text view and the icon view come from tag slots 1 and 2, not from ids.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ItemKeyboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the two views found by tag, and fl at slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemKeyboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues the first pass even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone also covers item, because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 1 is the id of the "item" variable
        if (1 == variableId) {
            setItem((com.belsaro.dinyan.model.KeyBoardData) variable);
        }
        else {
            // Any other id, such as 2 for page, is refused and reported as false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.belsaro.dinyan.model.KeyBoardData Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps any pending bit, so setting the item before the first pass keeps the
            // initial full rebind queued.
            mDirtyFlags |= 0x1L;
        }
        // Signals BR id 1 to observers of this binding before the rebind is queued.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and then clears under the lock, so a setItem that arrives mid-pass sets a
            // fresh bit and another pass picks it up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemNum = null;
        boolean itemIsNumBtn = false;
        int itemIsNumBtnViewVISIBLEViewGONE = 0;
        int itemIsNumBtnViewGONEViewVISIBLE = 0;
        // Read once, so all three values come from the same item.
        com.belsaro.dinyan.model.KeyBoardData item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, num stays null and isNumBtn stays false, so the key hides the
                // text and shows the icon.
                if (item != null) {
                    // read item.num
                    itemNum = item.getNum();
                    // read item.isNumBtn
                    itemIsNumBtn = item.isNumBtn();
                }
                // read item.isNumBtn ? View.VISIBLE : View.GONE
                itemIsNumBtnViewVISIBLEViewGONE = ((itemIsNumBtn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.isNumBtn ? View.GONE : View.VISIBLE
                itemIsNumBtnViewGONEViewVISIBLE = ((itemIsNumBtn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the text has not changed, so
            // rebinding the same key leaves the view as it is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemNum);
            // GONE rather than INVISIBLE, so the hidden view takes no room in the key.
            this.mboundView1.setVisibility(itemIsNumBtnViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(itemIsNumBtnViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
