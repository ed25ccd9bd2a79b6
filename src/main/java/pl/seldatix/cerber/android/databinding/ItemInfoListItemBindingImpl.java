/*
 * Fills the item status row from an ItemStatusInfo and the Item it holds. setItemStatus stores the
 * status, sets dirty bit 0x1 and requests a rebind, and executeBindings reads both objects and
 * writes four TextViews. Those texts are the item's location with number, the type name looked up
 * in R.array.item_type by the type's ordinal, the local number as a string, and a last-scan line.
 * mDirtyFlags is shared by the setter and the pass and is touched only inside synchronized(this).
 * invalidateAll, called from the constructor, sets bit 0x2, so the row is filled once even without
 * a status.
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
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.item.domain.ItemType;

/**
 * DataBinder impl
 */
public class ItemInfoListItemBindingImpl extends ItemInfoListItemBinding {

    /**
     * Both are null, so views are found only by their binding tags: there are no included layouts
     * and no views located purely by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemInfoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 binding slots: the root LinearLayout and four TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemInfoListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the public location view. Slots 0, 1, 2 and 4 stay private to this class.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
        );
        this.itemLocationTV.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Must run after the fields are assigned, because the pass it schedules writes to them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 replaces any pending bits, and on its own it forces all four texts to be
            // rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means setItemStatus or invalidateAll has not been applied yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the id of the itemStatus variable
        if (BR.itemStatus == variableId) {
            // Throws ClassCastException for a value of another type. Null is accepted.
            setItemStatus((ItemStatusInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemStatus(@Nullable ItemStatusInfo ItemStatus) {
        // The field is assigned before the dirty bit, so the scheduled pass reads this value.
        this.mItemStatus = ItemStatus;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks on this binding that itemStatus changed, then schedules executeBindings.
        notifyPropertyChanged(BR.itemStatus);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (the local field count is 0), so no field change ever dirties this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setItemStatus made during the
            // writes below keeps its bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemStatusItemLocationWithNumber = null;
        java.lang.Object itemStatusItemLocalNumber = null;
        java.lang.String itemStatusItemLocalNumberString = null;
        java.lang.String itemStatusItemTypeName = null;
        ItemType itemStatusItemType = null;
        int itemStatusItemTypeOrdinal = 0;
        java.lang.String itemStatusFormattedScanTime = null;
        java.lang.String mboundView4AndroidResourcesGetStringLastScanAndItemStatusFormattedScanTi = null;
        Item itemStatusItem = null;
        android.content.res.Resources mboundView4Resources = null;
        ItemStatusInfo itemStatus = mItemStatus;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null status leaves the scan time and the item null. The later steps still run with
            // those nulls.
            if (itemStatus != null) {
                // read itemStatus.formattedScanTime
                itemStatusFormattedScanTime = itemStatus.getFormattedScanTime();
                // read itemStatus.item
                itemStatusItem = itemStatus.getItem();
            }
            // read @string/last_scan
            mboundView4Resources = mboundView4.getResources();
            // The resource label and the colon are built on every pass, even when the status is
            // null.
            mboundView4AndroidResourcesGetStringLastScanAndItemStatusFormattedScanTi = (((mboundView4Resources.getString(R.string.last_scan))) + (": "));


            // read @string/last_scan + ": " + itemStatus.formattedScanTime
            mboundView4AndroidResourcesGetStringLastScanAndItemStatusFormattedScanTi = ((mboundView4AndroidResourcesGetStringLastScanAndItemStatusFormattedScanTi) + (itemStatusFormattedScanTime));


            // A null item leaves the location, local number and type null, so the ordinal falls
            // back to 0.
            if (itemStatusItem != null) {
                // read itemStatus.item.locationWithNumber
                itemStatusItemLocationWithNumber = itemStatusItem.getLocationWithNumber();
                // read itemStatus.item.localNumber
                itemStatusItemLocalNumber = itemStatusItem.getLocalNumber();
                // read itemStatus.item.type
                itemStatusItemType = itemStatusItem.getType();
            }


            // read ("") + (itemStatus.item.localNumber)
            itemStatusItemLocalNumberString = ("") + (itemStatusItemLocalNumber);


            // read itemStatus.item.type.ordinal(), 0 without a type
            itemStatusItemTypeOrdinal = itemStatusItemType != null ? itemStatusItemType.ordinal() : 0;
            // read @array/item_type[itemStatus.item.type.ordinal()]
            itemStatusItemTypeName = getFromArray(mboundView1.getResources().getStringArray(R.array.item_type), itemStatusItemTypeOrdinal);
        }
        // Worked example: local number 7 becomes "7", and a type with ordinal 2 selects the third
        // entry of item_type. String concatenation turns a null local number or a null scan time
        // into the text null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemLocationTV, itemStatusItemLocationWithNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemStatusItemTypeName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemStatusItemLocalNumberString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidResourcesGetStringLastScanAndItemStatusFormattedScanTi);
        }
    }

    // dirty flag: 0x1 itemStatus changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
