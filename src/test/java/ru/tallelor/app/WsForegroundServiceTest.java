/*
 * Tests WsForegroundService against an in-process MockWebServer. Each queued upgrade lets one more
 * connection become a WebSocket, and the server's end of the last socket opened is kept for
 * sending. start builds the service once and after that only calls onStartCommand. path reads the
 * next request to prove that a connection was made. JSON pushed from the server side is checked
 * against the notification id, title, text and channel it produces. Because socket callbacks
 * arrive on other threads, await polls for them.
 */
package ru.tallelor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WsForegroundServiceTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * This field is volatile because onOpen sets it on a MockWebServer thread while the test
     * thread polls it.
     */
    private volatile WebSocket serverSide;
    private final MockResponse upgrade = new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            serverSide = webSocket;
        }
    });
    private WsForegroundService service;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        server.enqueue(upgrade);
        server.start();
        nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() throws Exception {
        // onStartCommand is called directly, so an intent with only the STOP action is enough to
        // stop a service that is still running before the server shuts down.
        if (service != null) service.onStartCommand(new Intent("STOP"), 0, 9);
        server.shutdown();
    }

    private int start(Intent intent) {
        // The service is created once, and later starts reuse it as repeated startService calls
        // would, always with start id 1.
        if (service == null) service = Robolectric.buildService(WsForegroundService.class, intent).create().get();
        return service.onStartCommand(intent, 0, 1);
    }

    private int start(String session) {
        return start(new Intent(RuntimeEnvironment.getApplication(), WsForegroundService.class)
                .putExtra("session", session).putExtra("base", base()));
    }

    private String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private String path() throws InterruptedException {
        // takeRequest gives null after 5 seconds, so a connection that never comes fails here with
        // a NullPointerException instead of hanging.
        return server.takeRequest(5, TimeUnit.SECONDS).getPath();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // It polls every 25 ms for up to 200 tries, about 5 seconds, and then fails with "timed
        // out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(25);
        }
    }

    /** The notification under id once its title is the given one; its text. */
    private String text(int id, String title) throws InterruptedException {
        // The title is matched as well because ids are reused: id 3 first shows a priced title and
        // then a plain one.
        await(() -> shadowOf(nm).getNotification(id) != null
                && title.equals(shadowOf(nm).getNotification(id).extras.getString(Notification.EXTRA_TITLE)));
        return shadowOf(nm).getNotification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void startGoesForegroundKeepsSettingsAndMakesChannels() throws Exception {
        assertEquals(Service.START_STICKY, start("abc"));
        // The base is stored in the tv_fg preferences, which lets a later start without extras
        // connect to the same place.
        assertEquals(base(), service.getSharedPreferences("tv_fg", 0).getString("base", null));
        assertEquals(42, shadowOf(service).getLastForegroundNotificationId());
        Notification fg = shadowOf(service).getLastForegroundNotification();
        assertEquals("tv_service", fg.getChannelId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(fg.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
        // The sounds are raw resources of the app's own package, addressed by the android.resource
        // URI plus the resource name.
        String raw = "android.resource://ru.tallelor.app/raw/";
        assertEquals(raw + "notif_message", nm.getNotificationChannel("orders3").getSound().toString());
        assertEquals(raw + "notif_arrived", nm.getNotificationChannel("arrive3").getSound().toString());
        assertNotNull(nm.getNotificationChannel("orders_basic"));
        assertEquals("/ws?s=abc", path());

        // A start with no extras, and a sticky restart, connect again with the stored values.
        server.enqueue(upgrade);
        server.enqueue(upgrade);
        // A start without extras, and then a null intent as delivered on a sticky restart, both
        // reconnect using the stored session and base.
        start(new Intent(service, WsForegroundService.class));
        assertEquals("/ws?s=abc", path());
        start((Intent) null);
        assertEquals("/ws?s=abc", path());
        // The sockets that these starts replaced schedule no reconnect.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void withNoSessionStaysForegroundWithNoSocket() throws Exception {
        start((String) null);
        assertEquals(42, shadowOf(service).getLastForegroundNotificationId());
        // There is no session, so the service goes foreground but no request reaches the server
        // within 500 ms.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stopLeavesForegroundAndStops() {
        start("abc");
        // STOP answers START_NOT_STICKY, so the system will not restart the service, and it both
        // leaves the foreground and stops itself.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent("STOP"), 0, 2));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void connectsWithTheSessionEncoded() throws Exception {
        start("a b&c=d");
        // The space, & and = are percent-encoded, with the space as %20 and not +, so the whole
        // string stays a single s value.
        assertEquals("/ws?s=a%20b%26c%3Dd", path());
    }

    @Test
    public void messagesBecomeNotifications() throws Exception {
        start("abc");
        path();
        // The connection request is consumed first and then the test waits for onOpen, so
        // serverSide exists before anything is sent.
        await(() -> serverSide != null);
        serverSide.send("{\"type\":\"new_order\",\"price\":450,\"originAddress\":\"A\",\"destination\":\"B\"}");
        // A new_order with a price gives id 3 on channel orders3, with the price in the title and
        // "origin → destination" as both text and big text.
        assertEquals("A → B", text(3, "Новый заказ · 450 ₽"));
        Notification n = shadowOf(nm).getNotification(3);
        assertEquals("orders3", n.getChannelId());
        assertEquals("A → B", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        serverSide.send("{\"type\":\"new_order\",\"originAddress\":\"A\"}");
        assertEquals("Откройте экран «На линии»", text(3, "Новый заказ"));
        // These are triples of event, expected id and expected title; every event has its own id,
        // for example arrived posts on id 2, whose channel is checked after the loop.
        String[] events = {"accepted", "1", "Машина найдена", "arrived", "2", "Водитель приехал",
                "completed", "5", "Поездка завершена", "cancelled", "4", "Заказ отменён",
                "returned", "7", "Ищем другого водителя"};
        for (int i = 0; i < events.length; i += 3) {
            serverSide.send("{\"type\":\"order_update\",\"event\":\"" + events[i] + "\"}");
            text(Integer.parseInt(events[i + 1]), events[i + 2]);
        }
        assertEquals("arrive3", shadowOf(nm).getNotification(2).getChannelId());
        serverSide.send("{\"type\":\"chat\",\"fromName\":\"Ира\",\"text\":\"Жду\"}");
        assertEquals("Жду", text(8, "Ира"));
        serverSide.send("{\"type\":\"notification\",\"title\":\"T\",\"body\":\"B\"}");
        assertEquals("B", text(6, "T"));
        // A notification message without title or body falls back to the app name and a fixed
        // prompt on id 6.
        serverSide.send("{\"type\":\"notification\"}");
        assertEquals("Откройте центр уведомлений", text(6, "TalleLor"));

        // Malformed JSON, an unknown type and an unknown event post nothing.
        int posted = shadowOf(nm).size();
        serverSide.send("{not json");
        serverSide.send("{\"type\":\"promo\"}");
        serverSide.send("{\"type\":\"order_update\",\"event\":\"lost\"}");
        // This message acts as a marker: messages on one socket arrive in order, so once Last
        // shows on id 8 the three before it were handled. The count stays the same because id 8
        // already existed.
        serverSide.send("{\"type\":\"chat\",\"fromName\":\"Last\"}");
        text(8, "Last");
        assertEquals(posted, shadowOf(nm).size());
    }

    @Test
    public void reconnectsFiveSecondsAfterACloseOrFailureButNotAfterStop() throws Exception {
        // Behind setUp's upgrade, these queue a 503 and another upgrade. The first socket is
        // closed, the reconnect after it fails on the 503, and the next one upgrades, so both a
        // close and a failure are tested.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(upgrade);
        start("abc");
        path();
        await(() -> serverSide != null);
        serverSide.close(1000, "bye");
        // serverSide is cleared so that the await below sees the socket of the new connection and
        // not the closed one.
        serverSide = null;
        reconnectsAfterFiveSeconds();
        reconnectsAfterFiveSeconds();
        await(() -> serverSide != null);

        service.onStartCommand(new Intent("STOP"), 0, 2);
        // service is nulled so tearDown does not send STOP again.
        service = null;
        serverSide.close(1000, "bye");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    private void reconnectsAfterFiveSeconds() throws InterruptedException {
        Looper main = Looper.getMainLooper();
        // The close or failure is seen on a socket thread, so this waits until it has posted its
        // task to the main looper; the next scheduled time is zero while nothing is queued.
        await(() -> !shadowOf(main).getNextScheduledTaskTime().isZero());
        // At 4.9 s of looper time no connection may have arrived yet; the further 100 ms reaches 5
        // s and the reconnect has to come.
        shadowOf(main).idleFor(Duration.ofMillis(4900));
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        shadowOf(main).idleFor(Duration.ofMillis(100));
        path();
    }
}
