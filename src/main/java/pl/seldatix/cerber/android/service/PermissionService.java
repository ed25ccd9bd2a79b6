/*
 * Runs a callback once a runtime permission is held for the injected activity, asking for it first
 * when needed. Each direct request takes a new code from a static counter and stores its granted
 * and optional rejected callbacks under that code. The observer set up in the constructor receives
 * OnRequestPermissionResultEvent through the activity's EventManager and looks the callbacks up by
 * code. It then runs the matching callback, or shows a default dialog when the request was refused
 * and no rejection callback exists.
 */
package pl.seldatix.cerber.android.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.collect.Maps;
import com.google.inject.Inject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

import pl.seldatix.cerber.android.R;

import roboguice.RoboGuice;
import roboguice.event.EventManager;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class PermissionService {

	/**
	 * Keyed by request code. Every request made here stores a granted callback, so a code missing
	 * from this map belongs to some other request and is ignored below.
	 */
	private final Map<Integer, Runnable> onPermissionGrantedMap = Maps.newHashMap();
	private final Map<Integer, Runnable> onPermissionRejectedMap = Maps.newHashMap();
	private final Activity activity;

	@Inject
    public PermissionService(Context context) {
		activity = (Activity)context;
		RoboGuice.getInjector(activity)
			.getInstance(EventManager.class)
			.registerObserver(
				OnRequestPermissionResultEvent.class, 
				object -> {
	    			OnRequestPermissionResultEvent event = (OnRequestPermissionResultEvent)object;
	    			Runnable onPermissionGranted = onPermissionGrantedMap.get(event.getRequestCode());
	    			Runnable onPermissionRejected = onPermissionRejectedMap.get(event.getRequestCode());
	    			int[] grantResults = event.getGrantResults();

	    			if (onPermissionGranted != null) {
	    				// Only the first result is read, because each request here asks for a
	    				// single permission.
	    				if (grantResults.length > 0
	    						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    					onPermissionGranted.run();
	    				} else {
	    					// The rejection callback is optional; without one, the user just sees
	    					// the generic "acceptance needed" dialog.
	    					if (onPermissionRejected == null) {
	    						new AlertDialog.Builder(activity)//
								.setMessage(R.string.permission_acceptance_needed)//
								.setPositiveButton(R.string.ok_string, null)//
								.create()//
								.show();	    						
	    					} else {
	    						onPermissionRejected.run();
	    					}
	    				}
	    			}
	    		});
	}

	public void requestPermissionAndRun(@NonNull String permission, @NonNull Runnable onPermissionGranted) {
		requestPermissionAndRun(permission, onPermissionGranted, null);
	}

	public void requestPermissionAndRun(@NonNull String permission, @NonNull Runnable onPermissionGranted, @Nullable Runnable onPermissionRejected) {
		// WRITE_EXTERNAL_STORAGE on Android 10 (Q) or later counts as held without any check, so
		// onPermissionGranted runs at once.
		if ((Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
				|| ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			// We do have the permission.
			onPermissionGranted.run();
		} else {
			// We don't have the permission.
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				// Provide an additional rationale to the user. This would happen if the user denied the
				// request previously, but didn't check the "Don't ask again" checkbox.
				new AlertDialog.Builder(activity)//
					.setMessage(R.string.permission_acceptance_needed)//
					.setPositiveButton(R.string.ok_string, (dialog, which) -> requestPermissionDirectly(permission, onPermissionGranted, onPermissionRejected))//
					.create()//
					.show();	    						
			} else {
				// The permission will be requested here.
				requestPermissionDirectly(permission, onPermissionGranted, onPermissionRejected);
			}
		}
	}

	/**
	 * Static, so codes stay distinct across every PermissionService instance. Starting at 1,
	 * getAndIncrement hands out 1, 2, 3 and so on.
	 */
	private final static AtomicInteger requestCode = new AtomicInteger(1);

	private void requestPermissionDirectly(
			@NonNull String permission, 
			@NonNull Runnable onPermissionGranted, 
			@Nullable Runnable onPermissionRejected) {
		int code = requestCode.getAndIncrement();
		// The callbacks are stored before the request is made, so they are already present when
		// the matching result event arrives.
		onPermissionGrantedMap.put(code, onPermissionGranted);
		if (onPermissionRejected != null) {
			onPermissionRejectedMap.put(code, onPermissionRejected);
		}

    	// trigger new permission request
		ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
	}
}
