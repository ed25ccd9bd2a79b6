/*
 * Builds the binding for the item row layout R.layout.item_row_view2. It exposes the row's
 * RelativeLayout, two ImageViews and three TextViews as public fields and holds the ItemStatus the
 * row shows. A subclass supplies setItemStatus, and getItemStatus returns the stored value. The
 * inflate overloads build the row from the layout, under an optional parent, and bind wraps a view
 * already inflated from it. The overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated ones.
 */
package pl.seldatix.cerber.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.item.domain.ItemStatus;

public abstract class ItemRowView2Binding extends ViewDataBinding {
    /**
     * The public view fields are final and set once by the constructor, so callers can use them
     * directly without findViewById.
     */
    @NonNull
    public final RelativeLayout RelativeLayout1;
    @NonNull
    public final ImageView checkIV;
    @NonNull
    public final TextView itemLocationTV;

    @NonNull
    public final TextView itemNameTV;

    @NonNull
    public final TextView numberTV;

    @NonNull
    public final ImageView trashIV;

    /**
     * Null until a subclass's setItemStatus stores a value.
     */
    @Bindable
    protected ItemStatus mItemStatus;

    /**
     * The subclass passes in the views after locating them in the inflated layout. Argument order
     * matters, because the ImageView and TextView types repeat and a swap would still compile.
     */
    protected ItemRowView2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RelativeLayout RelativeLayout1, ImageView checkIV, TextView itemLocationTV, TextView itemNameTV,
                                  TextView numberTV, ImageView trashIV) {
        super(_bindingComponent, _root, _localFieldCount);
        this.RelativeLayout1 = RelativeLayout1;
        this.checkIV = checkIV;
        this.itemLocationTV = itemLocationTV;
        this.itemNameTV = itemNameTV;
        this.numberTV = numberTV;
        this.trashIV = trashIV;
    }

    /**
     * Declared abstract, so a subclass decides how storing the status refreshes the views.
     */
    public abstract void setItemStatus(@Nullable ItemStatus itemStatus);

    @Nullable
    public ItemStatus getItemStatus() {
        return mItemStatus;
    }

    @NonNull
    public static ItemRowView2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRowView2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout params, and the caller adds the
        // row to a container itself.
        return ViewDataBinding.<ItemRowView2Binding>inflateInternal(inflater, R.layout.item_row_view2, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRowView2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRowView2Binding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        // Inflates without a parent, so the returned root has no layout params from a container.
        return ViewDataBinding.<ItemRowView2Binding>inflateInternal(inflater, R.layout.item_row_view2, null, false, component);
    }

    public static ItemRowView2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRowView2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the layout mapping returns an ItemRowView2Binding for this layout id.
        return (ItemRowView2Binding) bind(component, view, R.layout.item_row_view2);
    }
}
