/*
 * Gives typed access to the views of the activity_items layout, which is a facility header with
 * two labels above a list with an empty-state text. It also holds the Facility those labels show.
 * A concrete subclass supplies setFacility and the code that copies the facility into the labels.
 * Instances come from the inflate overloads, which build the layout, or from bind, which wraps a
 * view already inflated from it. All of them go through the data binding library with the
 * activity_items layout id.
 */
package pl.seldatix.cerber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Facility;

public abstract class ActivityItemsBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyListView;

    @NonNull
    public final TextView facilityAddressStartInventoryTV;

    @NonNull
    public final TextView facilityNameStartInventoryTV;

    @NonNull
    public final ListView list;

    /**
     * Last facility passed to setFacility, null until then; getFacility returns it as stored.
     */
    @Bindable
    protected Facility mFacility;

    /**
     * Views arrive already located and cast by the subclass, in parameter order; they are stored
     * once and never replaced.
     */
    protected ActivityItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView emptyListView, TextView facilityAddressStartInventoryTV,
        TextView facilityNameStartInventoryTV, ListView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyListView = emptyListView;
        this.facilityAddressStartInventoryTV = facilityAddressStartInventoryTV;
        this.facilityNameStartInventoryTV = facilityNameStartInventoryTV;
        this.list = list;
    }

    /**
     * Implementations record the facility and schedule a rebind rather than writing to the views
     * directly.
     */
    public abstract void setFacility(@Nullable Facility facility);

    @Nullable
    public Facility getFacility() {
        return mFacility;
    }

    @NonNull
    public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so both overloads inflate the same layout
        // the same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemsBinding>inflateInternal(inflater, R.layout.activity_items, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityItemsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given and nothing is attached; the caller adds the returned root view
        // itself.
        return ViewDataBinding.<ActivityItemsBinding>inflateInternal(inflater, R.layout.activity_items, null, false, component);
    }

    public static ActivityItemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityItemsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_items.
        return (ActivityItemsBinding)bind(component, view, R.layout.activity_items);
    }
}
