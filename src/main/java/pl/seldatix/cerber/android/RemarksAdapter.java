/*
 * Lists remark strings in event_row_view rows. When disableFirst is set, position 0 reports itself
 * as disabled so it can't be picked, while every other row stays enabled.
 */
package pl.seldatix.cerber.android;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class RemarksAdapter extends ArrayAdapter<String> {

    boolean disableFirst;

    public RemarksAdapter(Context context, List<String> data, boolean disableFirst) {
        super(context, R.layout.event_row_view, data);

        this.disableFirst = disableFirst;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0 && disableFirst) {
            return false;
        } else {
            return true;
        }
    }
}
