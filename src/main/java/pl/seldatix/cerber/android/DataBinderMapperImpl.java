/*
 * Maps layouts to the data binding classes for nine layouts. getDataBinder turns a layout resource
 * id into a local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the view's tag is
 * exactly "layout/<name>_0" before it builds the matching binding. getLayoutId goes the other way,
 * from tag to resource id, and convertBrIdToString turns binding variable ids into names.
 * collectDependencies adds the base adapters mapper. A new layout needs a constant, an entry in
 * both lookup tables and a switch case.
 */
package pl.seldatix.cerber.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.seldatix.cerber.android.databinding.ActivityItemHistoryBindingImpl;
import pl.seldatix.cerber.android.databinding.ActivityItemsBindingImpl;
import pl.seldatix.cerber.android.databinding.CustomerListItemBindingImpl;
import pl.seldatix.cerber.android.databinding.FacilityHistoryActivityBindingImpl;
import pl.seldatix.cerber.android.databinding.FacilityHistoryListItemBindingImpl;
import pl.seldatix.cerber.android.databinding.FacilityListItemBindingImpl;
import pl.seldatix.cerber.android.databinding.ItemInfoListItemBindingImpl;
import pl.seldatix.cerber.android.databinding.ItemRowView2BindingImpl;
import pl.seldatix.cerber.android.databinding.ItemStatusInfoListItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYITEMHISTORY = 1;

  private static final int LAYOUT_ACTIVITYITEMS = 2;

  private static final int LAYOUT_CUSTOMERLISTITEM = 3;

  private static final int LAYOUT_FACILITYHISTORYACTIVITY = 4;

  private static final int LAYOUT_FACILITYHISTORYLISTITEM = 5;

  private static final int LAYOUT_FACILITYLISTITEM = 6;

  private static final int LAYOUT_ITEMINFOLISTITEM = 7;

  private static final int LAYOUT_ITEMROWVIEW2 = 8;

  private static final int LAYOUT_ITEMSTATUSINFOLISTITEM = 9;

  /**
   * Keys are layout resource ids and values are the local indices above. The capacity of 9 matches
   * the nine layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_item_history, LAYOUT_ACTIVITYITEMHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_items, LAYOUT_ACTIVITYITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_list_item, LAYOUT_CUSTOMERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.facility_history_activity, LAYOUT_FACILITYHISTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.facility_history_list_item, LAYOUT_FACILITYHISTORYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.facility_list_item, LAYOUT_FACILITYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_info_list_item, LAYOUT_ITEMINFOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_row_view2, LAYOUT_ITEMROWVIEW2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_status_info_list_item, LAYOUT_ITEMSTATUSINFOLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0 and falls through to return null, which tells the caller that
    // this mapper has no binding for it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error, thrown as a RuntimeException
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYITEMHISTORY: {
          // Only the "_0" tag is accepted. Any other tag on this layout throws an
          // IllegalArgumentException that names the received value.
          if("layout/activity_item_history_0".equals(tag)) {
            return new ActivityItemHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_item_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYITEMS: {
          if("layout/activity_items_0".equals(tag)) {
            return new ActivityItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_items is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMERLISTITEM: {
          if("layout/customer_list_item_0".equals(tag)) {
            return new CustomerListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FACILITYHISTORYACTIVITY: {
          if("layout/facility_history_activity_0".equals(tag)) {
            return new FacilityHistoryActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for facility_history_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_FACILITYHISTORYLISTITEM: {
          if("layout/facility_history_list_item_0".equals(tag)) {
            return new FacilityHistoryListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for facility_history_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FACILITYLISTITEM: {
          if("layout/facility_list_item_0".equals(tag)) {
            return new FacilityListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for facility_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINFOLISTITEM: {
          if("layout/item_info_list_item_0".equals(tag)) {
            return new ItemInfoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_info_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROWVIEW2: {
          if("layout/item_row_view2_0".equals(tag)) {
            return new ItemRowView2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_row_view2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATUSINFOLISTITEM: {
          if("layout/item_status_info_list_item_0".equals(tag)) {
            return new ItemStatusInfoListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_status_info_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids missing from InnerBrLookup, so callers can receive
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Only one dependency is returned: the mapper from the library's base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Binding variable ids 0 to 5 mapped to their names. Id 0 is "_all", and "history" is the
     * variable that the facility history list rows bind.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "customer");
      sKeys.put(2, "facility");
      sKeys.put(3, "history");
      sKeys.put(4, "item");
      sKeys.put(5, "itemStatus");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, and values are the matching layout
     * resource ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_item_history_0", R.layout.activity_item_history);
      sKeys.put("layout/activity_items_0", R.layout.activity_items);
      sKeys.put("layout/customer_list_item_0", R.layout.customer_list_item);
      sKeys.put("layout/facility_history_activity_0", R.layout.facility_history_activity);
      sKeys.put("layout/facility_history_list_item_0", R.layout.facility_history_list_item);
      sKeys.put("layout/facility_list_item_0", R.layout.facility_list_item);
      sKeys.put("layout/item_info_list_item_0", R.layout.item_info_list_item);
      sKeys.put("layout/item_row_view2_0", R.layout.item_row_view2);
      sKeys.put("layout/item_status_info_list_item_0", R.layout.item_status_info_list_item);
    }
  }
}
