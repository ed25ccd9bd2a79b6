/*
 * Robolectric tests of the item status screen opened from a row of a report. Each test picks a
 * state and perhaps edits the remarks, then confirms. It then reopens the report at the item and
 * checks the stored status. openState finds the row of an item id in the report list, clicks it
 * and returns the status screen started next.
 */
package pl.seldatix.cerber.android.item.ui;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ReportTestBase;
import pl.seldatix.cerber.android.ScannerActivity;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.report.ui.ReportActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ItemStatusTest extends ReportTestBase {

    private ItemStatusActivity openState(ReportActivity report, int itemId) {
        clickRow(report.getListView(), rowOf(report, itemId));
        return next(report, ItemStatusActivity.class);
    }

    @Test
    public void chosenStateAndRemarksAreStored() {
        ReportActivity report = openBakeryReport();
        ItemStatusActivity state = openState(report, 106);
        ListView states = state.getListView();
        // Clicking two rows leaves only one checked, so the second pick, row 2, is the state that
        // gets stored: MISSING.
        clickRow(states, 0);
        clickRow(states, 2);
        assertEquals(1, states.getCheckedItemCount());
        ((EditText) state.findViewById(R.id.remarksET)).setText("Lampa zdjęta przez klienta");
        state.onClickConfirm(null);
        report = reopenReport(state, 106);
        assertEquals(ItemState.MISSING, status(106).getState());
        assertEquals("Lampa zdjęta przez klienta", status(106).getRemarks());
        // The item ends up at row 8 of the reopened list.
        assertEquals(8, rowOf(report, 106)); // after the items to do
    }

    @Test
    public void destroyedThermometerIsReplacedByANewOne() {
        ReportActivity report = openReport(WORKER, WORKER_PASSWORD, WAREHOUSE, true);
        ItemStatusActivity state = openState(report, 121);
        // On a thermometer row 0 is the destroyed state, and picking it fills the remarks with the
        // replaced-by-a-new text before anything is typed.
        clickRow(state.getListView(), 0);
        assertEquals(app().getString(R.string.replaced_by_a_new),
                text(state, R.id.remarksET));
        state.onClickConfirm(null);
        reopenReport(state, 121);
        assertEquals(ItemState.DESTROYED, status(121).getState());
        assertEquals(app().getString(R.string.replaced_by_a_new), status(121).getRemarks());
    }

    @Test
    public void qrDestroyedItemOffersANewScanWhenTheReportReopensAtIt() {
        ReportActivity report = openBakeryReport();
        ItemStatusActivity state = openState(report, 104);
        // Row 1 is QR_CODE_DESTROYED. Reopening the report at this item then shows a dialog whose
        // positive button starts ScannerActivity for a result, with item id 104 as an extra.
        clickRow(state.getListView(), 1);
        state.onClickConfirm(null);
        report = reopenReport(state, 104);
        assertEquals(ItemState.QR_CODE_DESTROYED, status(104).getState());
        assertEquals(app().getString(R.string.qr_code_destroyed_string),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult scan = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(104, scan.intent.getIntExtra(ReportActivity.EXTRA_ITEM_ID, 0));
    }
}
