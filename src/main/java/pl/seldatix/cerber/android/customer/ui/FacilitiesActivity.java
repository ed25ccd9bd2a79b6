/*
 * Lists the facilities of the customer whose id arrives in the "customerId" intent extra. The list
 * is sorted with SmartByNumberComparator before display, filtered by the normalized search text as
 * the user types, and opens the chosen facility when a row is tapped. The text listener is
 * attached in onCreate and removed in onDestroy.
 */
package pl.seldatix.cerber.android.customer.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.StringUtils;
import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.DataBindingListAdapter;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.search_list_activity)
public class FacilitiesActivity extends CerberListActivity {

    /**
     * Filled by RoboGuice from the launching intent's "customerId" extra before onCreate's body
     * runs.
     */
    @InjectExtra("customerId")
    Long customerId;

    @InjectView(R.id.searchET)
    EditText searchET;

    private DataBindingListAdapter<Facility> adapter;

    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filtering works on the adapter's contents, which start in the sorted order set up in
            // onCreate.
            adapter.getFilter().filter(StringUtils.normalizeString(s.toString()));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Facility> facilities = db.findFacilitiesByCustomerId(customerId);
        // Sorting before the adapter is built makes the unfiltered list run numerically, for
        // example "2" before "10", with non-numeric numbers last.
        Collections.sort(facilities, new Facility.SmartByNumberComparator());
        // The listener goes on only after super.onCreate, which injects searchET.
        searchET.addTextChangedListener(filterTextWatcher);
        adapter = new DataBindingListAdapter<>(R.layout.facility_list_item,
                BR.facility, this, facilities);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchET.removeTextChangedListener(filterTextWatcher);
    }

    @Override protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the row from the adapter, so the position follows the adapter's current contents
		// rather than the original list.
		final Facility item = adapter.getItem(position);
		startFacilityActivity(item.getId());
	}
}
