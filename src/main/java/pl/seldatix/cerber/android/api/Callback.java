/*
 * Single-method listener that hands one value of type T back to its caller.
 */
package pl.seldatix.cerber.android.api;

public interface Callback<T> {
	public void on(T arg);
}
