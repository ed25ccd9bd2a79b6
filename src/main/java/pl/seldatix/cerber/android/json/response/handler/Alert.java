/*
 * Describes a message that shows as a dialog when the activity is in front, or else as a system
 * notification. Instances come from builder(), and Lombok's @Setter lets callers change fields
 * after build, for example the intent. show(A, boolean) picks the path. showDialog uses the title,
 * dialog message, buttons and icon, and showNotification uses the title, notification message and
 * intent. Buttons act only when they are ActionAlertButton instances.
 */
package pl.seldatix.cerber.android.json.response.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import lombok.Setter;
import pl.seldatix.cerber.android.FcmIntentService;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.ui.HasActive;

@Setter
public class Alert {

    /**
     * One fixed id for every alert, so a new notification replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;

    private String title;

    private String notificationMessage;

    private String dialogMessage;

    private AlertButton positiveButton;

    private AlertButton negativeButton;

    private Intent intent;

    private Integer iconId;

    /**
     * Package-private, so outside code goes through AlertBuilder.
     */
    Alert(String title, String notificationMessage, String dialogMessage, AlertButton positiveButton,
          AlertButton negativeButton, Intent intent, Integer iconId) {
        this.title = title;
        this.notificationMessage = notificationMessage;
        this.dialogMessage = dialogMessage;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.intent = intent;
        this.iconId = iconId;
    }

    public static AlertBuilder builder() {
        return new AlertBuilder();
    }

    public String getTitle() {
        return title;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public AlertButton getPositiveButton() {
        return positiveButton;
    }

    public AlertButton getNegativeButton() {
        return negativeButton;
    }

    public Intent getIntent() {
        return intent;
    }

    public Integer getIconId() {
        return iconId;
    }

    /**
     * A one-off dialog with just the message: no title, no buttons, and no closing by a touch
     * outside.
     */
    public static void show(Activity context, String msg) {
        builder().dialogMessage(msg).build().showDialog(context);
    }

    public <A extends Activity & HasActive> void show(A activity) {
        show(activity, false);
    }

    /**
     * Active activity: dialog. Inactive and not suppressed: notification. Inactive and suppressed:
     * nothing is shown.
     */
    public <A extends Activity & HasActive> void show(A activity, boolean suppressNotification) {
        if (activity.isActive()) {
            showDialog(activity);
        } else if (!suppressNotification) {
            showNotification(activity);
        }
    }

    /**
     * Null title, message, buttons or icon are left out of the dialog. A plain AlertButton only
     * closes the dialog, because AlertDialog buttons dismiss it by default.
     */
    public void showDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (getTitle() != null) {
            builder.setTitle(getTitle());
        }
        if (getDialogMessage() != null) {
            builder.setMessage(getDialogMessage());
        }

        if (getPositiveButton() != null) {
            builder.setPositiveButton(getPositiveButton().getText(), (dialog, which) -> {
                // The getter runs at click time, so a button set through the setter after the
                // dialog is shown is the one that acts.
                if (getPositiveButton() instanceof ActionAlertButton) {
                    ((ActionAlertButton)getPositiveButton()).onClick();
                }
            });
        }
        if (getNegativeButton() != null) {
            builder.setNegativeButton(getNegativeButton().getText(), (dialog, which) -> {
                if (getNegativeButton() instanceof ActionAlertButton) {
                    ((ActionAlertButton)getNegativeButton()).onClick();
                }
            });
        }
        if (iconId != null) {
            builder.setIcon(iconId);
        }
        AlertDialog dialog = builder.create();
        // The user has to pick a button, or press back, to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts with top priority, auto-cancels on tap and uses the default sound, vibration and
     * lights. Only the notification message is used here, not the dialog message.
     */
    public void showNotification(Context context) {
        final Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_action_icon);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setAutoCancel(true);

        builder.setContentTitle(getTitle());
        builder.setContentText(getNotificationMessage());

        // With no intent the notification has no tap action, and a tap only clears it.
        if (getIntent() != null) {
            TaskStackBuilder tStack = TaskStackBuilder.create(context)
                    .addNextIntent(getIntent());
            // Request code 0 with the flags from FcmIntentService. The task stack holds just this
            // intent.
            PendingIntent resultPendingIntent = tStack.getPendingIntent(0, FcmIntentService.getFlags());
            builder.setContentIntent(resultPendingIntent);
        }

        Notification notification = builder.build();
        // Set after build(), so it overrides any defaults the builder chose.
        notification.defaults = Notification.DEFAULT_ALL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Each setter returns the builder, and build() copies the current values, so one builder can
     * make several alerts.
     */
    public static class AlertBuilder {
        private String title;
        private String notificationMessage;
        private String dialogMessage;
        private AlertButton positiveButton;
        private AlertButton negativeButton;
        private Intent intent;
        private Integer iconId;

        AlertBuilder() {
        }

        public Alert build() {
            return new Alert(title, notificationMessage, dialogMessage, positiveButton, negativeButton, intent, iconId);
        }

        public AlertBuilder dialogMessage(String dialogMessage) {
            this.dialogMessage = dialogMessage;
            return this;
        }

        public AlertBuilder iconId(Integer iconId) {
            this.iconId = iconId;
            return this;
        }

        public AlertBuilder intent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public AlertBuilder negativeButton(AlertButton negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public AlertBuilder notificationMessage(String notificationMessage) {
            this.notificationMessage = notificationMessage;
            return this;
        }

        public AlertBuilder positiveButton(AlertButton positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public AlertBuilder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public String toString() {
            // Lists every builder field, printing null for unset ones.
            return "Alert.AlertBuilder(title=" + this.title + ", notificationMessage=" + this.notificationMessage + ", dialogMessage=" + this.dialogMessage + ", positiveButton=" + this.positiveButton + ", negativeButton=" + this.negativeButton + ", intent=" + this.intent + ", iconId=" + this.iconId + ")";
        }
    }
}
