/*
 * Registers a new thermometer-type item in a report. It works like the regular add screen, with
 * two additions: a location field offering four preset place names, and a separate place number
 * counter. The report is reloaded in onResume, so the free-number checks and the final save use
 * the stored report each time the screen comes back to the front. On confirmation the place number
 * is stored on the item and, when above zero, is also appended to the location text. A type must
 * be chosen before the number buttons or the add button do anything.
 */
package pl.seldatix.cerber.android.item.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

@ContentView(R.layout.activity_add_item_thermometer)
public class AddItemThermometerActivity extends CerberListActivity {

    @Inject
    IntentManager intentManager;
    @InjectExtra("qr_code")
    int qr_code;
    @InjectExtra("report_id")
    int report_id;

    private Report report;
    private String[] typeNames;
    private ItemType mType;
    private int mLocalNumber;
    /**
     * 0 means no place number; the decrement handler keeps it from going below 0.
     */
    private int mPlaceNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initItemTypeNames();
        ListAdapter adapter = new ArrayAdapter<>(this, R.layout.event_row_view, typeNames);
        setListAdapter(adapter);

        // These are suggestions only; the AutoCompleteTextView still accepts any typed text.
        String[] list = new String[]{
                getString(R.string.warehouse_string),
                getString(R.string.market_hall_string),
                getString(R.string.freezer_string),
                getString(R.string.cold_room_string)
        };
        // addNewItemStatus later reads the same view as an EditText, which works because
        // AutoCompleteTextView extends EditText.
        AutoCompleteTextView textView = findViewById(R.id.localizationET);
        ArrayAdapter<String> adapterLoc = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, list);
        textView.setAdapter(adapterLoc);
        adapterLoc.notifyDataSetChanged();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always runs after onCreate and before the user can interact, so report is set
        // before any click handler reads it.
        report = db.getReport(report_id);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes getThermometerItemTypes, the same array used to build the row
        // labels, so the two must keep the same order.
        mType = DataProcessor.getThermometerItemTypes()[position];
        calculateLocalNumber(mType);
        TextView itemNrView = findViewById(R.id.itemNumberTV);
        itemNrView.setText(String.valueOf(mLocalNumber));
    }

    private void initItemTypeNames() {
        ItemType[] types = DataProcessor.getThermometerItemTypes();
        typeNames = new String[types.length];

        for (int i = 0; i < types.length; i++) {
            typeNames[i] = DataProcessor.getItemTypeName(this, types[i]);
        }
    }

    /**
     * Starts at 1 and walks upward past numbers held by non-withdrawn items of this type.
     */
    private void calculateLocalNumber(ItemType type) {
        mLocalNumber = 1;
        while (isLocalNumberUsed(mLocalNumber, type)) {
            mLocalNumber++;
        }
    }

    /**
     * Always moves at least one step; for example, from 2 with 3 taken it lands on 4.
     */
    private int firstNumberAbove(int currentNumber, ItemType type) {
        int numberAbove = currentNumber;

        do {
            numberAbove++;
        } while (isLocalNumberUsed(numberAbove, type));

        return numberAbove;
    }

    /**
     * May return 0 or less when all lower numbers are taken; onClickDecItemNr ignores such
     * results.
     */
    private int firstNumberBelow(int currentNumber, ItemType type) {
        int i = currentNumber - 1;

        while (isLocalNumberUsed(i, type)) {
            i--;
        }

        return i;
    }

    /**
     * Withdrawn statuses are skipped, so their local numbers can be reused.
     */
    private boolean isLocalNumberUsed(int localNumber, ItemType type) {
        for (ItemStatus itemStatus : report.getItemStatusList()) {
            Item item = itemStatus.getItem();

            if (itemStatus.getState() != ItemState.WITHDRAWN
                    && item.getType().equals(type)
                    && item.getLocalNumber() == localNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Yields min(-1, smallest existing id) minus one; for ids 5 and -2 it returns -3, and for an
     * empty list it returns -1.
     */
    private int calculateItemId() {
        int lowestId = -1;

        for (ItemStatus itemStatus : report.getItemStatusList()) {
            Item item = itemStatus.getItem();

            if (item.getId() <= lowestId) {
                lowestId = item.getId() - 1;
            }
        }

        return lowestId;
    }

    /**
     * The place number is stored separately and also folded into the location text. For example,
     * "Warehouse" with place 3 is saved as "Warehouse 3", while place 0 leaves the text as typed
     * and stores locationNumber 0.
     */
    private void addNewItemStatus() {
        ItemStatus newItemStatus = new ItemStatus();
        newItemStatus.setState(ItemState.TO_DO);
        newItemStatus.setNewAdded(true);

        Item newItem = new Item();
        newItem.setFacility(report.getFacility());
        newItem.setId(calculateItemId());
        newItem.setLocalNumber(mLocalNumber);
        newItem.setType(mType);

        EditText etLocalization = findViewById(R.id.localizationET);
        String location = etLocalization.getText().toString();
        newItem.setLocationNumber(mPlaceNumber);

        if (mPlaceNumber > 0) {
            location = location + " " + mPlaceNumber;
        }
        newItem.setLocation(location);
        newItem.setQrcode(qr_code);
        newItemStatus.setItem(newItem);

        // The status is appended to the reloaded report and saved before the report screen is
        // opened with the new item's negative id.
        report.getItemStatusList().add(newItemStatus);
        db.updateReport(report_id, report);
        intentManager.startReportActivity(report_id, newItem.getId());
    }

    /**
     * The place number and location text are optional; only the type is needed to reach the
     * confirmation dialog.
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

    public void onClickIncItemNr(View v) {
        if (mType != null) {
            mLocalNumber = firstNumberAbove(mLocalNumber, mType);
            TextView itemNrView = findViewById(R.id.itemNumberTV);
            itemNrView.setText(String.valueOf(mLocalNumber));
        }
    }

    public void onClickDecItemNr(View v) {
        if (mType != null) {
            int firstNumberBelow = firstNumberBelow(mLocalNumber, mType);
            if (firstNumberBelow >= 1) {
                mLocalNumber = firstNumberBelow;
                TextView itemNrView = findViewById(R.id.itemNumberTV);
                itemNrView.setText(String.valueOf(mLocalNumber));
            }
        }
    }

    /**
     * There is no upper limit, and this counter works even before a type is chosen.
     */
    public void onClickIncPlaceNr(View v){
        mPlaceNumber++;
        TextView placeNrView = findViewById(R.id.placeNumberTV);
        placeNrView.setText(String.valueOf(mPlaceNumber));
    }

    /**
     * Stepping from 1 to 0 blanks the label instead of showing 0, matching how a zero place number
     * is left out of the location text.
     */
    public void onClickDecPlaceNr(View v){
        if (mPlaceNumber > 0) {
            TextView placeNrView = findViewById(R.id.placeNumberTV);
            mPlaceNumber--;
            if (mPlaceNumber > 0) {
                placeNrView.setText(String.valueOf(mPlaceNumber));
            } else {
                placeNrView.setText("");
            }
        }
    }

}
