/*
 * Immutable carrier of a permission-request result, posted through RoboGuice events.
 */
package pl.seldatix.cerber.android.service;

import android.app.Activity;

import lombok.Value;

@Value
public class OnRequestPermissionResultEvent {

    Activity activity;
    int requestCode;
    String[] permissions;
    int[] grantResults;

}
