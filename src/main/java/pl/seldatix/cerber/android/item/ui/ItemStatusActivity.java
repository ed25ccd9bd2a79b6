/*
 * Sets a problem state and remarks for one item of a report. The five list rows are labels whose
 * positions map to ItemState through DataProcessor.itemStateMap: the map marks the current state
 * when the screen opens and sets the new state on click. A click changes the in-memory status at
 * once. The remarks and the report are written by saveValues on Confirm, before the history screen
 * opens, and in the debug scan action. The debug action stamps a scan time and opens the
 * type-specific screen, as a real scan would.
 */
package pl.seldatix.cerber.android.item.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_item_status)
public class ItemStatusActivity extends CerberListActivity {

    @InjectExtra("report_id")
    Integer report_id;
    @InjectExtra("item_id")
    Integer item_id;
    @InjectView(R.id.remarksET)
    EditText remarksET;

    Report report;
    ItemStatus itemStatus;
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report = db.getReport(report_id);
        itemStatus = DataProcessor.getItemStatusById(report, item_id);

        String[] values = new String[]{
                getString(R.string.destroyed_string),
                getString(R.string.qr_code_destroyed_string),
                getString(R.string.missing_string),
                getString(R.string.unavailable_string),
                getString(R.string.withdrawn_string)
        };
        // size bounds setChecked to the rows actually shown, so itemStateMap must map positions 0
        // to 4 in the same order as values.
        size = values.length;
        ListAdapter adapter = new ArrayAdapter<>(this, R.layout.event_row_view, values);
        setListAdapter(adapter);
        setChecked();
        if (itemStatus.getRemarks() != null) {
            remarksET.setText(itemStatus.getRemarks());
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Only the in-memory state changes here; it is stored when saveValues runs.
        ItemState chosenItemState = DataProcessor.itemStateMap().get(position);
        itemStatus.setState(chosenItemState);

        // For a thermometer type, choosing destroyed replaces whatever remarks were typed with the
        // prefilled text.
        if (chosenItemState == ItemState.DESTROYED) {
            ItemType itemType = itemStatus.getItem().getType();
            if (itemType.isThermometer()) {
                remarksET.setText(getString(R.string.replaced_by_a_new));
            }
        }
    }

    private void saveValues() {
        itemStatus.setRemarks(remarksET.getText().toString());
        db.updateReport(report_id, report);
    }

    public void onClickConfirm(View view) {
        saveValues();
        startReportActivity(report_id, item_id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.item_status_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If itemStatus is null, the debug case falls through to the superclass handler.
        switch (item.getItemId()) {
            case R.id.action_history:
                saveValues();
                startItemHistoryActivity(item_id, false, report_id);
                return true;
            case R.id.debug_scan_item_action:
                if (itemStatus != null) {
                    debugPretendItemScanned(itemStatus);
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The status is saved with its new scan time before the type-specific screen loads it by
     * report_id and item id.
     */
    private void debugPretendItemScanned(ItemStatus itemStatus) {
        itemStatus.setScanTime(currentTimeMillis());
        saveValues();
        Class clazz = DataProcessor.getActivityForType(itemStatus.getItem().getType());
        Intent intent = new Intent(this, clazz);
        intent.putExtra("report_id", report_id);
        intent.putExtra("item_id", itemStatus.getItem().getId());
        startActivity(intent);
    }

    /**
     * Checks the row whose mapped state equals the current one; if the current state is not among
     * the five (for example TO_DO), no row is checked.
     */
    private void setChecked() {
        ListView listView = getListView();

        for (int i = 0; i < size; i++) {
            ItemState state = DataProcessor.itemStateMap().get(i);

            if (state.equals(itemStatus.getState())) {
                listView.setItemChecked(i, true);
            }
        }
    }

}
