/*
 * Base class shared by screens. On creation it takes the application's database adapter and copies
 * a login into the application object, from the launching intent or else from saved state. The
 * login is written back to the bundle on every state save, and each resume sends the user to the
 * login screen when checkLogin() is true and no login is held. The start* navigation methods
 * forward to the injected IntentManager. An active flag, set only between onStart and onStop, is
 * exposed through HasActive, and permission results are re-fired as RoboGuice events.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.domain.User;
import pl.seldatix.cerber.android.service.IntentManager;
import pl.seldatix.cerber.android.service.OnRequestPermissionResultEvent;

import roboguice.activity.RoboActivity;

/**
 * Klasa, z której dziedziczą inne klasy, służy do zminimalizowania kopiowania kodu.
 */
public abstract class CerberActivity extends RoboActivity implements HasActive {
    /**
     * True only between onStart and onStop; isActive returns it to anyone holding this activity as
     * a HasActive.
     */
    private boolean active;
    /**
     * Set in onCreate after super.onCreate, so a subclass can use it only once its own call to
     * super.onCreate has returned.
     */
    protected DBAdapter db;

    /**
     * Injected by RoboGuice; every start* method below dereferences it.
     */
    @Inject
    IntentManager intentManager;

    public CerberActivity() {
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
        // The intent extra wins over saved state; the value lands in the application object, so
        // getLogin() in every other activity sees it too.
        if (intent.hasExtra("login")) {
            String login = intent.getStringExtra("login");
            getCerberApplication().setLogin(login);
        } else {
            // On a first launch without the extra, the bundle is null and the application's
            // current login is left unchanged.
            if (savedInstanceState != null)
                getCerberApplication().setLogin(savedInstanceState.getString("login"));
        }
    }

    @Override
    protected void onStart() {
        active = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        active = false;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored so that a recreated activity can write the login back to the application in
        // onCreate or onRestoreInstanceState.
        savedInstanceState.putString("login", getLogin());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs only when there is saved state, after onCreate, so it overwrites a login taken from
        // the intent; a bundle without the key gives null.
        getCerberApplication().setLogin(savedInstanceState.getString("login"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the screen, not only on creation, so a login cleared while
        // this activity was in the background still leads to the login screen; subclasses
        // returning false from checkLogin skip it.
        if (checkLogin() && getLogin() == null)
            startLoginActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-publishing through RoboGuice's event manager lets any observer of
        // OnRequestPermissionResultEvent receive results of requests made from this activity.
        eventManager.fire(new OnRequestPermissionResultEvent(this, requestCode, permissions, grantResults));
    }

    protected long currentTimeMillis() {
        // The application computes the time, with this activity passed as context.
        return getCerberApplication().currentTimeMillis(this);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public CerberApplication getCerberApplication() {
        // Throws ClassCastException if the running Application is not a CerberApplication.
        return (CerberApplication) getApplication();
    }

    public String getLogin() {
        return getCerberApplication().getLogin();
    }

    protected User getCurrentUser() {
        return getCerberApplication().getCurrentUser();
    }

    // jeśli activity nie wymaga zalogowanego usera, ta metoda zwróci false
    protected boolean checkLogin() {
        return true;
    }
}
