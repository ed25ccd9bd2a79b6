package pl.seldatix.cerber.android.customer.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.json.JSONManager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CustomersTest extends AppTestBase {

    /** The texts of the list's rows as the list shows them (its laid-out children). */
    public static List<String> rows(ListActivity activity) {
        ListView list = activity.getListView();
        // a relayout waits for the next frame: let the main looper's clock reach it
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == list.getAdapter().getCount();
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** Taps the row as the user does. */
    public static void click(ListActivity activity, int position) {
        ListView list = activity.getListView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Types the text into the search box and waits until the list shows that many rows. */
    static void search(ListActivity activity, String text, int rows) {
        ((EditText) activity.findViewById(R.id.searchET)).setText(text);
        waitFor(() -> activity.getListView().getAdapter().getCount() == rows);
    }

    @Test
    public void beginListsCustomersThenFacilitiesAndOpensTheFacility() {
        CustomersActivity customers = begin(login(WORKER, WORKER_PASSWORD));
        assertEquals(asList("Paliwex S.A.\nFirma\nul. Grunwaldzka 15, 80-236 Gdańsk\n",
                "Piekarnia Złoty Kłos Sp. z o.o.\nFirma\nul. Piotrkowska 120, 90-006 Łódź\n",
                "Zakłady Mięsne Żuławy Sp. j.\nFirma\nul. Kopernika 3, 82-100 Nowy Dwór Gdański\n"), rows(customers));
        assertEquals(3, db().getAllCustomers().size());
        int even = customers.getColor(R.color.even), odd = customers.getColor(R.color.odd);
        assertEquals(asList(even, odd, even), asList(background(customers, 0), background(customers, 1), background(customers, 2)));

        click(customers, 1);
        FacilitiesActivity facilities = next(customers, FacilitiesActivity.class);
        assertEquals(asList("Piekarnia 1\nul. Piotrkowska 120, 90-006 Łódź\n", "Magazyn 2\nul. Włókniarzy 5, 90-105 Łódź\n"),
                rows(facilities));
        click(facilities, 1);
        FacilityActivity facility = next(facilities, FacilityActivity.class);
        assertEquals("Magazyn (2)\nul. Włókniarzy 5, 90-105 Łódź\n",
                texts(facility.findViewById(R.id.facilityNameStartInventoryTV)) + texts(facility.findViewById(R.id.facilityAddressStartInventoryTV)));
    }

    private static int background(ListActivity activity, int position) {
        return ((ColorDrawable) activity.getListView().getChildAt(position).getBackground()).getColor();
    }

    @Test
    public void searchFoldsPolishLettersInBothLists() {
        CustomersActivity customers = begin(login(WORKER, WORKER_PASSWORD));
        search(customers, "Łódź", 1);
        assertEquals("Piekarnia Złoty Kłos Sp. z o.o.", rows(customers).get(0).split("\n")[0]);
        click(customers, 0);
        FacilitiesActivity facilities = next(customers, FacilitiesActivity.class);
        search(facilities, "Włókniarzy", 1);
        assertEquals("Magazyn 2\nul. Włókniarzy 5, 90-105 Łódź\n", rows(facilities).get(0));
    }

    @Test
    public void facilitiesSortByNumberValueWithTextNumbersLast() {
        login(WORKER, WORKER_PASSWORD);
        db().insertClientsAndFacilities(JSONManager.getCustomersFromGSON("[{\"id\":9,\"name\":\"Sieć\","
                + "\"facilities\":[{\"id\":91,\"type\":\"Sklep\",\"number\":\"10\",\"address\":\"a\"},"
                + "{\"id\":92,\"type\":\"Sklep\",\"number\":\"A1\",\"address\":\"b\"},"
                + "{\"id\":93,\"type\":\"Sklep\",\"number\":\"2\",\"address\":\"c\"}]}]"));
        FacilitiesActivity facilities = Robolectric.buildActivity(FacilitiesActivity.class,
                new Intent(app(), FacilitiesActivity.class).putExtra("customerId", 9L)).setup().get();
        assertEquals(asList("Sklep 2\nc\n", "Sklep 10\na\n", "Sklep A1\nb\n"), rows(facilities));
        assertEquals(3, db().findFacilitiesByCustomerId(9).size());
    }
}
