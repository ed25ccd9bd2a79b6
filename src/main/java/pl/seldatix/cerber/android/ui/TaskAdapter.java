/*
 * Binds tasks to rows of the fragment_task layout for a list view, reusing recycled rows when the
 * list provides them. Dates use the default-locale date-time format, and the status text comes
 * from a string array indexed by the status enum's ordinal. The facility row is made visible and
 * filled only when the adapter is built with showFacility.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.List;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.StringUtils;
import pl.seldatix.cerber.android.domain.Task;

public class TaskAdapter extends ArrayAdapter<Task> {

	private final LayoutInflater inflater;
	private final String[] taskStatus;
	private final boolean showFacility;

	public TaskAdapter(Context context, List<Task> objects, boolean showFacility) {
		super(context, R.layout.fragment_task, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Indexed by the task status ordinal, so the array order must follow the enum order and
		// have an entry for each constant.
		this.taskStatus = context.getResources().getStringArray(R.array.task_status);
		this.showFacility = showFacility;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View taskView = convertView;
		if (taskView == null) {
			// Inflated without attaching to the parent, because the list view adds the row itself.
			taskView = inflater.inflate(R.layout.fragment_task, parent, false);
		}
		Task task = getItem(position);
		setTextViewValue(taskView, R.id.adminTV, task.getAdmin());
		setTextViewValue(taskView, R.id.createdTV, DateFormat.getDateTimeInstance().format(task.getCreated()));
		setTextViewValue(taskView, R.id.updatedTV, DateFormat.getDateTimeInstance().format(task.getUpdated()));
		setTextViewValue(taskView, R.id.statusTV, taskStatus[task.getStatus().ordinal()]);
		setTextViewValue(taskView, R.id.workerTV, task.getWorker());
		setTextViewValue(taskView, R.id.subjectTV, task.getSubject());
		setTextViewValue(taskView, R.id.descriptionTV, task.getDescription());

		// A task without a facility shows a fixed error text. A missing address becomes a
		// null-safe string below the type and number.
		if (showFacility) {
			TableRow facilityRow = taskView.findViewById(R.id.table_row_facility);
			facilityRow.setVisibility(View.VISIBLE);
			TextView facilityTV = facilityRow.findViewById(R.id.tv_facility);
			facilityTV.setText(task.getFacility() != null ? task.getFacility().typeAndNumber() + "\n" + StringUtils.nullSafeString(task.getFacility().getAddress()) : "BŁĄD!");
		}

		return taskView;
	}

	private static void setTextViewValue(View v, int viewId, String value) {
		TextView textView = v.findViewById(viewId);
		textView.setText(value);
	}
}
