/*
 * Builds the binding for the item status row of R.layout.item_info_list_item. It exposes the
 * location TextView as a public field and holds the ItemStatusInfo that the row shows. A subclass
 * implements setItemStatus, and getItemStatus returns the stored field. The inflate overloads
 * create the row from the layout, under an optional parent, and bind wraps a view already inflated
 * from that layout. The overloads without a component argument pass DataBindingUtil's default
 * component on.
 */
package pl.seldatix.cerber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;

public abstract class ItemInfoListItemBinding extends ViewDataBinding {
    /**
     * This is the only view made public; the row's other views stay private to the subclass.
     */
    @NonNull
    public final TextView itemLocationTV;

    /**
     * Null until setItemStatus stores a value.
     */
    @Bindable
    protected ItemStatusInfo mItemStatus;

    /**
     * The subclass passes in the location view it found in the inflated layout.
     */
    protected ItemInfoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView itemLocationTV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLocationTV = itemLocationTV;
    }

    public abstract void setItemStatus(@Nullable ItemStatusInfo itemStatus);

    @Nullable
    public ItemStatusInfo getItemStatus() {
        return mItemStatus;
    }

    @NonNull
    public static ItemInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is given, it supplies layout params, and the row is added to it only when
        // attachToRoot is true.
        return ViewDataBinding.<ItemInfoListItemBinding>inflateInternal(inflater, R.layout.item_info_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static ItemInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemInfoListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // No parent is passed, so the row is returned unattached and without layout params.
        return ViewDataBinding.<ItemInfoListItemBinding>inflateInternal(inflater, R.layout.item_info_list_item, null, false, component);
    }

    public static ItemInfoListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemInfoListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding the layout mapping returns for this layout id.
        return (ItemInfoListItemBinding) bind(component, view, R.layout.item_info_list_item);
    }
}
