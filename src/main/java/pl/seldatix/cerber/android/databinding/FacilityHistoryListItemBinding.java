/*
 * Builds the binding for the facility history row layout. It exposes three of the layout's
 * TextViews as public fields and holds the ReportInfo that the row shows. The inflate overloads
 * create the row from R.layout.facility_history_list_item, under an optional parent, and bind
 * wraps a view already inflated from that layout. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated ones, which call ViewDataBinding directly.
 * setHistory is left to a subclass, and getHistory returns the stored field.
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
import pl.seldatix.cerber.android.database.ReportInfo;

public abstract class FacilityHistoryListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView remarksLabelTV;

  @NonNull
  public final TextView remarksTV;

  @NonNull
  public final TextView reportType;

  /**
   * Holds the row's current report, which is null until setHistory runs. getHistory returns it,
   * and the subclass reads it when it rewrites the views.
   */
  @Bindable
  protected ReportInfo mHistory;

  /**
   * The subclass passes in the three views it found in the inflated layout. _localFieldCount is
   * the number of observable fields the binding watches.
   */
  protected FacilityHistoryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView remarksLabelTV, TextView remarksTV, TextView reportType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.remarksLabelTV = remarksLabelTV;
    this.remarksTV = remarksTV;
    this.reportType = reportType;
  }

  public abstract void setHistory(@Nullable ReportInfo history);

  @Nullable
  public ReportInfo getHistory() {
    return mHistory;
  }

  @NonNull
  public static FacilityHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FacilityHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout. When root is given, it supplies layout params, and the
    // row is added to root only when attachToRoot is true.
    return ViewDataBinding.<FacilityHistoryListItemBinding>inflateInternal(inflater, R.layout.facility_history_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FacilityHistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FacilityHistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root is detached and gets no layout params from a
    // container.
    return ViewDataBinding.<FacilityHistoryListItemBinding>inflateInternal(inflater, R.layout.facility_history_list_item, null, false, component);
  }

  public static FacilityHistoryListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FacilityHistoryListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout mapping returning this binding type for
    // facility_history_list_item.
    return (FacilityHistoryListItemBinding)bind(component, view, R.layout.facility_history_list_item);
  }
}
