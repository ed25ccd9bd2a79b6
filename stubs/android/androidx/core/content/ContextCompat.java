// Stand-in for androidx.core's ContextCompat: a small working replacement delegating to the framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
