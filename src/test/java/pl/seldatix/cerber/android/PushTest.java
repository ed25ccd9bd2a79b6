package pl.seldatix.cerber.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.domain.TaskStatus;
import pl.seldatix.cerber.android.ui.LoginActivity;
import pl.seldatix.cerber.android.ui.TasksActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Hands the message to the service as Firebase does and returns the notification it posted. */
    private Notification push(Map<String, String> data) {
        int before = notifications().size();
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals(before + 1, notifications().size());
        for (Notification notification : notifications()) {
            if (("Cerber - " + data.get("subject")).equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        throw new AssertionError("no notification for " + data);
    }

    /** The intent on top of the notification's back stack: the screen it opens. */
    private static Intent opens(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void taskMessageStoresTheTaskAndOpensTheFacilitysTasksAsItsWorker() {
        login(WORKER, WORKER_PASSWORD);
        app().setLogin(null); // the app is not in use when the message comes
        Notification notification = push(ImmutableMap.of("type", "task", "subject", "Nowe zadanie", "login", WORKER,
                "facility_id", "11", "task", "{\"id\":7,\"status\":\"CREATED\",\"admin\":\"Anna Nowak\","
                        + "\"subject\":\"Kontrola karmników\",\"created\":1748866500000,\"updated\":1748866500000}"));
        assertEquals(CerberApplication.TASK_CHANNEL_ID, notification.getChannelId());
        List<Task> stored = db().getTasks(11L);
        assertEquals(1, stored.size());
        assertEquals(TaskStatus.CREATED, stored.get(0).getStatus());

        Intent top = opens(notification);
        assertEquals(TasksActivity.class.getName(), top.getComponent().getClassName());
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class, top).setup().get();
        assertEquals(WORKER, app().getLogin());
        assertNull(shadowOf(tasks).getNextStartedActivity());
        ListView list = tasks.getListView();
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("Kontrola karmników"));

        push(ImmutableMap.of("type", "task", "subject", "Drugie zadanie", "login", WORKER, "facility_id", "21", "task",
                "{\"id\":8,\"status\":\"CREATED\",\"subject\":\"Sorbent\",\"created\":1748866500000}"));
        assertFalse(shadowOf(notification.contentIntent).isCanceled()); // the first one still opens its tasks
        assertEquals(11L, opens(notification).getLongExtra("facility_id", 0));
    }

    @Test
    public void interventionAndReminderMessagesOpenTheirScreensOnTheirChannels() {
        login(WORKER, WORKER_PASSWORD);
        Notification intervention = push(ImmutableMap.<String, String>builder().put("type", "intervention")
                .put("subject", "Zgłoszenie").put("login", WORKER).put("facility_id", "21").put("date", "03.06.2025 07:45")
                .put("client_name", "Paliwex S.A.").put("facility_name", "Stacja paliw (105)")
                .put("facility_address", "ul. Gdańska 7").put("reporter_name", "Ewa Zielińska")
                .put("reporter_phone", "+48 512 987 654").put("message", "Szczury przy kontenerach.").build());
        assertEquals(CerberApplication.INTERVENTION_CHANNEL_ID, intervention.getChannelId());
        Activity details = Robolectric.buildActivity(InterventionRequestActivity.class, opens(intervention)).setup().get();
        assertEquals(Arrays.asList("Paliwex S.A.", "Ewa Zielińska", "+48 512 987 654", "Szczury przy kontenerach."),
                Arrays.asList(text(details, R.id.clientNameTV), text(details, R.id.personNameTV),
                        text(details, R.id.personTelTV), text(details, R.id.messageTV)));

        Notification reminder = push(ImmutableMap.of("type", "reminder", "subject", "Przypomnienie",
                "reminder", "{\"id\":5,\"worker\":{\"login\":\"jan\"},\"facility\":{\"id\":11}}"));
        assertEquals(CerberApplication.REMINDER_CHANNEL_ID, reminder.getChannelId());
        Intent facility = opens(reminder);
        assertEquals(FacilityActivity.class.getName(), facility.getComponent().getClassName());
        assertEquals(11L, facility.getExtras().get("facility_id"));
        assertEquals(WORKER, facility.getStringExtra("login"));
    }

    @Test
    public void registrationMessageOnlyDropsTheStoredIdAndAMessageWithoutTypeIsDropped() {
        login(WORKER, WORKER_PASSWORD);
        SharedPreferences registration = app().getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
        waitFor(() -> registration.contains(LoginActivity.PROPERTY_REG_ID));
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class).create().get();
        service.onMessageReceived(new RemoteMessage(ImmutableMap.of("from", "google.com/iid", "type", "task")));
        assertFalse(registration.contains(LoginActivity.PROPERTY_REG_ID));
        assertEquals(WORKER, registration.getString(LoginActivity.PROPERTY_USER_LOGIN, null));
        service.onMessageReceived(new RemoteMessage(ImmutableMap.of("subject", "Bez typu", "text", "?")));
        assertTrue(notifications().isEmpty());
    }
}
