/*
 * Constant int ids for bindable names, as used by Android data binding; _all is 0.
 */
package pl.seldatix.cerber.android;

public class BR {
    public static final int _all = 0;
    public static final int customer = 1;
    public static final int facility = 2;
    public static final int history = 3;
    public static final int item = 4;
    public static final int itemStatus = 5;
}
