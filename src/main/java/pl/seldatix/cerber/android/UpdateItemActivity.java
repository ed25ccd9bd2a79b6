/*
 * Lists the report's item statuses. A tap asks for confirmation in a dialog, and a yes assigns the
 * passed QR code to the chosen item, stores the report and opens the report screen for that item.
 * The tapped row's status, name and number are kept in fields, so updateItem acts on the last row
 * tapped.
 */
package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;

import java.util.List;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.ui.ItemListAdapter;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.update_item_activity)
public class UpdateItemActivity extends CerberListActivity {

    @InjectExtra("report_id")
    Integer report_id;

    @InjectExtra(optional = true, value = "qr_code")
    Integer qr_code;

    Report report;

    ItemStatus itemStatus;

    List<ItemStatus> itemStatuses;

    AlertDialog alert;

    String name;

    int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.report = db.getReport(report_id);

        // The adapter is set only for a non-empty list; otherwise there are no rows, so
        // onListItemClick never reads a null itemStatuses.
        if (report.getItemStatusList() != null && !report.getItemStatusList().isEmpty()) {
            // The Guava copy holds the same ItemStatus objects as the report. Click positions
            // index into this copy, and edits to its items still reach report.
            this.itemStatuses = Lists.newArrayList(report.getItemStatusList());

            ItemListAdapter adapter = new ItemListAdapter(this, itemStatuses, null);

            setListAdapter(adapter);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        itemStatus = itemStatuses.get(position);
        name = DataProcessor.getItemName(this, itemStatus.getItem());
        number = itemStatus.getItem().getLocalNumber();
        if (alert != null) {
            ((TextView)alert.findViewById(android.R.id.message)).setText(getString(R.string.update_string)
                + "\n" + name + " (numer: "+ number+ ")");
        }
        // The message is the update prompt, a newline, then the item name with its local number,
        // for example "Name (numer: 7)".
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.update_string)
                        + "\n" + name + " (numer: "+ number+ ")")
                .setPositiveButton(R.string.yes_string, (dialog, which) -> {
                    updateItem();
                })
                .setNegativeButton(R.string.no_string, null)
                .create()
                .show();
    }

    private void updateItem() {
        // Sets the code on the item inside the report and then stores the whole report under
        // report_id.
        itemStatus.getItem().setQrcode(qr_code);
        db.updateReport(report_id, report);

        // Passes the report id and the updated item's id to the report screen.
        startReportActivity(report_id, itemStatus.getItem().getId());
    }

    public void onTrashClick(View v) {

    }

}
