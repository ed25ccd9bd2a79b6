package pl.seldatix.cerber.android;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.item.ui.ItemsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemHistoryTest extends ReportTestBase {

    @Test
    public void facilityItemsShowTheirLastScanAndOpenTheirHistory() throws Exception {
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, BAKERY).get();
        facility.onClickItems(null);
        ItemsActivity items = next(facility, ItemsActivity.class);
        ListView list = items.getListView();
        waitFor(() -> list.getAdapter().getCount() == 2); // refreshed from the server
        shadowOf(list).populateItems();
        String lastScan = db().getLastItemStatusInfo(104).getFormattedScanTime();
        String row = texts(list.getChildAt(1));
        assertTrue(row, row.startsWith(app().getString(R.string.trap_string) + "\n1\n"));
        assertTrue(row, row.contains("Magazyn mąki") && row.endsWith(lastScan + "\n"));

        clickRow(list, 1);
        ItemHistoryActivity history = next(items, ItemHistoryActivity.class);
        assertEquals(View.GONE, history.findViewById(R.id.addB).getVisibility());
        String shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains(app().getString(R.string.trap_string)) && shown.contains("Magazyn mąki"));
        assertTrue(shown, shown.contains(lastScan + "\nJan Kowalski\n") && shown.contains("Dwie myszy w pułapce"));

        Intent up = items.getParentActivityIntent(); // what Up navigates to (Robolectric records no navigateUpTo)
        assertEquals(FacilityActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(BAKERY, up.getLongExtra("facility_id", 0));

        server.stop(); // a server that answers with an empty body
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            facility.onClickItems(null);
            ItemsActivity again = next(facility, ItemsActivity.class);
            waitFor(() -> !shownAlerts(again.getString(R.string.no_internet_msg)).isEmpty());
            assertEquals(9, db().getItems(BAKERY).size()); // the stored items stay
        } finally {
            empty.stop(0);
        }
    }
}
