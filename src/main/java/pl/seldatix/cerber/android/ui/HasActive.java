/*
 * Exposes an active flag; both base activities set it between onStart and onStop.
 */
package pl.seldatix.cerber.android.ui;

public interface HasActive {
	public boolean isActive();
}
