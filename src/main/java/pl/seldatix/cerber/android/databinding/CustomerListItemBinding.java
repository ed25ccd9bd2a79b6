/*
 * Base binding for one row of the customer list, holding the Customer the row shows. Unlike the
 * screen bindings, it exposes no view fields. A concrete subclass implements setCustomer and the
 * view updates. Rows are created through the inflate overloads or by bind on a view already
 * inflated from the layout, and each path passes the customer_list_item layout id to the data
 * binding library.
 */
package pl.seldatix.cerber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Customer;

public abstract class CustomerListItemBinding extends ViewDataBinding {
    /**
     * Customer last given to setCustomer; null until one is set.
     */
    @Bindable
    protected Customer mCustomer;

    /**
     * No views are passed because the subclass keeps its own private references to them.
     */
    protected CustomerListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setCustomer(@Nullable Customer customer);

    @Nullable
    public Customer getCustomer() {
        return mCustomer;
    }

    @NonNull
    public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CustomerListItemBinding>inflateInternal(inflater, R.layout.customer_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CustomerListItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates without a parent, so any layout parameters must come from the container the row
        // is later added to.
        return ViewDataBinding.<CustomerListItemBinding>inflateInternal(inflater, R.layout.customer_list_item, null, false, component);
    }

    public static CustomerListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomerListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view comes from customer_list_item.
        return (CustomerListItemBinding)bind(component, view, R.layout.customer_list_item);
    }
}
