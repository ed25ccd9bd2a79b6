/*
 * Abstract data-binding base for the item_status_info_list_item layout, holding one bindable
 * ItemStatusInfo that a generated subclass pushes into the views through setItemStatus. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with this
 * layout id, and the non-deprecated overloads pass DataBindingUtil's default component.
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
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;

public abstract class ItemStatusInfoListItemBinding extends ViewDataBinding {
  @Bindable
  protected ItemStatusInfo mItemStatus;

  /**
   * No view references are held here, only the root and the count of observed local fields.
   */
  protected ItemStatusInfoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @Nullable
  public ItemStatusInfo getItemStatus() {
    return mItemStatus;
  }

  public abstract void setItemStatus(@Nullable ItemStatusInfo itemStatus);
  @NonNull
  public static ItemStatusInfoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemStatusInfoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on this layout id producing a binding of this type; parent and attachToRoot
    // behave as in LayoutInflater.
    return (ItemStatusInfoListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_status_info_list_item, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemStatusInfoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemStatusInfoListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached view tree.
    return (ItemStatusInfoListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_status_info_list_item, null, false, bindingComponent);
  }
  @NonNull
  public static ItemStatusInfoListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static ItemStatusInfoListItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Builds the binding for a view already inflated from this layout.
    return (ItemStatusInfoListItemBinding)bind(bindingComponent, view, R.layout.item_status_info_list_item);
  }
}
