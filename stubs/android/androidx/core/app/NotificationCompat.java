// Stand-in for androidx.core's NotificationCompat: a small working replacement that builds the notification
// with the framework's Notification.Builder (channel id included).
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    private NotificationCompat() {
    }

    public static class Builder {
        private final Notification.Builder mBuilder;

        public Builder(Context context, String channelId) {
            // Notification.Builder(Context, String) exists only from API 26, so this stub needs
            // Android 8 or later, unlike NotificationCompat.Builder, which also runs on older
            // versions.
            mBuilder = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setStyle(Style style) {
            mBuilder.setStyle(style == null ? null : style.mPlatformStyle);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setChannelId(String channelId) {
            mBuilder.setChannelId(channelId);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }

    public abstract static class Style {
        final Notification.Style mPlatformStyle;

        Style(Notification.Style platformStyle) {
            mPlatformStyle = platformStyle;
        }
    }

    public static class BigTextStyle extends Style {
        public BigTextStyle() {
            super(new Notification.BigTextStyle());
        }

        public BigTextStyle bigText(CharSequence cs) {
            ((Notification.BigTextStyle) mPlatformStyle).bigText(cs);
            return this;
        }
    }
}
