/*
 * Exposes the views of the item history layout as public fields and holds the Item shown in them.
 * It serves as the base that a concrete subclass completes with setItem and its own binding logic.
 * Callers get an instance either by inflating the layout through one of the inflate overloads or
 * by wrapping an already inflated view with bind. Every overload ends in the data binding library
 * with the activity_item_history layout id. The view fields are fixed at construction, while mItem
 * changes only through the subclass setter.
 */
package pl.seldatix.cerber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.Item;

public abstract class ActivityItemHistoryBinding extends ViewDataBinding {
    @NonNull
    public final Button addB;

    @NonNull
    public final LinearLayout itemInfo;

    @NonNull
    public final TextView itemLocationTV;

    @NonNull
    public final TextView itemNameTV;

    @NonNull
    public final ListView list;

    @NonNull
    public final TextView numberTV;

    /**
     * Last Item passed to setItem; null until one is set, and returned unchanged by getItem.
     */
    @Bindable
    protected Item mItem;

    /**
     * Receives the views already located and cast by the subclass, in parameter order; the local
     * field count tells the base class how many observable objects it may track.
     */
    protected ActivityItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button addB, LinearLayout itemInfo, TextView itemLocationTV, TextView itemNameTV,
        ListView list, TextView numberTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addB = addB;
        this.itemInfo = itemInfo;
        this.itemLocationTV = itemLocationTV;
        this.itemNameTV = itemNameTV;
        this.list = list;
        this.numberTV = numberTV;
    }

    /**
     * Implementations store the item and schedule a rebind rather than updating the views at once.
     */
    public abstract void setItem(@Nullable Item item);

    @Nullable
    public Item getItem() {
        return mItem;
    }

    @NonNull
    public static ActivityItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, so the result matches the four-argument overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityItemHistoryBinding>inflateInternal(inflater, R.layout.activity_item_history, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return ViewDataBinding.<ActivityItemHistoryBinding>inflateInternal(inflater, R.layout.activity_item_history, null, false, component);
    }

    public static ActivityItemHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityItemHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_item_history.
        return (ActivityItemHistoryBinding)bind(component, view, R.layout.activity_item_history);
    }
}
