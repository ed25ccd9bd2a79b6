/*
 * Sends the ids of chosen tasks to a facility's tasks endpoint, optionally marked as completed.
 * The tasks the server returns are stored locally. run() builds the query string from the task
 * list and starts the request. additionalDataProcess then ties each returned task to the facility
 * id and upserts them all.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

public class TaskAssigner extends HttpSender {

    private final Long facilityId;

    private final List<Task> tasks;

    private final boolean completed;

    public TaskAssigner(Activity context, AResponseHandler responseHandler, Long facilityId, List<Task> tasks,
            boolean completed) {
        super(context, responseHandler);
        this.facilityId = facilityId;
        this.tasks = tasks;
        this.completed = completed;
    }

	@Override
	protected boolean additionalDataProcess(String data) {
		try {
			List<Task> tasks = JSONManager.getTasksFromGSON(data);
			for (Task task : tasks) {
			    // The facility is set from this sender's id, replacing any facility the JSON may
			    // have given.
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
	    StringBuilder url = new StringBuilder();
	    for (Task task : tasks) {
	        if (url.length() > 0) {
	            url.append("&");
	        }
	        url.append("id=");
            url.append(task.getId());
	    }
        if (completed) {
            // This check prevents a leading "&" when the task list is empty, giving
            // "?completed=true".
            if (url.length() > 0) {
                url.append("&");
            }
            url.append("completed=true");
        }
		execute("", "facilities/" + facilityId + "/tasks?" + url);
	}
}
