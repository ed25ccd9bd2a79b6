/*
 * Shows the items of one facility with their latest status, taking the facility id from the
 * launching intent. onCreate binds the facility from the local database to the layout, fills the
 * list at once from stored data, then calls refresh. refresh fetches the facility's items and,
 * only after that succeeds, their statuses, and a second success reloads the list from the
 * database. Both requests run without a progress dialog, so the stored list stays in view while
 * they run.
 */
package pl.seldatix.cerber.android.item.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.Collections;
import java.util.List;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.databinding.ActivityItemsBinding;
import pl.seldatix.cerber.android.item.domain.ItemStatusInfo;
import pl.seldatix.cerber.android.json.FacilityItemStatusInfosGetter;
import pl.seldatix.cerber.android.json.FacilityItemsGetter;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.DataBindingListAdapter;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class ItemsActivity extends CerberListActivity {

    /**
     * Sorted backing list of the adapter; each reload replaces it together with the adapter, so
     * clicks read the list currently shown.
     */
    private List<ItemStatusInfo> itemStatuses;

    @InjectExtra("facility_id")
    long facilityId;
    @InjectView(R.id.empty_list_view)
    TextView emptyListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        Facility facility = db.getFacility(facilityId);
        ActivityItemsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_items);
        binding.setFacility(facility);
        getListView().setEmptyView(emptyListView);
        loadItemStatusInfos();
        refresh();
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation carries facilityId in the same "facility_id" extra this screen reads.
        return super.getParentActivityIntent()
                .putExtra("facility_id", facilityId);
    }

    private void loadItemStatusInfos() {
        itemStatuses = db.getItemsWithLastStatus(facilityId);
        // Sorts by ItemStatusInfo's own natural order before a new adapter is built over the list.
        Collections.sort(itemStatuses);
        setListAdapter(new DataBindingListAdapter<>(R.layout.item_info_list_item, BR.itemStatus, this, itemStatuses));
    }

    private void refresh() {
        // The status request is nested in the items handler, so a failed items request skips it
        // and leaves the list as last loaded.
        new FacilityItemsGetter(this, new ResponseHandler<ItemsActivity>() {
            @Override
            public void onStatusOK() {
                ResponseHandler<ItemsActivity> responseHandler = new ResponseHandler<ItemsActivity>() {
                    @Override
                    public void onStatusOK() {
                        loadItemStatusInfos();
                    }
                };
                new FacilityItemStatusInfosGetter(ItemsActivity.this, responseHandler, facilityId).setShowProgressDialog(false).run();
            }
        }, facilityId).setShowProgressDialog(false).run();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes itemStatuses, which is the list the adapter was built from.
        startItemHistoryActivity(itemStatuses.get(position).getItem().getId(), false);
    }
}
