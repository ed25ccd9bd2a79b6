package pl.seldatix.cerber.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.common.collect.Lists;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import pl.seldatix.cerber.android.customer.domain.Facility;
import pl.seldatix.cerber.android.customer.ui.FacilityActivity;
import pl.seldatix.cerber.android.domain.Reminder;
import pl.seldatix.cerber.android.domain.Task;
import pl.seldatix.cerber.android.json.JSONManager;
import pl.seldatix.cerber.android.ui.DashboardActivity;
import pl.seldatix.cerber.android.ui.TasksActivity;

/**
 * Turns FCM data messages into notifications for tasks, intervention requests and reminders.
 */
public class FcmIntentService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages without a data payload post nothing.
        if (message.getData().isEmpty()) {
            return;
        }
        sendNotification(message.getData());
    }

    private void sendNotification(Map<String, String> data) {
        // A message from "google.com/iid" only removes the stored registration_id and posts
        // nothing.
        if (data.containsKey("from") && "google.com/iid".equals(data.get("from"))) {
            SharedPreferences sp = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = sp.edit();
            prefEditor.remove("registration_id");
            prefEditor.apply();
            return;
        }
        // Without "type" the message cannot be routed. It is recorded in Crashlytics and dropped.
        if (!data.containsKey("type")) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Data- is missing required fields: " + data));
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "miscellaneous")
                .setSmallIcon(R.drawable.ic_action_icon)
                .setContentTitle("Cerber - " + data.get("subject"))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(data.get("text")))
                .setContentText(data.get("text"));
        // The id comes from the payload hash, so identical payloads share one notification.
        // Reminders use the reminder id instead, so a newer message for the same reminder replaces
        // the older one.
        int id = data.hashCode();
        PendingIntent contentIntent;
        String channel_id;
        // "type" is known to be present here. Unknown values are recorded and dropped without a
        // notification.
        if (data.get("type").equals("task")) {
            contentIntent = handleTaskIntent(data);
            channel_id = CerberApplication.TASK_CHANNEL_ID;
        } else if (data.get("type").equals("intervention")) {
            contentIntent = createInterventionRequestIntent(data);
            channel_id = CerberApplication.INTERVENTION_CHANNEL_ID;
        } else if (data.get("type").equals("reminder")) {
            Reminder reminder = JSONManager.toReminder(data.get("reminder"));
            id = reminder.getId().intValue();
            contentIntent = createReminderIntent(reminder);
            channel_id = CerberApplication.REMINDER_CHANNEL_ID;
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Unknown type: " + data.get("type")));
            return;
        }
        notificationBuilder.setContentIntent(contentIntent);

        // Replaces the channel given to the builder constructor with the one chosen by type.
        notificationBuilder.setChannelId(channel_id);
        Notification notification = notificationBuilder.build();
        // Sound, vibration and lights use the defaults.
        notification.defaults = Notification.DEFAULT_ALL;

        notificationManager.notify(id, notification);
    }

    /**
     * Saves the task locally before building the intent, so TasksActivity can show it.
     * Long.parseLong throws if "facility_id" is missing or not a number.
     */
    private PendingIntent handleTaskIntent(Map<String, String> data) {
        Task task = JSONManager.getTaskFromGSON(data.get("task"));
        task.setFacility(new Facility(Long.parseLong(data.get("facility_id"))));
        ((CerberApplication) getApplication()).getDbAdapter().upsertTasks(Lists.newArrayList(task));
        Intent tasksActivityIntent = new Intent(this, TasksActivity.class);
        tasksActivityIntent.putExtra("login", data.get("login"));
        tasksActivityIntent.putExtra("facility_id", Long.parseLong(data.get("facility_id")));
        // This ensures that navigating backward from the
        // TasksActivity leads out of the app to
        //DashboardActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack
        stackBuilder.addNextIntent(new Intent(this, DashboardActivity.class).putExtra("login", data.get("login")));
        stackBuilder.addNextIntent(new Intent(this, FacilityActivity.class).putExtra("login", data.get("login"))
                .putExtra("facility_id", task.getFacility().getId())
        );
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(tasksActivityIntent);
        // Gets a PendingIntent containing the entire back stack
        return stackBuilder.getPendingIntent(data.hashCode(), getFlags());
    }

    /**
     * Every extra here is shown as-is by InterventionRequestActivity. "facility_id" must parse as
     * a long.
     */
    private PendingIntent createInterventionRequestIntent(Map<String, String> data) {
        Intent interventionRequestIntent = new Intent(this, InterventionRequestActivity.class);
        interventionRequestIntent.putExtra("login", data.get("login"));
        interventionRequestIntent.putExtra("facility_id", Long.parseLong(data.get("facility_id")));
        interventionRequestIntent.putExtra("date", data.get("date"));
        interventionRequestIntent.putExtra("client_name", data.get("client_name"));
        interventionRequestIntent.putExtra("facility_name", data.get("facility_name"));
        interventionRequestIntent.putExtra("facility_address", data.get("facility_address"));
        interventionRequestIntent.putExtra("reporter_name", data.get("reporter_name"));
        interventionRequestIntent.putExtra("reporter_phone", data.get("reporter_phone"));
        interventionRequestIntent.putExtra("message", data.get("message"));
        // This ensures that navigating backward from the InterventionRequestActivity leads out of the app to
        // the DashboardActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack
        stackBuilder.addNextIntent(new Intent(this, DashboardActivity.class).putExtra("login", data.get("login")));
        // Adds interventions to go back to
        stackBuilder.addNextIntent(new Intent(this, InterventionsActivity.class).putExtra("login", data.get("login")));
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(interventionRequestIntent);
        // Gets a PendingIntent containing the entire back stack
        return stackBuilder.getPendingIntent(data.hashCode(), getFlags());
    }

    /**
     * The reminder must have a worker and a facility. Both are read without null checks.
     */
    private PendingIntent createReminderIntent(Reminder reminder) {
        Intent reminderFacilityIntent = new Intent(this, FacilityActivity.class);
        reminderFacilityIntent.putExtra("login", reminder.getWorker().getLogin());
        reminderFacilityIntent.putExtra("facility_id", reminder.getFacility().getId());
        // This ensures that navigating backward from the FacilityActivity leads out of the app to
        // the DashboardActivity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack
        stackBuilder.addNextIntent(new Intent(this, DashboardActivity.class).putExtra("login", reminder.getWorker().getLogin()));
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(reminderFacilityIntent);
        // Gets a PendingIntent containing the entire back stack
        return stackBuilder.getPendingIntent(reminder.getId().intValue(), getFlags());
    }

    /**
     * Each builder's request code is its notification's id, so only a notification that replaces
     * another one matches its PendingIntent, and CANCEL_CURRENT gives that one fresh extras. From
     * Android 12 on, mutability must be declared explicitly.
     */
    public static int getFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT;
    }
}
