/*
 * Tests the facility history screen opened from the facility menu. It shows reports already in the
 * local database at once, then appends those the server returns, and a pull-down on the swipe
 * container reloads it. openHistory clicks the menu item and takes the started activity, row
 * builds a list row through the adapter, and assertRemarks checks a row's remarks text and colour.
 * The asynchronous loads are awaited with waitFor polling the adapter count.
 */
package pl.seldatix.cerber.android;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.database.ReportInfo;
import server.CompanyServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacilityHistoryTest extends ReportTestBase {

    private FacilityHistoryActivity openHistory(FacilityActivity facility) {
        shadowOf(facility).clickMenuItem(R.id.action_history);
        return next(facility, FacilityHistoryActivity.class);
    }

    /**
     * Builds a fresh view with no view to recycle, so the row reflects the adapter's current data
     * even before the ListView has laid anything out.
     */
    private static View row(FacilityHistoryActivity history, int position) {
        ListView list = history.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private void assertRemarks(View row, String text, int color) {
        TextView remarks = row.findViewById(R.id.remarksTV);
        assertEquals(text, remarks.getText().toString());
        // getCurrentTextColor returns a colour value, so the resource is resolved through getColor
        // before comparing.
        assertEquals(app().getColor(color), remarks.getCurrentTextColor());
    }

    @Test
    public void storedReportsShowAtOnceThenTheServersNewerOnes() {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, BAKERY).get();
        // Only id, date, facility and worker are set, so the stored report has no remarks of its
        // own.
        ReportInfo stored = new ReportInfo(); // the server's report 1, stored before without its remarks
        stored.setId(1L);
        stored.setDate(1740989520000L);
        stored.setFacilityId(BAKERY);
        stored.setWorker("Jan Kowalski");
        db().upsertReportInfos(Collections.singletonList(stored));

        FacilityHistoryActivity history;
        // While the test holds the server's monitor, the reply cannot arrive, so exactly the one
        // stored report must be listed at this point.
        synchronized (server) { // its handler is synchronized: the server answers only after this block
            history = openHistory(facility);
            assertEquals(1, history.getListAdapter().getCount());
        }
        // Once the monitor is released, the server's reply adds one newer report, giving two rows.
        waitFor(() -> history.getListAdapter().getCount() == 2);

        String newest = texts(row(history, 0));
        // The newer report is listed first, so row 0 must be the intervention dated after the
        // stored one.
        assertTrue(newest, newest.startsWith("Interwencja\n"
                + date(1744019100000L) + " Jan Kowalski\nUwagi:\n"));
        assertFalse(newest.contains("Termometry"));
        assertRemarks(row(history, 0), "Ślady gryzoni przy karmniku nr 3.", R.color.red);
        assertTrue(texts(row(history, 1)).startsWith("Monitoring\n"));
        assertRemarks(row(history, 1), "Brak", R.color.black); // report 1 not fetched again: only newer ones
    }

    @Test
    public void pullingTheListDownRefreshesIt() throws Exception {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, WAREHOUSE).get();
        // Stopping the server before opening makes the first load fail, leaving the list empty
        // with the empty view shown.
        server.stop();
        FacilityHistoryActivity history = openHistory(facility);
        dialog("Brak połączenia z internetem.");
        assertEquals(0, history.getListAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty_list_view).getVisibility());

        // A new server is started and the worker logs in again before the refresh is attempted.
        server = CompanyServer.start(8765);
        login(WORKER, WORKER_PASSWORD);
        View swipe = history.findViewById(R.id.swipeContainer);
        // The drag is 70 dp converted to pixels, so it covers the same distance on any screen; at
        // density 1.5 that is 105 px.
        float pull = 70 * history.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then a MOVE 50 ms later make the pull gesture; no UP event is sent.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 10 + pull, 0));
        waitFor(() -> history.getListAdapter().getCount() == 1);
        String row = texts(row(history, 0));
        assertTrue(row, row.startsWith("Monitoring\nTermometry\n"));
        assertRemarks(row(history, 0), "Temperatury w normie.", R.color.red);
    }
}
