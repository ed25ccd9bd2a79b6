/*
 * Tests the task lists, using a tall screen so that every row is laid out. Opening a facility's
 * tasks menu downloads and stores that facility's tasks and shows them with labelled fields. The
 * dashboard's tasks button opens a list of the open tasks of every facility, and each row there
 * ends with its facility's name and address. A task marked COMPLETED in the database stays in its
 * facility's list but leaves the open list. Clicking a row of the open list opens that row's
 * facility. Rows are read through CustomersTest's rows and click helpers.
 */
package pl.seldatix.cerber.android.ui;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;

import pl.seldatix.cerber.android.AppTestBase;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.seldatix.cerber.android.customer.ui.CustomersTest.click;
import static pl.seldatix.cerber.android.customer.ui.CustomersTest.rows;
import static org.robolectric.Shadows.shadowOf;

// tall enough that the list shows every task
@Config(qualifiers = "h1200dp")
public class TasksTest extends AppTestBase {

    /** Facility menu "tasks": the facility's tasks downloaded, then its task list. */
    private static TasksActivity tasksOf(long facilityId) {
        // The facility screen is built for the given id; its tasks menu item starts TasksActivity,
        // which next returns.
        FacilityActivity facility = facility(facilityId).get();
        shadowOf(facility).clickMenuItem(R.id.action_tasks);
        return next(facility, TasksActivity.class);
    }

    @Test
    public void facilityMenuListsThatFacilitysTasks() {
        begin(login(WORKER, WORKER_PASSWORD));
        TasksActivity tasks = tasksOf(11);
        assertEquals("Zadania obiektu", tasks.getTitle().toString());
        // Rows are compared as sets, so their order is not asserted. The unassigned task has an
        // empty line after "Wykonawca:", and dates go through date(...), so they match the app's
        // formatting.
        assertEquals(new HashSet<>(asList(
                "Temat:\nKontrola po zgłoszeniu\nOpis:\nSprawdzić karmniki przy rampie załadunkowej.\nStatus:\nUtworzone\n"
                        + "Zlecający:\nAnna Nowak\nWykonawca:\nUtworzone:\n" + date(1747735200000L) + "\nZmienione:\n" + date(1747735200000L) + "\n",
                "Temat:\nWymiana świetlówek\nOpis:\nWymienić świetlówki w lampie owadobójczej w pakowalni.\nStatus:\nPrzypisane\n"
                        + "Zlecający:\nAnna Nowak\nWykonawca:\njan\nUtworzone:\n" + date(1747029000000L) + "\nZmienione:\n" + date(1747735200000L) + "\n")),
                new HashSet<>(rows(tasks)));
        // Listing the tasks also stored them: two for facility 11.
        assertEquals(2, db().getTasks(11L).size());
    }

    @Test
    public void openTasksOfEveryFacilityShowTheirFacilityAndOpenIt() {
        DashboardActivity dashboard = login(WORKER, WORKER_PASSWORD);
        begin(dashboard);
        // Opening both facilities' lists stores their tasks, so the open list below covers both
        // facilities.
        tasksOf(21);
        tasksOf(11);
        // task 1 has since been completed
        List<Task> bakery = db().getTasks(11L);
        // Whichever stored task has id 1 is taken, since the order in which getTasks returns them
        // is not assumed.
        Task done = bakery.get(bakery.get(0).getId() == 1 ? 0 : 1);
        done.setStatus(TaskStatus.COMPLETED);
        // The status change goes through upsertTasks like a download. Two tasks are then still
        // open, matching the two rows of the open list below: one for facility 21 and the bakery's
        // remaining task.
        db().upsertTasks(asList(done));
        assertEquals(2, db().countOpenTasks());
        // the facility's list keeps it
        TasksActivity ofBakery = Robolectric.buildActivity(TasksActivity.class,
                new Intent(app(), TasksActivity.class).putExtra("facility_id", 11L)).setup().get();
        assertEquals(2, rows(ofBakery).size());
        assertTrue(String.join("", rows(ofBakery)).contains("Status:\nWykonane\n"));

        // The dashboard's tasks button opens the list titled "Otwarte zadania".
        dashboard.onClickTasks(null);
        TasksActivity open = next(dashboard, TasksActivity.class);
        assertEquals("Otwarte zadania", open.getTitle().toString());
        List<String> rows = rows(open);
        assertEquals(2, rows.size());
        assertEquals(asList("Uzupełnienie sorbentu", "Obiekt:", "Stacja paliw (105)", "ul. Gdańska 7, 85-005 Bydgoszcz"),
                select(rows.get(0)));
        assertEquals(asList("Wymiana świetlówek", "Obiekt:", "Piekarnia (1)", "ul. Piotrkowska 120, 90-006 Łódź"),
                select(rows.get(1)));

        // Clicking row 0, the task of facility 21, opens FacilityActivity for that facility, as
        // its name line shows.
        click(open, 0);
        FacilityActivity facility = next(open, FacilityActivity.class);
        assertEquals("Stacja paliw (105)", text(facility, R.id.facilityNameStartInventoryTV));
    }

    /** A row's subject and its facility lines. */
    private static List<String> select(String row) {
        // For a row "Temat:\nS\n...\nObiekt:\nN\nA\n", this gives S, "Obiekt:", N, A. split drops
        // the trailing empty string, so the last three lines are the facility lines.
        String[] lines = row.split("\n");
        return asList(lines[1], lines[lines.length - 3], lines[lines.length - 2], lines[lines.length - 1]);
    }
}
