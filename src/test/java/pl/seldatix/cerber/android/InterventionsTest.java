/*
 * Tests the intervention-request screens. The dashboard lists every request, a row opens its
 * detail, the detail opens the facility, and the facility menu lists only that facility's
 * requests. Rows are compared as joined texts through the rows and click helpers from
 * CustomersTest. Dates are built with date, so the expected strings use the same formatting as the
 * screens.
 */
package pl.seldatix.cerber.android;

import android.widget.Filterable;

import org.junit.Test;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.ui.DashboardActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.seldatix.cerber.android.customer.ui.CustomersTest.click;
import static pl.seldatix.cerber.android.customer.ui.CustomersTest.rows;

public class InterventionsTest extends AppTestBase {

    @Test
    public void dashboardListsRequestsAndTheDetailOpensTheFacility() {
        DashboardActivity dashboard = login(WORKER, WORKER_PASSWORD);
        begin(dashboard);
        // The button handler is called directly with a null view, as no view is needed to start
        // the list.
        dashboard.onClickShowInterventions(null);
        InterventionsActivity interventions = next(dashboard, InterventionsActivity.class);
        // Two requests, the earlier date listed first.
        assertEquals(asList(date(1748866500000L) + "\nZłoty Kłos\nPiekarnia (1)\n",
                date(1748930700000L) + "\nPaliwex\nStacja paliw (105)\n"), rows(interventions));

        click(interventions, 1);
        InterventionRequestActivity request = next(interventions, InterventionRequestActivity.class);
        // Each expected value is checked between newlines, so it must equal a whole text in the
        // detail rather than part of one.
        String detail = texts(request.getWindow().getDecorView());
        for (String shown : asList(date(1748930700000L), "Paliwex", "Stacja paliw (105)", "ul. Gdańska 7, 85-005 Bydgoszcz",
                "Ewa Zielińska", "+48 512 987 654", "Szczury przy kontenerach na odpady.")) {
            assertTrue(shown, detail.contains("\n" + shown + "\n"));
        }
        request.onClickGotoFacility(null);
        FacilityActivity facility = next(request, FacilityActivity.class);
        assertEquals("Stacja paliw (105)\n", texts(facility.findViewById(R.id.facilityNameStartInventoryTV)));

        ((Filterable) interventions.getListAdapter()).getFilter().filter("paliwex"); // typing on the list filters it
        // Filtering completes asynchronously, so the count is polled until one row remains.
        waitFor(() -> interventions.getListAdapter().getCount() == 1);
        assertEquals(asList(date(1748930700000L) + "\nPaliwex\nStacja paliw (105)\n"), rows(interventions));
        click(interventions, 0);
        // After filtering, position 0 is the Paliwex row, and its intent must carry that client
        // name.
        assertEquals("Paliwex", nextIntent(interventions, InterventionRequestActivity.class).getStringExtra("client_name"));
    }

    @Test
    public void facilityMenuListsOnlyThatFacilitysRequests() {
        // This facility has one request, so its list must hold only that row, not both rows from
        // the dashboard.
        FacilityActivity facility = openFacility(WORKER, WORKER_PASSWORD, 21).get();
        shadowOf(facility).clickMenuItem(R.id.action_interventions);
        InterventionsActivity interventions = next(facility, InterventionsActivity.class);
        assertEquals(asList(date(1748930700000L) + "\nPaliwex\nStacja paliw (105)\n"), rows(interventions));
    }
}
