/*
 * Binds one ItemStatus to a six-view row: a check icon from the state's image resource, the item
 * location, a type name taken from a string array by enum ordinal, a prefixed local number, and a
 * trash icon shown only for newly added items. Setting the status raises dirty bit 0x1 and
 * requests a rebind; executeBindings later takes and clears the dirty bits under the lock and
 * writes every view in one pass. The constructor clears the view tags and calls invalidateAll, so
 * the first pass fills the views even before any status is set.
 */
package pl.seldatix.cerber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;

public class ItemRowView2BindingImpl extends ItemRowView2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ItemRowView2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects six views; with no includes and no id map, each view is found by
        // its binding tag, and the private constructor casts slots 0 to 5 into the order the
        // superclass expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemRowView2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the tags mapBindings used to locate each view.
        this.RelativeLayout1.setTag(null);
        this.checkIV.setTag(null);
        this.itemLocationTV.setTag(null);
        this.itemNameTV.setTag(null);
        this.numberTV.setTag(null);
        this.trashIV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh marker; plain assignment replaces any pending bits,
                // and since executeBindings tests 0x3, this bit alone makes it rewrite every view.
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
        // Only the itemStatus variable id is accepted; any other id returns false without changing
        // anything.
        if (BR.itemStatus == variableId) {
            setItemStatus((pl.seldatix.cerber.android.item.domain.ItemStatus) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemStatus(@Nullable pl.seldatix.cerber.android.item.domain.ItemStatus ItemStatus) {
        // The field is written outside the lock and only the flag under it; notifyPropertyChanged
        // informs listeners, then requestRebind schedules executeBindings.
        this.mItemStatus = ItemStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemStatus);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside an ItemStatus are not picked up
        // until setItemStatus is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setItemStatus call arriving during this
            // pass raises a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        pl.seldatix.cerber.android.item.domain.ItemStatus itemStatus = mItemStatus;
        java.lang.Integer itemNumber = null;
        java.lang.String itemLocation = null;
        int itemStatusStateImageResource = 0;
        java.lang.String itemStatusItemTypeName = null;
        boolean itemStatusIsNewAdded = false;
        pl.seldatix.cerber.android.item.domain.ItemState itemStatusState = null;
        java.lang.String itemStatusItemNumberView = null;
        int trashIVAndroidVisibility = 0;
        pl.seldatix.cerber.android.item.domain.Item itemStatusItem = null;
        pl.seldatix.cerber.android.item.domain.ItemType itemStatusItemType = null;

        // 0x3 covers both a new status (0x1) and a full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                if (itemStatus != null) {
                    // read itemStatus.state
                    itemStatusState = itemStatus.getState();
                    // read itemStatus.newAdded
                    itemStatusIsNewAdded = itemStatus.isNewAdded();
                    // read itemStatus.item
                    itemStatusItem = itemStatus.getItem();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    // Bits 0x4 and 0x8 are set only in the local copy.
                    if (itemStatusIsNewAdded) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read itemStatus.state.imageResource
                    if (itemStatusState != null) {
                        // Stays 0 when the status or its state is null.
                        itemStatusStateImageResource = itemStatusState.getImageResource();
                    }
                if ((dirtyFlags & 0x3L) != 0) {
                    // read trashIVAndroidVisibility = itemStatusIsNewAdded ? View.VISIBLE : View.GONE
                    trashIVAndroidVisibility = itemStatusIsNewAdded ? android.view.View.VISIBLE : android.view.View.GONE;
                }

                // With a null item, itemNumber stays null and string concatenation makes the
                // number text the prefix followed by " null".
                if (itemStatusItem != null) {
                    // read itemStatus.item.location
                    itemLocation = itemStatusItem.getLocation();
                    // read itemStatus.item.localNumber
                    itemNumber = itemStatusItem.getLocalNumber();
                    // read itemStatus.item.type
                    itemStatusItemType = itemStatusItem.getType();
                }
                    // read numberTV.getResources().getString(R.string.number_string) + " " + itemStatus.item.localNumber
                    itemStatusItemNumberView = numberTV.getResources().getString(R.string.number_string) + " " + itemNumber;
                    // read @array/item_type at itemStatus.item.type.ordinal(), index 0 without a type
                    itemStatusItemTypeName = getFromArray(itemNameTV.getResources().getStringArray(R.array.item_type), itemStatusItemType != null ? itemStatusItemType.ordinal() : 0);
        }
        // Views are written only when bit 0x1 or 0x2 was set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.checkIV.setImageResource(itemStatusStateImageResource);
            TextViewBindingAdapter.setText(this.itemLocationTV, itemLocation);
            TextViewBindingAdapter.setText(this.itemNameTV, itemStatusItemTypeName);
            TextViewBindingAdapter.setText(this.numberTV, itemStatusItemNumberView);
            this.trashIV.setVisibility(trashIVAndroidVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemStatus
        flag 1 (0x2L): null
        flag 2 (0x4L): itemStatus.newAdded ? View.VISIBLE : View.GONE
        flag 3 (0x8L): itemStatus.newAdded ? View.VISIBLE : View.GONE
    flag mapping end*/
}
