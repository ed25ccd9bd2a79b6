/*
 * List-based counterpart of CerberActivity built on RoboListActivity, with the same navigation
 * forwarding, login copying into the application and active flag. It has no checkLogin opt-out.
 * onCreate sends the user to the login screen when the application has no current User, and
 * onResume does the same when there is no login string. It adds userIsWorker for role-dependent
 * screens, and a GPS-disabled dialog that either opens the system location settings or runs a
 * caller-supplied cancel callback.
 */
package pl.seldatix.cerber.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.inject.Inject;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.api.Callback;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.service.IntentManager;
import pl.seldatix.cerber.android.service.OnRequestPermissionResultEvent;

import roboguice.activity.RoboListActivity;

public abstract class CerberListActivity extends RoboListActivity implements HasActive {

    /**
     * True only between onStart and onStop; reported through HasActive.isActive.
     */
    private boolean active;
    /**
     * Assigned in onCreate after super.onCreate, so subclasses can use it only after their super
     * call.
     */
    protected DBAdapter db;

    /**
     * Injected by RoboGuice; all start* methods rely on it.
     */
    @Inject
    IntentManager intentManager;

    public CerberListActivity() {
        active = false;
    }

    public void startDashboardActivity() {
        intentManager.startDashboardActivity();
    }

    public void startFacilitiesActivity(long customerId) {
        intentManager.startFacilitiesActivity(customerId);
    }

    public void startFacilityActivity(long facilityId) {
        intentManager.startFacilityActivity(facilityId);
    }

    public void startFacilityHistoryActivity(long facilityId) {
        intentManager.startFacilityHistoryActivity(facilityId);
    }

    public void startInterventionsActivity(long facilityId) {
        intentManager.startInterventionsActivity(facilityId);
    }

    public void startItemHistoryActivity(int itemId, boolean isScanned) {
        intentManager.startItemHistoryActivity(itemId, isScanned);
    }

    public void startItemHistoryActivity(int itemId, boolean isScanned, int reportId) {
        intentManager.startItemHistoryActivity(itemId, isScanned, reportId);
    }

    public void startItemsActivity(long facilityId) {
        intentManager.startItemsActivity(facilityId);
    }

    public void startLoginActivity() {
        intentManager.startLoginActivity();
    }

    public void startReportActivity(int reportId, Integer replaceItemId) {
        intentManager.startReportActivity(reportId, replaceItemId);
    }

    public void startTasksActivity() {
        intentManager.startTasksActivity();
    }

    public void startTasksActivity(long facilityId) {
        intentManager.startTasksActivity(facilityId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = getCerberApplication().getDbAdapter();

        Intent intent = getIntent();
        // A login passed in the intent takes priority and is stored application-wide.
        if (intent.hasExtra("login")) {
            String login = intent.getStringExtra("login");
            getCerberApplication().setLogin(login);
        } else {
            // The extra containsKey check means a bundle without a login leaves the application's
            // login as it is, rather than setting it to null.
            if (savedInstanceState != null && savedInstanceState.containsKey("login"))
                getCerberApplication().setLogin(savedInstanceState.getString("login"));
        }

        // jeśli z jakiś względów login nie jest ustawiony przejdź do ekranu logowania
        if (getCurrentUser() == null)
            startLoginActivity();
    }

    @Override
    protected void onStart() {
        // Cleared again in onStop, so between these two calls isActive reports true.
        active = true;
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets a recreated activity put the login back into the application.
        savedInstanceState.putString("login", getLogin());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle lacking the key yields null here, which onResume then turns into a redirect to
        // login.
        getCerberApplication().setLogin(savedInstanceState.getString("login"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // jeśli z jakiś względów login nie jest ustawiony przejdź do ekranu logowania
        if (getLogin() == null)
            startLoginActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded as a RoboGuice event so that injected observers can handle permission results
        // for this activity.
        eventManager.fire(new OnRequestPermissionResultEvent(this, requestCode, permissions, grantResults));
    }

    @Override
    protected void onStop() {
        active = false;
        super.onStop();
    }

    protected boolean userIsWorker() {
        // A missing user counts as not a worker, so screens relying on this hide worker-only parts
        // when nobody is logged in.
        return getCurrentUser() != null && getCurrentUser().isWorker();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    protected long currentTimeMillis() {
        // The time comes from the application, with this activity as context.
        return getCerberApplication().currentTimeMillis(this);
    }

    public CerberApplication getCerberApplication() {
        // Throws ClassCastException if the running Application is of another class.
        return (CerberApplication) getApplication();
    }

    public String getLogin() {
        return getCerberApplication().getLogin();
    }

    protected User getCurrentUser() {
        return getCerberApplication().getCurrentUser();
    }

    protected void showGpsDisabledAlert(final Callback<Void> onCancel) {
        // The positive button leads to the system settings, and the negative one hands control
        // back to the caller through onCancel.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.gps_disabled)
                .setPositiveButton(R.string.configuration, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes when the button is pressed, and nothing here checks
                        // GPS again when the user comes back from settings.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.go_back, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is optional; with Void as its type it always receives null.
                        if (onCancel != null)
                            onCancel.on(null);
                    }
                }).create();
        // Touches outside do not close the dialog, but the back key still can, and in that case
        // neither listener runs, so onCancel is not called.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
