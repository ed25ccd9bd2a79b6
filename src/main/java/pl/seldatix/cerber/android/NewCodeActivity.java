/*
 * Shown for a scanned code. It offers either adding a new item with that code, using the add
 * screen that matches the report type, or assigning the code to an existing item of the report.
 * Both paths pass the report id and the code on.
 */
package pl.seldatix.cerber.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pl.seldatix.cerber.android.item.ui.AddItemActivity;
import pl.seldatix.cerber.android.item.ui.AddItemThermometerActivity;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportType;
import pl.seldatix.cerber.android.ui.CerberActivity;

public class NewCodeActivity extends CerberActivity {

    int qr_code;

    int report_id;

    Report report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_code_activity);

        // An absent extra reads as -1 for both values.
        this.report_id = getIntent().getIntExtra("report_id", -1);
        this.qr_code = getIntent().getIntExtra("qr_code", -1);

        TextView tvNewCode = findViewById(R.id.newCodeTV);
        // Appends the code after the label text already in the view.
        tvNewCode.append(" "+qr_code);
        report = db.getReport(report_id);
    }

    public void onClickAddItem(View v) {
        Intent intent;
        // Only regular and thermometer reports have an add screen; any other report type returns
        // without navigating.
        if (ReportType.REGULAR_REPORT == report.getReportType()) {
            intent = new Intent(this, AddItemActivity.class);
        } else if (ReportType.THERMOMETER_REPORT == report.getReportType()) {
            intent = new Intent(this, AddItemThermometerActivity.class);
        } else {
            return;
        }
        intent.putExtra("report_id", report_id);
        intent.putExtra("qr_code", qr_code);
        startActivity(intent);
    }

    public void onClickUpdateItem(View v) {
        Intent intent = new Intent(this, UpdateItemActivity.class);
        intent.putExtra("report_id", report_id);
        intent.putExtra("qr_code", qr_code);
        startActivity(intent);
    }
}
