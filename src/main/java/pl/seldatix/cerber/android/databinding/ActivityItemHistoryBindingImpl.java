/*
 * Turns an Item into three text labels on the item history screen: its type name, a numbered label
 * and its location. Setting the item or invalidating sets bits in a shared dirty mask under the
 * object's lock and asks for a rebind. The later executeBindings pass takes and clears that mask,
 * derives the texts from the current item and pushes them to the views. The constructor locates
 * every view once through mapBindings, clears the tags it used and starts with everything dirty,
 * so the first pass fills the labels.
 */
package pl.seldatix.cerber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.Item;

public class ActivityItemHistoryBindingImpl extends ActivityItemHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expressions are found by id and stored at these slots,
        // after the tagged views that fill slots 0 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_info, 4);
        sViewsWithIds.put(R.id.addB, 5);
        sViewsWithIds.put(android.R.id.list, 6);
    }
    /**
     * Root RelativeLayout from slot 0, kept privately because the base class has no field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Bit 0x1 means the item changed and bit 0x2 means a full refresh was requested; starting at
     * -1 sets every bit, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityItemHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the four tagged views and the three id-only views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityItemHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the table above: 5 is the add button, 4 the info container and 6 the
        // list, while 1 to 3 are the tagged text views.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ListView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // These tags were needed only to find the views, so they are cleared before the binding's
        // own tag is set on the root.
        this.itemLocationTV.setTag(null);
        this.itemNameTV.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.numberTV.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the views get their first values on the next rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops the item bit, which does no harm because the 0x3
                // mask in executeBindings treats either bit as a reason to rebind everything.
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
        // Any other variable id leaves the binding unchanged and returns false, so the caller can
        // tell this layout does not use it.
        if (BR.item == variableId) {
            setItem((Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable Item Item) {
        // The field is written before the dirty bit is set, so a pass that sees the bit also sees
        // the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so no field
        // notification ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setItem that arrives during this pass
            // sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer itemLocalNumber = null;
        pl.seldatix.cerber.android.item.domain.ItemType itemType = null;
        java.lang.String itemLocationWithNumber = null;
        java.lang.String numberTVResourcesGetStringNumberString = null;
        java.lang.String itemTypeName = null;
        pl.seldatix.cerber.android.item.domain.Item item = mItem;
        int itemTypeOrdinal = 0;

        // With a null item every derived value stays null, except the ordinal, which stays 0.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                        // read item.type
                        itemType = item.getType();
                        // read item.localNumber
                        itemLocalNumber = item.getLocalNumber();
                        // read item.locationWithNumber
                        itemLocationWithNumber = item.getLocationWithNumber();
                }
                // a missing type falls back to the first entry of the type names
                if (itemType != null) {
                        itemTypeOrdinal = itemType.ordinal();
                }
                // For example, a label resource L and local number 12 give the text L followed by
                // " 12".
                numberTVResourcesGetStringNumberString = numberTV.getResources().getString(R.string.number_string) + " " + itemLocalNumber;
                // The ordinal indexes the item_type string array, so the array order must match
                // the declaration order of ItemType; an ordinal of 2 picks the third name.
                itemTypeName = getFromArray(itemNameTV.getResources().getStringArray(R.array.item_type), itemTypeOrdinal);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each adapter call applies the value computed above, including null when no item is
            // set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemLocationTV, itemLocationWithNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemNameTV, itemTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberTV, numberTVResourcesGetStringNumberString);
        }
    }
}
