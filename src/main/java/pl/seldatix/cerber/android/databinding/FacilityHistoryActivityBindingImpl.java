/*
 * Binds a Facility to the header of the facility history screen, writing its type-and-number text
 * and its address to two labels. setFacility or invalidateAll sets a bit in a shared dirty mask
 * under the object's lock and requests a rebind. executeBindings later takes and clears the mask,
 * reads the facility once and sets both labels. The refresh container, list and empty-state text
 * are located here but get no bound values.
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
import pl.seldatix.cerber.android.customer.domain.Facility;

public class FacilityHistoryActivityBindingImpl extends FacilityHistoryActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The list and the empty-state text are found by id into slots 3 and 4, after the tagged
        // root and the two labels at 0 to 2.
        sViewsWithIds.put(android.R.id.list, 3);
        sViewsWithIds.put(R.id.empty_list_view, 4);
    }
    /**
     * Bit 0x1 is a new facility and bit 0x2 a full refresh; starting at -1 keeps a binding pending
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FacilityHistoryActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the three tagged views and the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FacilityHistoryActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes swipeContainer, so no separate root field is needed here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ListView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // The tags served only the lookup, so they are cleared before the root receives this
        // binding's tag.
        this.facilityAddressStartInventoryTV.setTag(null);
        this.facilityNameStartInventoryTV.setTag(null);
        this.swipeContainer.setTag(null);
        setRootTag(root);
        // Queues the first pass so the labels are written even if no facility is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Other variable ids are ignored and reported with false.
        if (BR.facility == variableId) {
            setFacility((Facility) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFacility(@Nullable Facility Facility) {
        // The new value is stored before the dirty bit is set, so the next pass reads it.
        this.mFacility = Facility;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.facility);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step keeps a facility set during this pass from
            // being dropped.
            mDirtyFlags = 0;
        }
        pl.seldatix.cerber.android.customer.domain.Facility facility = mFacility;
        java.lang.String facilityTypeAndNumber = null;
        java.lang.String facilityGetAddress = null;

        // A null facility leaves both texts null, which clears the labels.
        if ((dirtyFlags & 0x3L) != 0 && facility != null) {

                // read facility.typeAndNumber()
                facilityTypeAndNumber = facility.typeAndNumber();
                // read facility.getAddress()
                facilityGetAddress = facility.getAddress();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both labels are rewritten whenever either bit was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.facilityAddressStartInventoryTV, facilityGetAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.facilityNameStartInventoryTV, facilityTypeAndNumber);
        }
    }
}
