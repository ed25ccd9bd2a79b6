/*
 * Lists the report history of one facility, whose id comes from the "facility_id" extra. onCreate
 * binds the layout and sets the facility on it. It then wires swipe-to-refresh and the empty view,
 * fills the list from the local database, and starts a server fetch. When the fetch reports OK,
 * the list is rebuilt from the database, and the refresh spinner stops on every response.
 * Swipe-to-refresh works only while the list is scrolled to its top.
 */
package pl.seldatix.cerber.android;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import pl.seldatix.cerber.android.databinding.FacilityHistoryActivityBinding;
import pl.seldatix.cerber.android.json.DataProcessingStatus;
import pl.seldatix.cerber.android.json.FacilityReportInfosGetter;
import pl.seldatix.cerber.android.json.response.JSendResponseData;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.DataBindingListAdapter;

import roboguice.inject.InjectExtra;

public class FacilityHistoryActivity extends CerberListActivity implements SwipeRefreshLayout.OnRefreshListener {

    TextView emptyListView;

    @InjectExtra("facility_id")
    long facilityId;
    SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacilityHistoryActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.facility_history_activity);
        binding.setFacility(db.getFacility(facilityId));

        emptyListView = binding.emptyListView;
        swipeContainer =  binding.swipeContainer;
        swipeContainer.setOnRefreshListener(this);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull to refresh можно использовать только если пользователь находится сверху списка
                int topRowVerticalPosition =
                        (getListView() == null || getListView().getChildCount() == 0) ? 0 :
                                getListView().getChildAt(0).getTop();
                // Example: if the first visible row is 0 and its top is at 0, pulling refreshes.
                // If its top is at -15, the gesture scrolls the list instead. An empty list has no
                // children, so top counts as 0 and pulling stays enabled.
                swipeContainer.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
            }
        });
        getListView().setEmptyView(emptyListView);

        // Whether local rows already exist becomes the interruptable argument of the first fetch,
        // while a manual refresh always passes false.
        boolean hasData = loadReportInfos();
        loadData(hasData);
    }

    private boolean loadReportInfos() {
        List reportInfos = db.getFacilityReportInfos(facilityId);
        // Each call builds a new adapter, with every row bound to the BR.history variable of
        // facility_history_list_item.
        setListAdapter(new DataBindingListAdapter<>(R.layout.facility_history_list_item, BR.history, this, reportInfos));
        // True when the database already holds rows for this facility.
        return !reportInfos.isEmpty();
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    private void loadData(boolean interruptable) {
        // The swipe spinner is the only progress indicator, because the request's progress dialog
        // is turned off below.
        swipeContainer.setRefreshing(true);
        new FacilityReportInfosGetter(this, new ResponseHandler<FacilityHistoryActivity>(){
            @Override
            public void onStatusOK() {
                // Reads the facility's rows from the database again and replaces the adapter.
                loadReportInfos();
            }

            @Override
            public void onResponse(DataProcessingStatus jsonProcessingStatus, JSendResponseData jSendResponse) {
                // The finally block stops the spinner even when the base handler throws.
                try {
                    super.onResponse(jsonProcessingStatus, jSendResponse);
                } finally {
                    swipeContainer.setRefreshing(false);
                }
            }
        }, facilityId, interruptable).setShowProgressDialog(false).run();
    }
}
