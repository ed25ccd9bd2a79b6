/*
 * Fetches the task list of one facility and stores it locally. run() requests
 * "facilities/{id}/tasks", and additionalDataProcess parses the reply, links each task to that
 * facility and upserts the list.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class TaskGetter extends HttpGetter {

    private Long facilityId;

	public TaskGetter(Activity context, AResponseHandler responseHandler, Long facilityId) {
		super(context, responseHandler);
		this.facilityId = facilityId;
	}

	@Override
	protected boolean additionalDataProcess(String data) {
		try {
			List<Task> tasks = JSONManager.getTasksFromGSON(data);
            for (Task task : tasks) {
                // Every task gets a new Facility built from this getter's id, so the stored tasks
                // point to the requested facility.
                task.setFacility(new Facility(facilityId));
            }
			db.upsertTasks(tasks);
			return true;
		} catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
			return false;
		}
	}

	@Override
	public void run() {
		this.execute("facilities/" + facilityId +
		        "/tasks");
	}
}
