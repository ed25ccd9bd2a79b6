/*
 * Builds one list row per report. Each row shows a label for the inventory kind, the report type
 * and the sending state, and the start time formatted with Polish month names.
 */
package pl.seldatix.cerber.android.report.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.report.domain.InventoryStatus;
import pl.seldatix.cerber.android.report.domain.InventoryType;
import pl.seldatix.cerber.android.report.domain.Report;

public class ReportListAdapter extends ArrayAdapter<Report> {

	private final Context context;
	/**
	 * One formatter serves every row, and DateFormat.format takes the start time as a number of
	 * milliseconds.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy HH:mm:ss", new Locale("pl"));

	public ReportListAdapter(final Context context, final List<Report> values) {
		super(context, R.layout.report_row_view, values);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused; a row is inflated only when none is passed in.
		if (row == null) {
			row = inflater.inflate(R.layout.report_row_view, parent, false);
		}
		TextView reportInfoTV = row.findViewById(R.id.reportInfoTV);
		TextView reportStartTimeTV = row.findViewById(R.id.reportStartTimeTV);

		Report r = getItem(position);
		String reportType = "";
		// Report types not listed here leave the type label empty.
		switch(r.getReportType()) {
			case REGULAR_REPORT:
				reportType = getContext().getString(R.string.regular_report);
				break;
			case THERMOMETER_REPORT:
				reportType = getContext().getString(R.string.thermometer_report);
				break;
			case WASTE:
				reportType = getContext().getString(R.string.waste_report);
				break;
			case INTERVENTION:
				reportType = getContext().getString(R.string.intervention);
				break;
		}
		// INTERVENTION inventories are labelled intervention, and all other types monitoring.
		String info = (r.getType() != InventoryType.INTERVENTION) ? getContext().getString(R.string.monitoring)
				: getContext().getString(R.string.intervention);
		// Any status other than IN_PROGRESS is shown as waiting to be sent.
		info += " - " + reportType + " - " +
			(r.getStatus() == InventoryStatus.IN_PROGRESS ? getContext().getString(R.string.in_progres)
				: getContext().getString(R.string.waits_for_send));
		reportInfoTV.setText(info);
		String time = sdf.format(r.getStartTime()) ;
		reportStartTimeTV.setText(time);

		return row;
	}

}
