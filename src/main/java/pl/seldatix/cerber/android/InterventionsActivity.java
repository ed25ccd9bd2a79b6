/*
 * Lists intervention requests for the logged-in user, narrowed to one facility when a facility id
 * is passed, and opens a detail screen for the tapped request. onCreate reads the facility id, and
 * getInterventions loads the requests into list while building one row map per request. A
 * SimpleAdapter binds each map's date, client and facility values to the row's three text views.
 * onListItemClick depends on list and mapList keeping the same order to find the tapped request,
 * then copies its fields into the detail intent.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.seldatix.cerber.android.database.InterventionRequest;
import pl.seldatix.cerber.android.ui.CerberListActivity;

public class InterventionsActivity extends CerberListActivity {

	/**
	 * -1 means no facility was given, and getInterventions then calls the overload that takes only
	 * the login.
	 */
	private long facility_id;
	/**
	 * Requests in the same order as their row maps in mapList, so one index serves both.
	 */
	private List<InterventionRequest> list;
	private SimpleAdapter adapter = null;

	List<Map<String, String>> mapList;

	/**
	 * Keys shared by every row map and the adapter's from-array; a key must match in both places
	 * for its value to reach a text view.
	 */
	private final String DATE = "date";
	private final String CLIENT_NAME = "client_name";
	private final String FACILITY_NAME = "facility_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Falls back to -1 when the starting intent has no facility_id extra.
		facility_id = getIntent().getLongExtra("facility_id", -1);

		ListView listView = getListView();
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With text filtering on, a row's position can differ from its index in list, which is why
		// onListItemClick searches mapList.
		listView.setTextFilterEnabled(true);
		mapList = getInterventions();
		// From-keys and view ids pair by position: DATE goes to dateTV, CLIENT_NAME to
		// clientNameTV and FACILITY_NAME to facilityNameTV.
		adapter = new SimpleAdapter(this, mapList,
				R.layout.intervention_request_row, new String[] { DATE,
						CLIENT_NAME, FACILITY_NAME }, new int[] {
						R.id.dateTV,
						R.id.clientNameTV,
						R.id.facilityNameTV,
						});
		setListAdapter(adapter);
	}

	/**
	 * Builds one row map per request, in the same order as list, so a map's index in mapList is
	 * also an index into list. A null result from the database gives an empty list.
	 */
	private List<Map<String, String>> getInterventions() {

		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		if (facility_id == -1)
			list = db.getInterventionRequests(getLogin());
		else
			list = db.getInterventionRequests(getLogin(), facility_id);

		if (list == null)
			return items;

		for (InterventionRequest d : list) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(DATE, d.getFormattedDate());
			map.put(CLIENT_NAME, d.getCustomer().shortOrFullName());

			map.put(FACILITY_NAME, d.getFacility().typeAndNumber());

			items.add(map);
		}

		return items;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// A text filter leaves fewer rows, so the row's own map is found in mapList, whose order is
		// that of list.
		InterventionRequest interventionRequest = list.get(Iterables.indexOf(mapList, row -> row == l.getItemAtPosition(position)));
		Intent intent = new Intent(this, InterventionRequestActivity.class);
		intent.putExtra("facility_id", interventionRequest.getFacility().getId());
		intent.putExtra("date", interventionRequest.getFormattedDate());
		intent.putExtra("client_name", interventionRequest.getCustomer().shortOrFullName());
		intent.putExtra("facility_name", interventionRequest.getFacility().typeAndNumber());
		intent.putExtra("facility_address", StringUtils.nullSafeString(interventionRequest.getFacility().getAddress()));
		intent.putExtra("reporter_name", interventionRequest.getName());
		intent.putExtra("reporter_phone", interventionRequest.getPhoneNumber());
		intent.putExtra("message", interventionRequest.getMessage());
		startActivity(intent);
	}
}
