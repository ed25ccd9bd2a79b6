/*
 * Edits the status of one item within a report: its location, free remarks, a checklist of remarks
 * and, for lamps only, three counters. onCreate loads the report, takes the item's status from it
 * and builds the list. onResume ticks the list from the stored remarks and restores the remark
 * text. List clicks, counter buttons and saveValues all change itemStatus, and each change is
 * stored by writing report, from which itemStatus was taken. Confirming marks the item checked and
 * returns to the report screen through intentManager.
 */
package pl.seldatix.cerber.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.service.IntentManager;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.inventory_remarks_activity)
@SuppressLint("SetTextI18n")
public class InventoryRemarksActivity extends CerberListActivity {

    /**
     * Highest value any lamp counter can reach; the lowest is 0.
     */
    private static final int UPPER_LIMIT = 99;
    @Inject
    IntentManager intentManager;

    @InjectExtra("item_id")
    Integer item_id;
    @InjectExtra("report_id")
    Integer report_id;
    @InjectView(R.id.itemNameTV)
    TextView nameTV;
    @InjectView(R.id.itemLocationET)
    EditText locationET;
    @InjectView(R.id.remarksET)
    EditText remarksET;
    @InjectView(R.id.lampPanel)
    LinearLayout lampPanel;
    @InjectView(R.id.type1NumberTV)
    TextView type1Nr;
    @InjectView(R.id.otherNumberTV)
    TextView otherNr;
    @InjectView(R.id.otherPowerTV)
    TextView otherPower;
    ItemStatus itemStatus;
    Report report;
    /**
     * Number of rows in the remarks list, including the appended withdrawal row. setChecked walks
     * exactly this many rows.
     */
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report = db.getReport(report_id);
        itemStatus = DataProcessor.getItemStatusById(report, item_id);
        // The title shows the item name followed by its local number in brackets, for example
        // "Name (12)".
        nameTV.setText(DataProcessor.getItemName(this, itemStatus.getItem()) + " (" + itemStatus.getItem().getLocalNumber() + ")");
        locationET.setText(itemStatus.getItem().getLocation());
        boolean insert = false;
        // A feeder whose poison amount is above zero is marked as poison replaced here. The mark
        // stays in memory until the next save, and the adapter gets it through insert.
        if (itemStatus.getItem().getType() == ItemType.FEEDER_ZONE_A || itemStatus.getItem().getType() == ItemType.FEEDER_ZONE_B || itemStatus.getItem().getType() == ItemType.FEEDER_ZONE_C) {
            if (itemStatus.getPoisonAmount() > 0) {
                insert = true;
                itemStatus.setPoisonReplaced(true);
            }
        }

        // The lamp counters are shown only for lamps; for other types the panel stays as the
        // layout sets it.
        if (itemStatus.getItem().getType() == ItemType.LAMP) {
            lampPanel.setVisibility(View.VISIBLE);
            type1Nr.setText(String.valueOf(itemStatus.getType1Number()));
            otherNr.setText(String.valueOf(itemStatus.getOtherTypeNumber()));
            otherPower.setText(String.valueOf(itemStatus.getOtherTypePower()));
        }

        List<String> remarks = DataProcessor.createListForRemarks(this, itemStatus.getItem().getType());
        // The withdrawal row is appended last, so its position is size minus one.
        remarks.add(getString(R.string.item_to_withdrawn));
        size = remarks.size();
        setListAdapter(new RemarksAdapter(this, remarks, insert));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setChecked();
        if (itemStatus.getRemarks() != null) {
            remarksET.setText(itemStatus.getRemarks());
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        CheckedTextView check = (CheckedTextView) v;
        // The list position is passed unchanged, so DataProcessor's remark order must match the
        // list built in onCreate.
        DataProcessor.setItemStatusRemarkChecked(position, itemStatus, check.isChecked());
    }

    private void setChecked() {
        ListView listView = getListView();
        for (int i = 0; i < size; i++) {
            // Every row is set to its stored state, so unticked remarks are cleared as well as
            // ticked ones set.
            listView.setItemChecked(i, DataProcessor.isItemStatusRemarkChecked(i, itemStatus));
        }
    }

    public void onClickIncType1(View view) {
        // Each counter moves by one within 0 to 99, and the report is stored right away instead of
        // waiting for saveValues.
        if (itemStatus.getType1Number() < UPPER_LIMIT) {
            itemStatus.setType1Number(itemStatus.getType1Number() + 1);
            type1Nr.setText(String.valueOf(itemStatus.getType1Number()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickDecType1(View view) {
        if (itemStatus.getType1Number() > 0) {
            itemStatus.setType1Number(itemStatus.getType1Number() - 1);
            type1Nr.setText(String.valueOf(itemStatus.getType1Number()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickIncOther(View view) {
        if (itemStatus.getOtherTypeNumber() < UPPER_LIMIT) {
            itemStatus.setOtherTypeNumber(itemStatus.getOtherTypeNumber() + 1);
            otherNr.setText(String.valueOf(itemStatus.getOtherTypeNumber()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickDecOther(View view) {
        if (itemStatus.getOtherTypeNumber() > 0) {
            itemStatus.setOtherTypeNumber(itemStatus.getOtherTypeNumber() - 1);
            otherNr.setText(String.valueOf(itemStatus.getOtherTypeNumber()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickIncOtherPower(View view) {
        if (itemStatus.getOtherTypePower() < UPPER_LIMIT) {
            itemStatus.setOtherTypePower(itemStatus.getOtherTypePower() + 1);
            otherPower.setText(String.valueOf(itemStatus.getOtherTypePower()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickDecOtherPower(View view) {
        if (itemStatus.getOtherTypePower() > 0) {
            itemStatus.setOtherTypePower(itemStatus.getOtherTypePower() - 1);
            otherPower.setText(String.valueOf(itemStatus.getOtherTypePower()));
            db.updateReport(report_id, report);
        }
    }

    public void onClickConfirm(View view) {
        // A withdrawn item keeps its state; any other item becomes checked.
        if (itemStatus.getState() != ItemState.WITHDRAWN) {
            itemStatus.setState(ItemState.CHECKED);
        }
        saveValues();
        intentManager.startReportActivity(report_id, item_id);
    }

    private void saveValues() {
        itemStatus.setRemarks(remarksET.getText().toString());
        itemStatus.getItem().setLocation(locationET.getText().toString());
        db.updateReport(report_id, report);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // The history menu is offered only for items that were not newly added.
        if (!itemStatus.isNewAdded()) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.item_status_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_history:
                // Edits are stored before the history screen opens.
                saveValues();
                startItemHistoryActivity(item_id, false, report_id);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
