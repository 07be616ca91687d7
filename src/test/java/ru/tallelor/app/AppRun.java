/*
 * Drives the app by hand against a live server and asserts nothing. It launches MainActivity,
 * sends the channel's start call as the Dart side would, and builds the service from the intent
 * that call queued. For the given number of seconds (60 by default, so 60000 ms) it advances the
 * main looper and prints every notification that is new under its id. Finally it sends stop,
 * delivers the resulting intent and reports whether the service stopped itself.
 */
package ru.tallelor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app as its host does, against a server on this machine.
 * mvn -q test -Dtest=AppRun -Dsession=S -Dbase=http://127.0.0.1:PORT [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BinaryMessenger dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.getDartExecutor().getBinaryMessenger();
        Object answer = dart.send("tallelor/fg", "start",
                Map.of("session", System.getProperty("session"), "base", System.getProperty("base")));
        System.out.println("start answered " + answer);
        // Under Robolectric, start only records the service intent, so the service is created here
        // and its onStartCommand is called directly with that intent.
        Intent intent = shadowOf(app).getNextStartedService();
        WsForegroundService service = Robolectric.buildService(WsForegroundService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Map<Integer, Notification> shown = new HashMap<>();
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 60);
        while (System.currentTimeMillis() < end) {
            // idleFor runs main-looper tasks that fall due within the next 100 ms, such as a
            // scheduled reconnect, and the real sleep gives the socket threads time to deliver
            // messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (StatusBarNotification posted : nm.getActiveNotifications()) {
                Notification n = posted.getNotification();
                // put returns the object previously stored under that id, so a notification is
                // printed only when the id maps to a different Notification object than the one
                // last seen.
                if (shown.put(posted.getId(), n) != n) {
                    System.out.println("notification " + posted.getId() + " [" + n.getChannelId() + "] "
                            + n.extras.getString(Notification.EXTRA_TITLE) + ": "
                            + n.extras.getString(Notification.EXTRA_TEXT));
                }
            }
        }

        System.out.println("stop answered " + dart.send("tallelor/fg", "stop", Map.of()));
        // Stop also only records a STOP intent, so it has to be delivered to the same service here
        // before isStoppedBySelf can be true.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        System.out.println(shadowOf(service).isStoppedBySelf() ? "service stopped" : "service still running");
    }
}
