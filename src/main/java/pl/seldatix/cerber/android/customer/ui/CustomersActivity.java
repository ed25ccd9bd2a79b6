/*
 * Shows every customer from the local database in a searchable list. Each keystroke in the search
 * field sends the normalized text to the adapter's filter, and tapping a row opens that customer's
 * facilities. The text listener is attached in onCreate and detached in onDestroy.
 */
package pl.seldatix.cerber.android.customer.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

import pl.seldatix.cerber.android.BR;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.StringUtils;
import pl.seldatix.cerber.android.customer.domain.Customer;
import pl.seldatix.cerber.android.ui.CerberListActivity;
import pl.seldatix.cerber.android.ui.DataBindingListAdapter;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.search_list_activity)
public class CustomersActivity extends CerberListActivity {

    @InjectView(R.id.searchET)
    EditText searchET;

    private List<Customer> customers;
    private DataBindingListAdapter<Customer> adapter;

    /**
     * Uses only onTextChanged; the other two callbacks are required by the interface and do
     * nothing.
     */
    private final TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Relies on adapter having been assigned in onCreate before any text change arrives.
            adapter.getFilter().filter(StringUtils.normalizeString(s.toString()));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchET is injected while super.onCreate sets the content view, so the listener can
        // only be attached after that call.
        searchET.addTextChangedListener(filterTextWatcher);
        customers = db.getAllCustomers();
        adapter = new DataBindingListAdapter<>(R.layout.customer_list_item, BR.customer, this,
                customers);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchET.removeTextChangedListener(filterTextWatcher);
    }

    @Override protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the row from the adapter rather than from customers, so the item matches what the
		// adapter currently shows.
		final Customer item = adapter.getItem(position);
		startFacilitiesActivity(item.getId());
	}
}
