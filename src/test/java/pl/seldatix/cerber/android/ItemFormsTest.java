/*
 * Tests the per-item forms opened from a report. Each form shows the item's name and location,
 * keeps its counters within bounds, stores them on Next or Back, and leads on to the remarks
 * screen. formController builds a form the way the report screen does, from the report_id and
 * item_id extras and the activity class that DataProcessor gives for the item type. count drives a
 * counter's minus and plus actions and returns what was shown. Results are read back with status,
 * so the checks cover what reached the database, not only the screen.
 */
package pl.seldatix.cerber.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pl.seldatix.cerber.android.database.DataProcessor;
import pl.seldatix.cerber.android.item.domain.Item;
import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.item.ui.FruitFlyTrapActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.ui.NumberPickerWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.CompanyServer.sticker;

public class ItemFormsTest extends ReportTestBase {

    /** Opens the item's form as the report screen does, checks its header and returns its controller. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> formController(int itemId) {
        Item item = status(itemId).getItem();
        // The unchecked cast lets the caller choose the form type; a wrong T fails only when the
        // activity is used.
        Class<T> type = (Class<T>) DataProcessor.getActivityForType(item.getType());
        ActivityController<T> form = Robolectric.buildActivity(type, new Intent(app(), type).putExtra("report_id", reportId)
                .putExtra("item_id", itemId)).setup();
        // The header is the item name followed by its local number in parentheses, for example
        // "(2)" for item 102.
        assertEquals(DataProcessor.getItemName(app(), item) + " (" + item.getLocalNumber() + ")", text(form.get(), R.id.itemNameTV));
        assertEquals(item.getLocation(), text(form.get(), R.id.itemLocationTV));
        return form;
    }

    private <T extends Activity> T form(int itemId) {
        return this.<T>formController(itemId).get();
    }

    /** Presses the counter's minus once at 0, then its plus the given times: "shown at 0|shown at the end". */
    private static String count(Activity form, int shownIn, Runnable dec, Runnable inc, int times) {
        // Pressing minus at zero checks the lower bound; the "0|…" result means the value stayed
        // at 0.
        dec.run();
        String atZero = text(form, shownIn);
        for (int i = 0; i < times; i++) {
            inc.run();
        }
        return atZero + "|" + text(form, shownIn);
    }

    private static void assertNextIsRemarks(Activity form) {
        // getNextStartedActivity takes the newest started intent from the shadow's queue, so each
        // check sees a start the earlier checks did not consume.
        assertEquals(InventoryRemarksActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feederGoesThroughAmountEventAndRemarksAndBecomesChecked() throws Exception {
        ReportActivity report = openBakeryReport();
        // Passing sticker 1002 to onData opens the amount form; the later checks read item 102's
        // status.
        report.onData(sticker(1002), null);
        InventoryAmountActivity amount = next(report, InventoryAmountActivity.class);
        assertEquals(app().getString(R.string.feeder_b_string) + " (2)", text(amount, R.id.itemNameTV));
        assertEquals("Hala produkcyjna", text(amount, R.id.itemLocationTV));
        // b0 starts selected; picking b3 clears it and stores 30 at once, before Next is pressed.
        assertTrue(((ToggleButton) amount.findViewById(R.id.b0TB)).isChecked());
        amount.findViewById(R.id.b3TB).performClick();
        assertFalse(((ToggleButton) amount.findViewById(R.id.b0TB)).isChecked());
        assertEquals(30, status(102).getPoisonAmount());

        ActivityController<InventoryEventActivity> eventScreen = nextController(amount, InventoryEventActivity.class);
        InventoryEventActivity event = eventScreen.get();
        clickRow(event.getListView(), 1); // dead rat
        event.onClickNext(null);
        // The event screen is paused before remarks opens and resumed after Back, so its screen
        // lifecycle is replayed.
        eventScreen.pause();
        InventoryRemarksActivity remarks = next(event, InventoryRemarksActivity.class);
        ListView rows = remarks.getListView();
        assertEquals(4, rows.getCount()); // poison replaced, contaminated, destroyed, withdrawn
        assertTrue(rows.isItemChecked(0)); // a feeder with poison: replaced, and fixed so
        // Row 0 is disabled, so the fixed "replaced" tick cannot be cleared.
        assertFalse(rows.getAdapter().isEnabled(0));
        ((EditText) remarks.findViewById(R.id.remarksET)).setText("Ślady gryzienia");
        // Back from remarks stores the text: after Next on the event screen, item 102 holds it and
        // the remarks screen opens prefilled.
        remarks.onBackPressed();
        eventScreen.resume();
        event.onClickNext(null);
        assertEquals("Ślady gryzienia", status(102).getRemarks());

        remarks = next(event, InventoryRemarksActivity.class);
        assertEquals("Ślady gryzienia", text(remarks, R.id.remarksET));
        // Confirm completes the item, and reopenReport returns to the report with item 102 checked
        // and every earlier choice kept.
        remarks.onClickConfirm(null);
        report = reopenReport(remarks, 102);
        ItemStatus checked = status(102);
        assertEquals(ItemState.CHECKED, checked.getState());
        assertEquals(30, checked.getPoisonAmount());
        assertTrue(checked.isDeadRat());
        assertFalse(checked.isDeadMouse());
        assertTrue(checked.isPoisonReplaced());
        ListView list = report.getListView();
        // populateItems lays the rows out so that getChildAt can reach row 8.
        shadowOf(list).populateItems();
        assertEquals(8, rowOf(report, 102)); // checked items after those to do
        ImageView icon = list.getChildAt(8).findViewById(R.id.checkIV);
        // The row icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.check, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void countingFormsKeepCountersInBoundsAndStoreThemOnNextOrBack() {
        openBakeryReport();
        ActivityController<InventoryTrapActivity> trapScreen = formController(104);
        InventoryTrapActivity trap = trapScreen.get();
        // 100 presses of plus stop at 99, so the rat count is capped at 99.
        assertEquals("0|99", count(trap, R.id.ratNumberTV, () -> trap.onClickDecRat(null), () -> trap.onClickIncRat(null), 100));
        trapScreen.pause().resume(); // a call before Next keeps the counts
        trap.onClickNext(null);
        assertNextIsRemarks(trap);
        assertEquals(99, status(104).getRatNumber());

        InventoryDetectorActivity detector = form(105);
        assertEquals("0|99", count(detector, R.id.KPNumberTV, () -> detector.onClickDecKP(null), () -> detector.onClickIncKP(null), 100));
        // Back stores the count just as Next does.
        detector.onBackPressed();
        assertEquals(99, status(105).getKpnr());

        InventoryLampActivity lamp = form(106);
        // Percent counters cap at 100%; 21 presses are enough to reach the cap.
        assertEquals("0%|100%", count(lamp, R.id.mothsNumberTV, () -> lamp.onClickDecMoths(null), () -> lamp.onClickIncMoths(null), 21));
        lamp.onClickNext(null);
        assertNextIsRemarks(lamp);
        assertEquals(100, status(106).getMothsAmount());

        InventoryPheromoneTrapActivity pheromone = form(107);
        assertEquals("0|99", count(pheromone, R.id.wheatNumberTV, () -> pheromone.onClickDecWheat(null), () -> pheromone.onClickIncWheat(null), 100));
        pheromone.onBackPressed();
        assertEquals(99, status(107).getWheatWeevilNumber());

        InventoryFluorescentActivity fluorescent = form(108);
        assertEquals("0|99", count(fluorescent, R.id.otherPowerTV, () -> fluorescent.onClickDecOtherPower(null), () -> fluorescent.onClickIncOtherPower(null), 100));
        fluorescent.onClickNext(null);
        assertNextIsRemarks(fluorescent);
        assertEquals(99, status(108).getOtherTypePower());

        FruitFlyTrapActivity fruitFly = form(109);
        // Same percent cap as the lamp counter, here stored on Back.
        assertEquals("0%|100%", count(fruitFly, R.id.hornetNumberTV, () -> fruitFly.onClickDecHornet(null), () -> fruitFly.onClickIncHornet(null), 21));
        fruitFly.onBackPressed();
        assertEquals(100, status(109).getHornetAmount());
    }

    @Test
    public void thermometerFormsStoreTemperaturesAndHumidityInBounds() {
        // Opens the warehouse report, which holds thermometer item 121 and thermohygrometer item
        // 123.
        openReport(WORKER, WORKER_PASSWORD, WAREHOUSE, true);
        ActivityController<InventoryThermometerActivity> thermometerScreen = formController(121);
        InventoryThermometerActivity thermometer = thermometerScreen.get();
        NumberPickerWidget temperature = thermometer.findViewById(R.id.temperaturePicker);
        NumberPickerWidget reference = thermometer.findViewById(R.id.referenceTemperaturePicker);
        temperature.findViewById(R.id.decButton).performClick();
        temperature.findViewById(R.id.decButton).performClick(); // below zero; the reference follows
        // From the followed value of -2, one plus leaves the reference at -1.
        reference.findViewById(R.id.incButton).performClick();
        thermometerScreen.pause().resume(); // switching apps keeps the readings
        thermometer.onClickNext(null);
        assertNextIsRemarks(thermometer);
        assertEquals(-2, status(121).getTemperature());
        assertEquals(-1, status(121).getReferenceTemperature());

        ActivityController<InventoryThermohygrometerActivity> hygrometerScreen = formController(123);
        InventoryThermohygrometerActivity hygrometer = hygrometerScreen.get();
        NumberPickerWidget humidity = hygrometer.findViewById(R.id.humidityPicker);
        humidity.findViewById(R.id.decButton).performClick();
        // Minus at 0 leaves humidity at 0, its lower bound.
        assertEquals(Integer.valueOf(0), humidity.getValue());
        // 101 presses stop at 100; the reference humidity is also stored as 100 although only the
        // main picker was pressed.
        for (int i = 0; i < 101; i++) {
            humidity.findViewById(R.id.incButton).performClick();
        }
        hygrometerScreen.pause().resume();
        hygrometer.onBackPressed();
        assertEquals(100, status(123).getHumidity());
        assertEquals(100, status(123).getReferenceHumidity());
    }

    @Test
    public void remarksCountLampTubesWithdrawAndOfferHistory() {
        openBakeryReport();
        // The remarks screen is opened directly for lamp 106, without going through the lamp form.
        Intent intent = new Intent(app(), InventoryRemarksActivity.class).putExtra("report_id", reportId).putExtra("item_id", 106);
        InventoryRemarksActivity remarks = Robolectric.buildActivity(InventoryRemarksActivity.class, intent).setup().get();
        // For a lamp the panel with the tube counter is shown.
        assertEquals(View.VISIBLE, remarks.findViewById(R.id.lampPanel).getVisibility());
        // The tube count is stored at once, since it is read back with neither Next nor Back
        // pressed.
        assertEquals("0|99", count(remarks, R.id.type1NumberTV, () -> remarks.onClickDecType1(null), () -> remarks.onClickIncType1(null), 100));
        assertEquals(99, status(106).getType1Number());
        ListView rows = remarks.getListView();
        assertEquals(4, rows.getCount()); // glue replaced, cleaned, destroyed, withdrawn
        // Row 3 marks the item withdrawn.
        clickRow(rows, 3);
        ((EditText) remarks.findViewById(R.id.itemLocationET)).setText("Pakowalnia, wejście");
        // The history menu opens ItemHistoryActivity, and by then WITHDRAWN is already stored.
        assertTrue(shadowOf(remarks).clickMenuItem(R.id.action_history));
        Intent history = shadowOf(remarks).getNextStartedActivity();
        assertEquals(ItemHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(ItemState.WITHDRAWN, status(106).getState());

        // A new remarks screen from the same intent must show row 3 ticked, so the choice is
        // loaded from the database.
        InventoryRemarksActivity again = Robolectric.buildActivity(InventoryRemarksActivity.class, intent).setup().get();
        assertTrue(again.getListView().isItemChecked(3));
        again.onClickConfirm(null);
        // After Confirm, the state stays WITHDRAWN and the edited location is stored on the item
        // itself.
        reopenReport(again, 106);
        assertEquals(ItemState.WITHDRAWN, status(106).getState());
        assertEquals("Pakowalnia, wejście", status(106).getItem().getLocation());
    }
}
