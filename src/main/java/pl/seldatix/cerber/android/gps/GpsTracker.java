/*
 * Takes one GPS fix and stores it through DBAdapter as a GpsScan. startGPSTracking registers a new
 * GpsListener on the GPS provider; the listener unregisters itself and cancels its timer on the
 * first location stamped no earlier than its own creation, or gives up after five minutes without
 * one. Provider events and failures go to Crashlytics.
 */
package pl.seldatix.cerber.android.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Timer;
import java.util.TimerTask;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.database.GpsScan;

public class GpsTracker {
	private DBAdapter db;
	/**
	 * Update thresholds: 10 metres of movement and 30,000 ms between fixes.
	 */
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10, MIN_TIME_BW_UPDATES = 1000 * 30;
	/**
	 * 1000 * 60 * 5 = 300,000 ms, the timeout before a listener stops waiting.
	 */
	private static final long TRACKING_TIME = 1000 * 60 * 5;

	protected LocationManager locationManager;

	public GpsTracker(CerberApplication app) {
		db = app.getDbAdapter();
		try {
			locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		} catch (Exception e) {
			// A failure is only recorded, leaving locationManager null.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	private void saveGPSScan(Location location) {
		GpsScan newEntry = new GpsScan(location);
		db.insertGPSScan(newEntry);
	}

	private class GpsListener implements LocationListener {

		/**
		 * Captured when the listener is built, i.e. at each startGPSTracking call.
		 */
		private final long trackingStartTime = System.currentTimeMillis();
		private final Timer timer = new Timer();

		GpsListener() {
			// The timer runs the task once after TRACKING_TIME on its own thread, removing the
			// listener and stopping the timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					FirebaseCrashlytics.getInstance().log("Didn't receive any valid location change");
					locationManager.removeUpdates(GpsListener.this);
					timer.cancel();
				}
			}, TRACKING_TIME);
		}

		public void onLocationChanged(Location location) {
			FirebaseCrashlytics.getInstance().log("Location changed " + location);

			// Fixes stamped before this listener existed are ignored and the listener keeps
			// waiting.
			if (location.getTime() < trackingStartTime) {
				FirebaseCrashlytics.getInstance().log("Old location: " + location.getTime() + " (before " + trackingStartTime + ")");
				return;
			}

			// Cancelling the timer first keeps the timeout task from running after a valid fix has
			// been accepted.
			timer.cancel();
			locationManager.removeUpdates(GpsListener.this);
			saveGPSScan(location);
		}

		public void onProviderDisabled(String provider) {
			FirebaseCrashlytics.getInstance().log("Provider '" + provider + "' disabled.");
		}

		public void onProviderEnabled(String provider) {
			FirebaseCrashlytics.getInstance().log("Provider '" + provider + "' enabled.");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			FirebaseCrashlytics.getInstance().log("Provider '" + provider + "' status changed to " + status + " extras: " + extras);
		}
	}

	/**
	 * Returns false when GPS is disabled or the request throws; each successful call registers a
	 * separate listener, so repeated calls run independent trackers.
	 */
	public boolean startGPSTracking() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, new GpsListener());
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				return false;
			}
		} else
			return false;

		return true;
	}

	
}
