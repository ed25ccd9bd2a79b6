/*
 * Tests the chain of screens after the report screen: birds, poison type, pests, pest place, rat
 * control and rat place, ending at ReportFinishActivity. On each step Next is pressed first with a
 * required field empty, which must raise the dialog that refused confirms. The field is then
 * filled through type and Next is pressed again. At the end the stored report is read back to
 * check that every typed value reached its field. The second test also covers the refusal while
 * items are unchecked and the poison-type counts across pause and resume.
 */
package pl.seldatix.cerber.android;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import pl.seldatix.cerber.android.item.domain.ItemState;
import pl.seldatix.cerber.android.item.domain.ItemStatus;
import pl.seldatix.cerber.android.report.domain.Report;
import pl.seldatix.cerber.android.report.domain.ReportWrapper;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.report.ui.ReportFinishActivity;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InventoryStepsTest extends ReportTestBase {

    /**
     * Confirms that Next was refused by pressing the positive button on the missing-fields dialog.
     */
    private static void refused() {
        press(dialog("Nie wszystkie wymagane pola zostały wypełnione."), BUTTON_POSITIVE);
    }

    /**
     * Sets the text directly, and the screen reads it when Next is pressed.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void interventionGoesThroughEveryStepToTheFinishRefusingMissingFields() {
        ReportActivity screen = startReport(BAKERY, R.id.radio_regular, true, ReportActivity.class).get();
        skipTaskOffer();
        screen.onClickNext(null);
        InventoryBirdReportActivity birds = next(screen, InventoryBirdReportActivity.class);
        // Ticking birds present makes the place field required, so the next Next is refused.
        birds.findViewById(R.id.birdsPresentCB).performClick();
        birds.onClickNext(null);
        refused();
        type(birds, R.id.placeET, "Dach magazynu");
        birds.onClickNext(null);
        InventoryPoisonTypeActivity poison = next(birds, InventoryPoisonTypeActivity.class);
        poison.onClickNext(null);
        ActivityController<InventoryDisinfestationActivity> pestsScreen = nextController(poison, InventoryDisinfestationActivity.class);
        InventoryDisinfestationActivity pests = pestsScreen.get();
        // Row 8 is the "other" species, which makes otherET required.
        clickRow(pests.getListView(), 8);
        pestsScreen.pause().resume(); // a call before Next keeps "other" marked
        pests.onClickNext(null);
        refused();
        type(pests, R.id.otherET, "Rybiki");
        pests.onClickNext(null);
        InventoryDisinfestationPlaceActivity place = next(pests, InventoryDisinfestationPlaceActivity.class);
        place.onClickNext(null);
        refused();
        type(place, R.id.placeET, "Piwnica");
        type(place, R.id.poisonET, "Ficam");
        type(place, R.id.amountET, "200 ml");
        // Leaving by Back and rebuilding from the same intent checks that typed values are kept;
        // poison name "Ficam" must reappear.
        place.onBackPressed();
        place = Robolectric.buildActivity(InventoryDisinfestationPlaceActivity.class, place.getIntent()).setup().get();
        assertEquals("Ficam", text(place, R.id.poisonET));
        place.onClickNext(null);
        InventoryRatControlActivity rats = next(place, InventoryRatControlActivity.class);
        rats.onClickNext(null);
        // With no rat-control row picked, Next goes straight to the finish screen.
        nextIntent(rats, ReportFinishActivity.class);
        // Picking row 0 sends the next Next to the rat-control place screen instead.
        clickRow(rats.getListView(), 0);
        rats.onClickNext(null);
        InventoryRatControlPlaceActivity ratPlace = next(rats, InventoryRatControlPlaceActivity.class);
        ratPlace.onClickNext(null);
        refused();
        type(ratPlace, R.id.placeET, "Rampa");
        type(ratPlace, R.id.poisonET, "Murin");
        type(ratPlace, R.id.amountET, "3 kostki");
        ratPlace.onClickNext(null);
        nextIntent(ratPlace, ReportFinishActivity.class);

        // The values are checked in this order: birds place, other species, rooms, poison and
        // amount, then the rat-control rooms, poison and amount.
        Report report = report();
        assertTrue(report.isBirdsPresent() && report.isOther() && report.isRat());
        assertEquals(Arrays.asList("Dach magazynu", "Rybiki", "Piwnica", "Ficam", "200 ml", "Rampa", "Murin", "3 kostki"),
                Arrays.asList(report.getBirdsPlacement(), report.getOtherSpeciesName(), report.getWhichRooms(),
                        report.getPoisonName(), report.getPoisonAmount(), report.getWhichRoomsRC(),
                        report.getPoisonNameRC(), report.getPoisonAmountRC()));
    }

    @Test
    public void monitoringNeedsCheckedItemsAndPoisonTypeKeepsItsValuesShowingEachCountOnce() {
        // The false argument makes this the monitoring variant, which first refuses to continue
        // while items are unchecked.
        ActivityController<ReportActivity> controller = startReport(BAKERY, R.id.radio_regular, false, ReportActivity.class);
        skipTaskOffer();
        controller.get().onClickNext(null);
        press(dialog("Nie wszystkie urządzenia zostały sprawdzone."), BUTTON_POSITIVE);
        Report checked = report(); // as the item forms leave it: feeders 101, 102 and trap 104 got new poison
        for (ItemStatus status : checked.getItemStatusList()) {
            status.setState(ItemState.CHECKED);
            status.setPoisonReplaced(Arrays.asList(101, 102, 104).contains(status.getItem().getId()));
        }
        // After writing the statuses, pause and resume make the report screen reread them, so Next
        // now passes.
        db().updateReport(reportId, checked);
        controller.pause().resume();
        controller.get().onClickNext(null);
        InventoryBirdReportActivity birds = next(controller.get(), InventoryBirdReportActivity.class);
        birds.onClickNext(null);

        ActivityController<InventoryPoisonTypeActivity> poisonController = nextController(birds, InventoryPoisonTypeActivity.class);
        InventoryPoisonTypeActivity poison = poisonController.get();
        // A pause and resume before reading the labels checks that the counts are not added again
        // when the screen returns.
        poisonController.pause().resume();
        // Two feeders (101, 102) and one trap (104) had poison replaced.
        String feeders = poison.getString(R.string.label_feeders) + " 2", traps = poison.getString(R.string.label_traps) + " 1";
        assertEquals(feeders, text(poison, R.id.feederTV));
        assertEquals(traps, text(poison, R.id.trapsTV));
        poison.onClickNext(null);
        refused();
        // Five presses of the wabiwax plus give the stored amount of 5.
        for (int i = 0; i < 5; i++) {
            poison.findViewById(R.id.wabiwax_picker).findViewById(R.id.incButton).performClick();
        }
        // The resulting shares are Murin 80, Rater 10 and other 10, which add up to 100%.
        poison.onClickDecMur(null);
        poison.onClickDecMur(null);
        poison.onClickIncRater(null);
        poison.onClickNext(null);
        // Refused again because "other" has a share but no name.
        refused();
        type(poison, R.id.otherET, "Brodifakum");
        poison.onClickNext(null);
        InventoryDisinfestationActivity pests = next(poison, InventoryDisinfestationActivity.class);

        Report report = report();
        ReportWrapper wrapper = db().getReportWrapper(reportId);
        assertEquals(Arrays.asList(80, 10, 10, 5), Arrays.asList(report.getPoisonAmountFeedersMurin(),
                wrapper.getPoisonAmountFeedersRater(), report.getPoisonAmountFeedersOther(), wrapper.getWabiwaxAmount()));
        assertEquals("Brodifakum", report.getPoisonNameFeedersOther());
        // Compared with a tolerance because the amount is a float.
        assertEquals(0.1f, report.getPoisonAmountFeeders(), 1e-6);
        // A second pause and resume must show the same counts and restore the three percentages
        // and the typed name.
        poisonController.pause().resume();
        assertEquals(feeders, text(poison, R.id.feederTV));
        assertEquals(traps, text(poison, R.id.trapsTV));
        assertEquals(Arrays.asList("80%", "10%", "10%", "Brodifakum"), Arrays.asList(text(poison, R.id.murTV),
                text(poison, R.id.raterTV), text(poison, R.id.otherTV), text(poison, R.id.otherET)));

        // With no pest picked, Next goes straight to the finish screen.
        pests.onClickNext(null);
        nextIntent(pests, ReportFinishActivity.class);
    }
}
