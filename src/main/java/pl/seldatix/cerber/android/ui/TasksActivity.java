/*
 * Lists tasks, either for one facility given by the optional facility_id extra or, without that
 * extra, under the open-tasks title with the facility row shown. The list is rebuilt from the
 * database on create and again on every resume. Tapping a task in the general list opens its
 * facility.
 */
package pl.seldatix.cerber.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.domain.Task;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_tasks)
public class TasksActivity extends CerberListActivity {
	@InjectExtra(value = "facility_id", optional = true)
	Long facilityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (facilityId == null) {
			setTitle(R.string.title_activity_tasks_open);
		}
		// onResume follows onCreate, so the first display queries the database twice.
		fetchTasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchTasks();
	}

	private void fetchTasks() {
		// The null id is passed through to db.getTasks for the general list, and showFacility is
		// true exactly in that case.
		TaskAdapter adapter = new TaskAdapter(this, db.getTasks(facilityId), facilityId == null);
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Taps do nothing in a per-facility list.
		if (facilityId == null) {
			Task task = (Task) getListView().getItemAtPosition(position);
			// tasks without a facility are listed too; there is nothing to open for them
			if (task.getFacility() != null) {
				startFacilityActivity(task.getFacility().getId());
			}
		}
	}
}
