/*
 * Fills the facility list row. setFacility stores the Facility, sets dirty bit 0x1 and requests a
 * rebind. executeBindings then writes the type and number into one TextView and the address into
 * another. mDirtyFlags is shared between the setter and the pass and is read and written only
 * inside synchronized(this). The constructor maps the three bound views and calls invalidateAll,
 * which sets bit 0x2 and schedules the first pass before any facility is given.
 */
package pl.seldatix.cerber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.customer.domain.Facility;

/**
 * DataBinder impl
 */
public class FacilityListItemBindingImpl extends FacilityListItemBinding {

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

    public FacilityListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of binding slots: the root LinearLayout and two TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FacilityListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the binding tag now that the view is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full rebind. executeBindings treats it like 0x1 because it tests the
            // mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean setFacility or invalidateAll has run since the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 is the id of the facility variable
        if (BR.facility == variableId) {
            // The cast throws if the value isn't a Facility. Null is accepted and gives the empty
            // row described below.
            setFacility((Facility) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFacility(@Nullable Facility Facility) {
        // The field is set before the dirty bit, so the scheduled pass reads the new facility.
        this.mFacility = Facility;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks on this binding for the facility property, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.facility);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock keeps a setFacility made during this
            // pass from being cleared without being applied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String facilityNumber = null;
        java.lang.String facilityTypeAndNumber = null;
        java.lang.String facilityNumberEmptyFacilityNumber = null;
        java.lang.String facilityType = null;
        java.lang.String facilityAddress = null;
        boolean facilityTypeIsNull = false;
        Facility facility = mFacility;
        java.lang.String facilityTypeEmptyFacilityType = null;
        boolean facilityNumberIsNull = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null facility, all three strings stay null. Type and number then both become
            // empty, so the first text is a single space, and the address view receives null.
            if (facility != null) {
                // read facility.number
                facilityNumber = facility.getNumber();
                // read facility.address
                facilityAddress = facility.getAddress();
                // read facility.type
                facilityType = facility.getType();
            }


            // read (facility.type) == (null)
            facilityTypeIsNull = (facilityType) == (null);
            // read (facility.number) == (null)
            facilityNumberIsNull = (facilityNumber) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (facilityTypeIsNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (facilityNumberIsNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read (facility.type) == (null) ? "" : facility.type
            facilityTypeEmptyFacilityType = ((facilityTypeIsNull) ? ("") : (facilityType));
            // read (facility.number) == (null) ? "" : facility.number
            facilityNumberEmptyFacilityNumber = ((facilityNumberIsNull) ? ("") : (facilityNumber));
            // read ((facilityTypeEmptyFacilityType) + (" ")) + (facilityNumberEmptyFacilityNumber)
            facilityTypeAndNumber = (((facilityTypeEmptyFacilityType) + (" ")) + (facilityNumberEmptyFacilityNumber));
        }
        // Worked example: type A and number 12 give "A 12". A null number gives "A " with a
        // trailing space, and a null type gives " 12".
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, facilityTypeAndNumber);
            // The address is written without the null check that type and number get.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, facilityAddress);
        }
    }

    // dirty flag: 0x1 facility changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
