/*
 * Keeps one pending-work bitmask, mDirtyFlags, guarded by synchronizing on this binding.
 * setItemStatus and invalidateAll set bits in it and ask for a rebind. Later, executeBindings
 * takes and clears the mask, reads the three texts from the bound ItemStatusInfo, and writes them
 * to the row's TextViews. The constructor calls invalidateAll, so the row gets its first full bind
 * even if no item is ever set.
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
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;

/**
 * Fills one row of the item history: scan time, worker and remarks of the bound ItemStatusInfo.
 */
public class ItemStatusInfoListItemBindingImpl extends ItemStatusInfoListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Every view is reached through binding tags, so no id lookup table is needed.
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
    private final android.widget.TextView mboundView3;

    public ItemStatusInfoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: 0 root, 1 scan time, 2 worker, 3 remarks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemStatusInfoListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; with none, onFieldChange has nothing to
        // watch.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag drops the binding marker that mapBindings matched on.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view, so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; any pending bit is replaced, and executeBindings treats 0x1
            // and 0x2 alike through its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters and executeBindings use, so a half-done update is
        // never seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that this layout has no variable with that id.
        boolean variableSet = true;
        // 5 is the id of the itemStatus variable
        if (BR.itemStatus == variableId) {
            setItemStatus((ItemStatusInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemStatus(@Nullable ItemStatusInfo ItemStatus) {
        this.mItemStatus = ItemStatus;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change first; requestRebind then schedules executeBindings rather
        // than running it here.
        notifyPropertyChanged(BR.itemStatus);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying the flags and zeroing them under the lock means a setItemStatus arriving
        // mid-bind sets a fresh bit and gets another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemStatusFormattedScanTime = null;
        java.lang.String itemStatusWorker = null;
        java.lang.String itemStatusRemarks = null;
        java.lang.String mboundView3RemarksText = null;
        ItemStatusInfo itemStatus = mItemStatus;

        // The mask covers both bits; the field's initial all-ones value also passes, so a bind
        // before invalidateAll still writes everything.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null itemStatus all three texts stay null, which empties the row.
            if (itemStatus != null) {
                // read itemStatus.formattedScanTime
                itemStatusFormattedScanTime = itemStatus.getFormattedScanTime();
                // read itemStatus.worker
                itemStatusWorker = itemStatus.getWorker();
                // read itemStatus.remarks
                itemStatusRemarks = itemStatus.getRemarks();
            }

            // read remarks not empty ? @string/remarks + ": " + remarks : ""
            mboundView3RemarksText = ((itemStatusRemarks != null && !itemStatusRemarks.isEmpty())
                    ? (mboundView3.getResources().getString(R.string.remarks) + ": " + itemStatusRemarks) : (""));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null text shows as empty. For example, remarks "cracked" give the remarks label
            // followed by ": cracked", while null or "" remarks give "".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemStatusFormattedScanTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemStatusWorker);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, mboundView3RemarksText);
        }
    }

    // dirty flag: 0x1 itemStatus changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
