/*
 * Registers a new item in a report. The user picks an item type from a list, and the screen
 * proposes the lowest free local number for that type, which the buttons can move up or down.
 * After the user confirms, a new TO_DO status holding the item is appended to the report, the
 * report is saved and the report screen opens on the new item. The report loaded in onCreate is
 * shared by every number check, the id calculation and the final save. mType stays null until a
 * row is clicked, and the add, increment and decrement handlers check it first.
 */
package pl.seldatix.cerber.android.item.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.service.IntentManager;
import pl.seldatix.cerber.android.ui.CerberListActivity;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_add_item)
public class AddItemActivity extends CerberListActivity {

    @Inject
    IntentManager intentManager;
    @InjectExtra("qr_code")
    int qr_code;
    @InjectExtra("report_id")
    int report_id;

    Report report;
    String[] typeNames;
    private ItemType mType;
    private int mLocalNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here and never reloaded, so the numbers offered reflect the report as it
        // stood when the screen was created.
        report = db.getReport(report_id);

        initItemTypeNames();
        // The rows follow the order of getRegularItemTypes, so a row position in onListItemClick
        // indexes the same array to get back the type.
        ListAdapter adapter = new ArrayAdapter<>(this, R.layout.event_row_view, typeNames);
        setListAdapter(adapter);

        EditText editText = findViewById(R.id.localizationET);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Choosing a type throws away any number picked for the previous type and starts again
        // from the lowest free number.
        mType = DataProcessor.getRegularItemTypes()[position];
        calculateLocalNumber(mType);
        TextView itemNrView = findViewById(R.id.itemNumberTV);
        itemNrView.setText(String.valueOf(mLocalNumber));
    }

    private void initItemTypeNames() {
        ItemType[] types = DataProcessor.getRegularItemTypes();
        typeNames = new String[types.length];

        for (int i = 0; i < types.length; i++) {
            typeNames[i] = DataProcessor.getItemTypeName(this, types[i]);
        }
    }

    /**
     * Counts up from 1 and stops at the first number no active item of this type holds; with 1, 2
     * and 4 taken the result is 3.
     */
    private void calculateLocalNumber(ItemType type) {
        mLocalNumber = 1;
        while (isLocalNumberUsed(mLocalNumber, type)) {
            mLocalNumber++;
        }
    }

    /**
     * Skips over taken numbers and has no upper bound; from 3 with 4 and 5 taken it returns 6.
     */
    private int firstNumberAbove(int currentNumber, ItemType type) {
        int numberAbove = currentNumber;

        do {
            numberAbove++;
        } while (isLocalNumberUsed(numberAbove, type));

        return numberAbove;
    }

    /**
     * Can go to 0 or below, for example from 3 with 1 and 2 taken it returns 0, so
     * onClickDecItemNr discards anything under 1.
     */
    private int firstNumberBelow(int currentNumber, ItemType type) {
        int firstNumberBelow = currentNumber - 1;

        while (isLocalNumberUsed(firstNumberBelow, type)) {
            firstNumberBelow--;
        }

        return firstNumberBelow;
    }

    /**
     * A withdrawn status frees its number, so a withdrawn item #2 does not block choosing 2 again.
     */
    private boolean isLocalNumberUsed(int localNumber, ItemType type) {
        for (ItemStatus status : report.getItemStatusList()) {
            Item item = status.getItem();

            if (status.getState() != ItemState.WITHDRAWN
                    && item.getType().equals(type)
                    && item.getLocalNumber() == localNumber) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns one less than the smallest id in the report, but never more than -1, so new items
     * get negative ids below all others. For ids 10, -1 and -3 the result is -4, whatever their
     * order; with an empty list or only positive ids it is -1.
     */
    private int calculateItemId() {
        int lowestId = -1;

        for (ItemStatus status : report.getItemStatusList()) {
            Item item = status.getItem();

            if (item.getId() <= lowestId) {
                lowestId = item.getId() - 1;
            }
        }

        return lowestId;
    }

    private void addNewItemStatus() {
        ItemStatus status = new ItemStatus();
        status.setState(ItemState.TO_DO);
        status.setNewAdded(true);

        Item item = new Item();
        item.setFacility(report.getFacility());
        // The id is computed before the new status joins the list, so the new item's own id cannot
        // affect the result.
        item.setId(calculateItemId());
        item.setLocalNumber(mLocalNumber);
        item.setType(mType);

        EditText etLocalization = findViewById(R.id.localizationET);
        item.setLocation(etLocalization.getText().toString());

        item.setQrcode(qr_code);
        status.setItem(item);
        report.getItemStatusList().add(status);
        db.updateReport(report_id, report);

        intentManager.startReportActivity(report_id, item.getId());
    }

    /**
     * Only the type is required; an empty location field is saved as an empty string. Without a
     * type, an info dialog is shown and nothing is added.
     */
    public void onClickAddItem(View view) {
        if (mType != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.add_new_msg)
                    .setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            addNewItemStatus();
                        }
                    })
                    .setNegativeButton(R.string.no_string, null)
                    .create()
                    .show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.not_completed_msg)
                    .setPositiveButton(R.string.ok_string, null)
                    .create()
                    .show();
        }
    }

    public void onClickIncItemNr(View v){
        if (mType != null) {
            mLocalNumber = firstNumberAbove(mLocalNumber, mType);

            TextView itemNrView = findViewById(R.id.itemNumberTV);
            itemNrView.setText(String.valueOf(mLocalNumber));
        }
    }

    /**
     * The number stays unchanged when every lower number is taken; from 3 with 1 and 2 in use
     * nothing happens.
     */
    public void onClickDecItemNr(View v){
        if (mType != null) {
            int firstNumberBelow = firstNumberBelow(mLocalNumber, mType);

            if (firstNumberBelow >= 1) {
                mLocalNumber = firstNumberBelow;

                TextView itemNrView = findViewById(R.id.itemNumberTV);
                itemNrView.setText(String.valueOf(mLocalNumber));
            }
        }
    }

}
