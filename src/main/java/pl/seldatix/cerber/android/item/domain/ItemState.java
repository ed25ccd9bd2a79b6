/*
 * Lists item check states; order matters because ItemStatus sorts by ordinal, and getImageResource
 * gives TO_DO and CHECKED their own icons while all later states share one.
 */
package pl.seldatix.cerber.android.item.domain;

import pl.seldatix.cerber.android.R;

public enum ItemState {

    TO_DO,
    CHECKED,
    DESTROYED,
    QR_CODE_DESTROYED,
    MISSING,
    UNAVAILABLE,
    WITHDRAWN;

    public int getImageResource() {
        switch (this) {
            case TO_DO:
                return R.drawable.fail;
            case CHECKED:
                return R.drawable.check;
            default:
                return R.drawable.cond_check;
        }
    }

}
