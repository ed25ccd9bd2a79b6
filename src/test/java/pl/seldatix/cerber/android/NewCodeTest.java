package pl.seldatix.cerber.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.domain.ItemType;
import pl.seldatix.cerber.android.item.ui.AddItemActivity;
import pl.seldatix.cerber.android.item.ui.AddItemThermometerActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.CompanyServer.sticker;

public class NewCodeTest extends ReportTestBase {

    @Test
    public void unknownCodeAddsANewItemWhichTheTrashRemoves() throws Exception {
        ReportActivity report = openBakeryReport();
        report.onData(sticker(5000), null);
        NewCodeActivity newCode = next(report, NewCodeActivity.class);
        assertEquals(app().getString(R.string.label_new_code) + " 5000", text(newCode, R.id.newCodeTV));
        newCode.onClickAddItem(null);
        AddItemActivity add = next(newCode, AddItemActivity.class);
        clickRow(add.getListView(), 3); // trap: number 1 is taken
        assertEquals("2", text(add, R.id.itemNumberTV));
        add.onClickIncItemNr(null);
        assertEquals("3", text(add, R.id.itemNumberTV));
        add.onClickDecItemNr(null);
        add.onClickDecItemNr(null);
        assertEquals("2", text(add, R.id.itemNumberTV));
        ((EditText) add.findViewById(R.id.localizationET)).setText("Piwnica");
        add.onClickAddItem(null);
        press(AlertDialog.BUTTON_POSITIVE);

        report = reopenReport(add, -1);
        ItemStatus added = status(-1);
        assertEquals(ItemState.TO_DO, added.getState());
        assertTrue(added.isNewAdded());
        assertEquals(ItemType.TRAP, added.getItem().getType());
        assertEquals(Integer.valueOf(2), added.getItem().getLocalNumber());
        assertEquals("Piwnica", added.getItem().getLocation());
        assertEquals(Integer.valueOf(5000), added.getItem().getQrcode());

        ListView list = report.getListView();
        shadowOf(list).populateItems();
        assertEquals(10, list.getAdapter().getCount());
        View trash = list.getChildAt(4).findViewById(R.id.trashIV); // after feeders A, B, C and trap 1
        assertEquals(View.VISIBLE, trash.getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.trashIV).getVisibility());
        trash.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(report().findItemStatusById(-1).isPresent());
        assertEquals(9, list.getAdapter().getCount());
    }

    @Test
    public void thermometerReportAddsAThermometerWithItsPlace() throws Exception {
        ReportActivity report = openReport(WORKER, WORKER_PASSWORD, WAREHOUSE, true);
        report.onData(sticker(5000), null);
        NewCodeActivity newCode = next(report, NewCodeActivity.class);
        newCode.onClickAddItem(null);
        AddItemThermometerActivity add = next(newCode, AddItemThermometerActivity.class);
        clickRow(add.getListView(), 2); // thermohygrometer: number 3 is taken
        assertEquals("1", text(add, R.id.itemNumberTV));
        add.onClickIncPlaceNr(null);
        add.onClickIncPlaceNr(null);
        add.onClickDecPlaceNr(null);
        ((EditText) add.findViewById(R.id.localizationET)).setText("Chłodnia");
        add.onClickAddItem(null);
        press(AlertDialog.BUTTON_POSITIVE);

        reopenReport(add, -1);
        ItemStatus added = status(-1);
        assertEquals(ItemType.THERMOHYGROMETER, added.getItem().getType());
        assertEquals("Chłodnia 1", added.getItem().getLocation());
        assertEquals(Integer.valueOf(5000), added.getItem().getQrcode());
    }

    @Test
    public void unknownCodeIsGivenToThePickedItem() throws Exception {
        ReportActivity report = openBakeryReport();
        report.onData(sticker(5000), null);
        NewCodeActivity newCode = next(report, NewCodeActivity.class);
        newCode.onClickUpdateItem(null);
        UpdateItemActivity update = next(newCode, UpdateItemActivity.class);
        ListView list = update.getListView();
        int row = 0;
        while (((ItemStatus) list.getAdapter().getItem(row)).getItem().getId() != 104) {
            row++;
        }
        clickRow(list, row);
        press(AlertDialog.BUTTON_POSITIVE);
        reopenReport(update, 104);
        assertEquals(Integer.valueOf(5000), status(104).getItem().getQrcode());
    }

    @Test
    public void codesOfAnotherFacilityOrAnotherItemAreRefusedAFreshOneIsAttached() throws Exception {
        ReportActivity report = openBakeryReport();
        report.onData(sticker(2101), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.wrong_QR_msg), shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith(app().getString(R.string.qr_code_used_in_other_facility) + "\r\nStacja paliw"));
        assertTrue(message, message.contains("(105)\r\nul. Gdańska 7, 85-005 Bydgoszcz"));
        assertEquals("Przejdź", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        press(AlertDialog.BUTTON_NEUTRAL);
        Intent other = shadowOf(report).getNextStartedActivity();
        assertEquals(FacilityActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(21, other.getLongExtra("facility_id", 0));

        report.onData(sticker(1005), 104); // a new code for item 104: the detector's
        assertEquals(app().getString(R.string.QR_already_assigned), alertMessage());
        assertEquals(Integer.valueOf(1004), status(104).getItem().getQrcode());

        report.onData(sticker(5001), 104);
        assertEquals(app().getString(R.string.QR_code_assigned), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(5001), status(104).getItem().getQrcode());
        next(report, ItemHistoryActivity.class);
    }

    @Test
    public void nonWorkersUnknownCodeIsRefused() throws Exception {
        ReportActivity report = openReport("anna", "tajne2", BAKERY, false);
        report.onData(sticker(5000), null);
        assertEquals(app().getString(R.string.wrong_QR_msg), alertMessage());
    }
}
