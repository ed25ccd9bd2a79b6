/*
 * Writes a customer's name, type and address into the three text views of a list row. No view here
 * is looked up by id, so all four views, the root container and the three labels, are found by
 * their binding tags and kept in private fields. Setting the customer or invalidating raises a bit
 * in a shared dirty mask and requests a rebind. executeBindings later takes and clears the mask
 * under the lock and writes all three texts from the current customer.
 */
package pl.seldatix.cerber.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.customer.domain.Customer;

public class CustomerListItemBindingImpl extends CustomerListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because no view is looked up by id; every slot comes from a binding tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Bit 0x1 marks a new customer and bit 0x2 a full refresh; -1 sets every bit, so a fresh row
     * reports pending bindings.
     */
    private long mDirtyFlags = -1L;

    public CustomerListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the root at 0 and the three labels at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomerListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives no views, only a local field count of 0.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tag served only to find its view, so it is cleared once the reference is stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Registers this binding on the root so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the mask rather than adding to it; the 0x3 test in executeBindings
                // treats either bit the same way.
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
        // Any other id returns false without touching the row.
        if (BR.customer == variableId) {
            setCustomer((Customer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCustomer(@Nullable Customer Customer) {
        // Calling this again replaces the customer; the old texts remain on screen until the
        // scheduled pass runs.
        this.mCustomer = Customer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.customer);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field notifications never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a setCustomer that arrives during this pass raise a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        pl.seldatix.cerber.android.customer.domain.Customer customer = mCustomer;
        java.lang.String customerType = null;
        java.lang.String customerAddress = null;
        java.lang.String customerName = null;

        // With a null customer all three texts stay null, so a row bound to null shows empty
        // labels.
        if ((dirtyFlags & 0x3L) != 0 && customer != null) {

                // read customer.getType()
                customerType = customer.getType();
                // read customer.getAddress()
                customerAddress = customer.getAddress();
                // read customer.getName()
                customerName = customer.getName();
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Slot 1 receives the name, slot 2 the type and slot 3 the address.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, customerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, customerType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, customerAddress);
        }
    }
}
