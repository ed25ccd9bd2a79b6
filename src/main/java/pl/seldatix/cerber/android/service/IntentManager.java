/*
 * Builds explicit intents for the app's screens and starts them from the injected context. Each
 * public method sets the extras its target reads. The key names and value types (long facility
 * ids, int item and report ids) must match what the receiving activity reads.
 */
package pl.seldatix.cerber.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import pl.seldatix.cerber.android.FacilityHistoryActivity;
import pl.seldatix.cerber.android.InterventionsActivity;
import pl.seldatix.cerber.android.ItemHistoryActivity;
import pl.seldatix.cerber.android.customer.ui.FacilitiesActivity;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.item.ui.ItemsActivity;
import pl.seldatix.cerber.android.report.ui.ReportActivity;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.LoginActivity;
import pl.seldatix.cerber.android.ui.TasksActivity;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class IntentManager {

    private final Context context;

    @Inject
    public IntentManager(Context context) {
        this.context = context;
    }

    private void startActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Explicit intent, so the target class is resolved directly rather than through intent
     * filters.
     */
    private Intent intent(Class<? extends Activity> clazz) {
        return new Intent(context, clazz);
    }

    /**
     * With CLEAR_TOP, if a ReportActivity is already in the back stack, the activities above it
     * finish and it comes forward instead of a second copy being stacked.
     */
    public void startReportActivity(int reportId, Integer itemId) {
        Intent intent = intent(ReportActivity.class)
                .putExtra("report_id", reportId)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Omitting the key, rather than storing a sentinel, lets the receiver test for its
        // presence.
        if (itemId != null) {
            intent.putExtra("item_id", itemId);
        }
        startActivity(intent);
    }
    /**
     * NEW_TASK allows the start from a non-activity context, and CLEAR_TOP finishes anything above
     * an existing login screen.
     */
    public void startLoginActivity() {
        startActivity(intent(LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void startDashboardActivity() {
        startActivity(intent(DashboardActivity.class));
    }

    public void startFacilitiesActivity(long customerId) {
        // This key is "customerId", unlike the snake_case keys elsewhere, and it holds a long, so
        // FacilitiesActivity must read it with getLongExtra under exactly that name.
        startActivity(intent(FacilitiesActivity.class).putExtra("customerId", customerId));
    }

    public void startFacilityActivity(long facilityId) {
        startActivity(intent(FacilityActivity.class)
                .putExtra("facility_id", facilityId));
    }

    public void startFacilityHistoryActivity(long facilityId) {
        startActivity(intent(FacilityHistoryActivity.class)
                .putExtra("facility_id", facilityId));
    }

    public void startTasksActivity(long facilityId) {
        startActivity(intent(TasksActivity.class)
                .putExtra("facility_id", facilityId));
    }

    /**
     * Without a facility_id extra, TasksActivity receives no facility to filter by.
     */
    public void startTasksActivity() {
        startActivity(intent(TasksActivity.class));
    }

    public void startInterventionsActivity(long facilityId) {
        startActivity(intent(InterventionsActivity.class)
                .putExtra("facility_id", facilityId));
    }


    public void startItemsActivity(long facilityId) {
        startActivity(intent(ItemsActivity.class).putExtra("facility_id", facilityId));
    }

    /**
     * Without report_id, the receiver sees that extra as absent; the overload below adds it.
     */
    public void startItemHistoryActivity(int itemId, boolean isScanned) {
        startActivity(intent(ItemHistoryActivity.class)
                .putExtra("is_scanned", isScanned)
                .putExtra("item_id", itemId));
    }

    public void startItemHistoryActivity(int itemId, boolean isScanned, int reportId) {
        startActivity(intent(ItemHistoryActivity.class)
                .putExtra("is_scanned", isScanned)
                .putExtra("item_id", itemId)
                .putExtra("report_id", reportId));
    }
}
