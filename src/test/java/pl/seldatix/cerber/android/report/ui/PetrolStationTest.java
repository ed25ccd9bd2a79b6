/*
 * Robolectric tests of the petrol station report screens. The counts screen has pickers with plus
 * buttons and the waste screen has amounts and container checkboxes. Next on the waste screen
 * leads to the finish screen for a waste report and to the bird report for a worker's monitoring.
 * Each Next stores the values entered, in the report wrapper or the report. The tests read these
 * back from the database and from a screen rebuilt from the same intent.
 */
package pl.seldatix.cerber.android.report.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pl.seldatix.cerber.android.InventoryBirdReportActivity;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ReportTestBase;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PetrolStationTest extends ReportTestBase {

    /**
     * Clicks a picker's increment button the given number of times; value returns the picker's
     * text field.
     */
    private static void plus(View picker, int times) {
        for (int i = 0; i < times; i++) {
            picker.findViewById(R.id.incButton).performClick();
        }
    }

    private static EditText value(View picker) {
        return picker.findViewById(R.id.valueET);
    }

    @Test
    public void wasteReportKeepsCappedCountsAndGramsThenFinishes() {
        PetrolStationReportActivity counts =
                startReport(PETROL_STATION, R.id.radio_waste, true, PetrolStationReportActivity.class).get();
        View sorbent = counts.findViewById(R.id.sorbent_picker), sintan = counts.findViewById(R.id.sintan_picker);
        // The sorbent picker's label shows its 50 kg limit.
        assertTrue(texts(sorbent).startsWith("Sorbent\r\nlimit(50kg)"));
        plus(sorbent, 7);
        plus(sintan, 3);
        plus(counts.findViewById(R.id.freezer_picker), 2);
        // The counts are capped: seven sorbent presses end at 50 and three sintan presses at 20,
        // while two freezer presses give 2.
        assertEquals("50", value(sorbent).getText().toString());
        assertEquals("20", value(sintan).getText().toString());
        counts.onClickNext(null);
        PetrolStationWasteReportActivity waste = next(counts, PetrolStationWasteReportActivity.class);
        ReportWrapper wrapper = db().getReportWrapper(reportId);
        assertEquals(50, wrapper.getSorbent());
        assertEquals(20, wrapper.getSintan());
        assertEquals(2, wrapper.getFreezer());

        // The comma decimal "2,5" is stored as 2500, that is scaled by 1000. Three presses on used
        // sorbent store 300.
        value(waste.findViewById(R.id.waste_160380)).setText("2,5");
        plus(waste.findViewById(R.id.used_sorbent), 3);
        ((CheckBox) waste.findViewById(R.id.barrel_30l_cb)).setChecked(true);
        ((CheckBox) waste.findViewById(R.id.freezer_cb)).setChecked(true);
        waste.onClickNext(null);
        next(waste, ReportFinishActivity.class);
        wrapper = db().getReportWrapper(reportId);
        assertEquals(2500, wrapper.get(ReportWrapper.WASTE_160380));
        assertEquals(300, wrapper.get(ReportWrapper.USED_SORBENT));
        Report report = report();
        assertTrue(report.isBarrel30L() && report.isFreezer() && !report.isBarrel60L());

        // A waste screen rebuilt from the same intent shows the amount as typed and the same
        // checkbox states.
        PetrolStationWasteReportActivity again =
                Robolectric.buildActivity(PetrolStationWasteReportActivity.class, waste.getIntent()).setup().get();
        assertEquals("2,5", value(again.findViewById(R.id.waste_160380)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.barrel_30l_cb)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.barrel_60l_cb)).isChecked());
    }

    @Test
    public void workersMonitoringOfAPetrolStationGoesThroughItsScreensToTheBirds() {
        ActivityController<ReportActivity> controller =
                startReport(PETROL_STATION, R.id.radio_regular, false, ReportActivity.class);
        // Monitoring of a petrol station first needs every item checked. After that, Next goes on
        // to the counts screen rather than the finish screen.
        skipTaskOffer();
        checkAllItems();
        controller.pause().resume();
        controller.get().onClickNext(null);
        PetrolStationReportActivity counts = next(controller.get(), PetrolStationReportActivity.class);
        plus(counts.findViewById(R.id.container_160380), 4);
        // Back saves the counts: the rebuilt screen shows the 4 entered before.
        counts.onBackPressed();
        counts = Robolectric.buildActivity(PetrolStationReportActivity.class, counts.getIntent()).setup().get();
        assertEquals("4", value(counts.findViewById(R.id.container_160380)).getText().toString());

        counts.onClickNext(null);
        PetrolStationWasteReportActivity waste = next(counts, PetrolStationWasteReportActivity.class);
        ((CheckBox) waste.findViewById(R.id.barrel_60l_cb)).setChecked(true);
        // In monitoring, Next on the waste screen leads to the bird report and stores the 60 l
        // barrel flag.
        waste.onClickNext(null);
        next(waste, InventoryBirdReportActivity.class);
        assertTrue(report().isBarrel60L());
    }
}
