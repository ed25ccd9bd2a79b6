/*
 * Gives typed access to the facility history layout, where a pull-to-refresh container holds a
 * facility header, a list and an empty-state text. It also holds the Facility shown in the header.
 * A concrete subclass implements setFacility and copies the facility into the two header labels.
 * Instances are made either by inflating facility_history_activity through one of the inflate
 * overloads or by wrapping a view already inflated from it with bind. Every path ends in the data
 * binding library with that layout id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Facility;

public abstract class FacilityHistoryActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyListView;

    @NonNull
    public final TextView facilityAddressStartInventoryTV;

    @NonNull
    public final TextView facilityNameStartInventoryTV;

    @NonNull
    public final ListView list;

    /**
     * The refresh container is the layout's root view, filled from slot 0 by the subclass.
     */
    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * Last facility given to setFacility, null until one is set.
     */
    @Bindable
    protected Facility mFacility;

    /**
     * Stores the views located by the subclass; they are final and never swapped.
     */
    protected FacilityHistoryActivityBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView emptyListView, TextView facilityAddressStartInventoryTV,
        TextView facilityNameStartInventoryTV, ListView list,
        SwipeRefreshLayout swipeContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyListView = emptyListView;
        this.facilityAddressStartInventoryTV = facilityAddressStartInventoryTV;
        this.facilityNameStartInventoryTV = facilityNameStartInventoryTV;
        this.list = list;
        this.swipeContainer = swipeContainer;
    }

    /**
     * Implementations keep the facility and schedule a rebind instead of updating the labels right
     * away.
     */
    public abstract void setFacility(@Nullable Facility facility);

    @Nullable
    public Facility getFacility() {
        return mFacility;
    }

    @NonNull
    public static FacilityHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so it behaves like the four-argument overload given
        // that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FacilityHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FacilityHistoryActivityBinding>inflateInternal(inflater, R.layout.facility_history_activity, root, attachToRoot, component);
    }

    @NonNull
    public static FacilityHistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FacilityHistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Uses no parent and does not attach, so the caller places the returned root itself.
        return ViewDataBinding.<FacilityHistoryActivityBinding>inflateInternal(inflater, R.layout.facility_history_activity, null, false, component);
    }

    public static FacilityHistoryActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FacilityHistoryActivityBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the view was inflated from facility_history_activity.
        return (FacilityHistoryActivityBinding)bind(component, view, R.layout.facility_history_activity);
    }
}
