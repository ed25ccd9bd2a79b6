/*
 * Closes a report: the user enters final remarks, confirms any tasks assigned at the facility and
 * sees a summary with the work time. On confirmation, the report is marked finished and sent. The
 * report is reloaded from the database on each resume, and the remarks are written back on pause,
 * on back and on finish. Finishing runs as a chain: saveValues, then askIfTasksCompleted, whose
 * callback opens showReportSummary, whose yes button calls finishInventory and then sendReport.
 */
package pl.seldatix.cerber.android.report.ui;

import android.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.List;

import pl.seldatix.cerber.android.HasReport;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.api.Callback;
import pl.seldatix.cerber.android.database.GpsScan;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;
import pl.seldatix.cerber.android.json.ReportSender;
import pl.seldatix.cerber.android.json.TaskAssigner;
import pl.seldatix.cerber.android.json.response.handler.ReportResponseHandler;
import pl.seldatix.cerber.android.json.response.handler.ResponseHandler;
import pl.seldatix.cerber.android.report.ReportPhotoService;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberActivity;
import pl.seldatix.cerber.android.ui.TaskAdapter;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.inventory_finish_activity)
public class ReportFinishActivity extends CerberActivity implements HasReport {

	@InjectExtra("report_id") Integer reportId;
	@InjectView(R.id.finalRemarksET) EditText remarks;

	@Inject
	ReportPhotoService reportPhotoService;

	Report report;

	@Override
	protected void onResume() {
		super.onResume();
		report = db.getReport(reportId);
		// Remarks are put into the field only when the stored report has them.
		if(report.getFinalRemarks()!=null)
			remarks.setText(report.getFinalRemarks());
	}

	public void onClickPhoto(View v) {
		reportPhotoService.requestPhoto();
	}

	public void onClickFinish(View v)
	{
		saveValues();
		askIfTasksCompleted((v2) -> showReportSummary());
	}

	private void askIfTasksCompleted(Callback<Void> onDismiss)
	{
		// Only tasks in ASSIGNED state for this facility are asked about; with none, the summary
		// opens at once.
		final List<Task> tasks = db.findTasks(report.getFacility().getId(),
				Sets.newHashSet(TaskStatus.ASSIGNED));
		if(tasks.isEmpty())
		{
			onDismiss.on(null);
			return;
		}

		AlertDialog.Builder tasksDialog =
				new AlertDialog.Builder(this)
						.setTitle(R.string.dialog_title_tasks)
						.setAdapter(new TaskAdapter(this, tasks, false), null)
						.setPositiveButton(R.string.completed_tasks, (dialog, which) -> completeTasks(tasks, onDismiss))
						.setNegativeButton(R.string.omitted_tasks, (dialog, which) -> onDismiss.on(null))
						.setCancelable(false);

		tasksDialog.create().show();
	}

	private void completeTasks(final List<Task> tasks, Callback<Void> onDismiss)
	{
		// Offline, the tasks are marked COMPLETED for the report's user and stored locally; this
		// path and a successful reply both continue to the summary.
		TaskAssigner taskAssigner = new TaskAssigner(this, new ResponseHandler<ReportFinishActivity>()
		{
			@Override
			protected void onNoConnection()
			{
				for (Task task : tasks)
				{
					task.setStatus(TaskStatus.COMPLETED);
					task.setWorker(report.getUserLogin());
				}

				db.upsertTasks(tasks);
				onDismiss.on(null);
			}

			@Override
			public void onStatusOK()
			{
				Toast.makeText(ReportFinishActivity.this, R.string.dialog_message_tasks_completed, Toast.LENGTH_LONG).show();
				onDismiss.on(null);
			}
		}, report.getFacility().getId(), tasks, true);
		taskAssigner.run();
	}


	private void showReportSummary()
	{
		// The end time is taken when the summary is built, not when the user confirms, and this
		// value is the one finishInventory stores.
		final long endTime = currentTimeMillis();
		final long duration = endTime - report.getStartTime();
		// Milliseconds become seconds for formatElapsedTime: 3,725,000 ms becomes 3725 s, shown as
		// 1:02:05.
		final String time = DateUtils.formatElapsedTime(duration / 1000);
		String title = getString(R.string.finish_report_confirmation_title);
		String msg = getString(R.string.finish_msg);
		int icon = android.R.drawable.ic_dialog_info;
		// Missing photos put a warning first and switch to the alert icon, but the user may still
		// finish.
		if (!report.hasPhotos()) {
			msg = getString(R.string.finish_missing_photo) + "\n" + msg;
			icon = android.R.drawable.ic_dialog_alert;
		}

		msg += "\n" + getString(R.string.work_time) + " " + time;

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setIcon(icon)
				.setPositiveButton(R.string.yes_string, (dialog, which) -> finishInventory(endTime))
				.setNegativeButton(R.string.no_string, null);
		builder.create().show();
	}

	public void finishInventory(long endTime)
	{
		report.setEndTime(endTime);
		report.setStatus(InventoryStatus.FINISHED);
		// GPS scans recorded between the start and the new end time are attached, and the report
		// is saved before it is sent.
		final List<GpsScan> gpsScan = db.getGPSScan(report.getStartTime(), report.getEndTime());
		report.setGpsScans(gpsScan);
		db.updateReport(reportId, report);
		sendReport();
	}

	private void sendReport() {
		ReportSender sender = new ReportSender(
				this, new ReportResponseHandler<>(report.getFacility().getId(), report), report);
		sender.run();
	}

	private void saveValues()
	{
		report.setFinalRemarks(remarks.getText().toString());
		db.updateReport(reportId, report);
	}

	/**
	 * A pause (a call, another app) stores the edits as well, so onResume shows them again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveValues();
	}

	@Override
	public void onBackPressed() {
		saveValues();
		super.onBackPressed();
	}

	@Override
	public Report fetchReport()
	{
		report = db.getReport(reportId);
		return report;
	}
	@Override
	public void setReport(Report r)
	{
		this.report = r;
	}

}
