/*
 * Builds the binding for the facility list row. It holds the Facility the row shows and offers
 * inflate and bind factories for R.layout.facility_list_item. None of the layout's views are
 * exposed as fields, so callers change the row only through setFacility, which a subclass
 * implements. The overloads without a component argument pass DataBindingUtil's default component
 * to the deprecated overloads, which call ViewDataBinding directly.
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
import pl.seldatix.cerber.android.customer.domain.Facility;

public abstract class FacilityListItemBinding extends ViewDataBinding {
  /**
   * Holds the current facility, which is null until setFacility runs. getFacility returns it.
   */
  @Bindable
  protected Facility mFacility;

  /**
   * Takes no view parameters, because the subclass keeps all of the row's views private.
   */
  protected FacilityListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFacility(@Nullable Facility facility);

  @Nullable
  public Facility getFacility() {
    return mFacility;
  }

  @NonNull
  public static FacilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FacilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies layout params, and it receives the inflated row only if
    // attachToRoot is true.
    return ViewDataBinding.<FacilityListItemBinding>inflateInternal(inflater, R.layout.facility_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FacilityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FacilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<FacilityListItemBinding>inflateInternal(inflater, R.layout.facility_list_item, null, false, component);
  }

  public static FacilityListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FacilityListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (FacilityListItemBinding)bind(component, view, R.layout.facility_list_item);
  }
}
