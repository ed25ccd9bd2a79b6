// Stand-in for Google Play services' ConnectionResult: a plain stand-in (status codes only).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
