/*
 * Robolectric tests of the bakery's report screen. They cover its item list, the dialog offering
 * the facility's tasks, assigning those tasks online or offline, and going back to the facility
 * when GPS is off. assigned() reads the bakery's ASSIGNED tasks from the local database, and the
 * tests look in it for task 1 under the worker.
 */
package pl.seldatix.cerber.android.report.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.common.collect.Sets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ReportTestBase;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivityTest extends ReportTestBase {

    private List<Task> assigned() {
        return db().findTasks(BAKERY, Sets.newHashSet(TaskStatus.ASSIGNED));
    }

    @Test
    public void listsItemsAndAssignsNewTasksOnce() {
        ReportActivity activity = openReport(WORKER, WORKER_PASSWORD, BAKERY, false);
        ListView list = activity.getListView();
        // populateItems lays out every row, so getChildAt can reach the last of the nine.
        shadowOf(list).populateItems();
        assertEquals(9, list.getAdapter().getCount());
        assertEquals(app().getString(R.string.feeder_a_string) + "\nNumer 1\nRampa załadunkowa\n", texts(list.getChildAt(0)));
        assertEquals(app().getString(R.string.fruit_fly_trap) + "\nNumer 1\nSklep firmowy\n", texts(list.getChildAt(8)));
        ImageView icon = list.getChildAt(0).findViewById(R.id.checkIV);
        // A fresh item, still to do, shows the fail icon.
        assertEquals(R.drawable.fail, shadowOf(icon.getDrawable()).getCreatedFromResId());

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer lists one task, and the same dialog object is still the latest after
        // pause/resume.
        assertEquals(1, offer.getListView().getAdapter().getCount());
        assertEquals("Kontrola po zgłoszeniu", ((Task) offer.getListView().getAdapter().getItem(0)).getSubject());
        reportController.pause().resume();
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog()); // offered once
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An assignment that reaches the server is confirmed with a toast.
        waitFor(() -> app().getString(R.string.dialog_message_tasks_assigned).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(assigned().stream().anyMatch(t -> t.getId() == 1 && WORKER.equals(t.getWorker())));
    }

    @Test
    public void withoutConnectionTasksAreAssignedLocally() {
        openReport(WORKER, WORKER_PASSWORD, BAKERY, false);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // With the server stopped after the offer appears, the task is still assigned in the local
        // database, but no toast appears.
        server.stop();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> assigned().stream().anyMatch(t -> t.getId() == 1 && WORKER.equals(t.getWorker())));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOffLeadsBackToFacility() {
        ReportActivity activity = openBakeryReport();
        // GPS turned off while the screen is paused is noticed when it resumes.
        setGps(false);
        reportController.pause().resume();
        assertEquals(app().getString(R.string.gps_disabled), alertMessage());
        // The negative button goes back to the facility screen with the bakery id and
        // FLAG_ACTIVITY_CLEAR_TOP. That flag clears the activities above an existing facility
        // screen instead of stacking a new one.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacilityActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(BAKERY, back.getLongExtra("facility_id", 0));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
