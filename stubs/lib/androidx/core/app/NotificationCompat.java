// Stand-in for androidx.core's NotificationCompat (minified members); hands the work on to
// android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationCompat {
    private NotificationCompat() {
    }

    public static final class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        public Builder n(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder m(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder G(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder j(int color) {
            builder.setColor(color);
            return this;
        }

        public Builder z(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder l(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder B(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder I(c_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification c() {
            return builder.build();
        }
    }

    /** BigTextStyle. */
    public static final class c_2 {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public c_2 n(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
