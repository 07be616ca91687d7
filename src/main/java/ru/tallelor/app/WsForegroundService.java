/*
 * Runs a foreground service that keeps one WebSocket open to a server and turns incoming JSON
 * messages into system notifications. onStartCommand resolves the session and base URL from the
 * intent or from SharedPreferences, posts the ongoing notification and connects. Close and failure
 * callbacks are passed to a main-thread handler, where a single delayed reconnect is scheduled.
 * The running and reconnectScheduled flags, and a comparison against the client field, stop a
 * stopped service or a replaced socket from reconnecting.
 */
package ru.tallelor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * Держит постоянный WebSocket к серверу и сам показывает уведомления
 * по входящим JSON-сообщениям.
 */
public final class WsForegroundService extends Service {

    /**
     * A new client is built for each connect, because disconnect shuts down this one's dispatcher
     * executor.
     */
    private OkHttpClient client;
    private WebSocket webSocket;
    /**
     * Close callbacks and the reconnect timer both run on the main looper, so the flags are read
     * and written on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * While this is empty, no connection is attempted.
     */
    private String session = "";
    private String baseUrl = "https://server.example";
    private boolean running = false;
    /**
     * Keeps at most one delayed reconnect pending, even when both close callbacks fire for one
     * socket.
     */
    private boolean reconnectScheduled = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked first, so a stop neither re-reads preferences nor re-enters the foreground.
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "STOP")) {
            running = false;
            disconnect();
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            // NOT_STICKY keeps the system from recreating the service after an explicit stop.
            return START_NOT_STICKY;
        }

        SharedPreferences sp = getSharedPreferences("tv_fg", MODE_PRIVATE);

        // The intent is null when the system restarts a sticky service, and both values then come
        // from preferences.
        String sSession = intent != null ? intent.getStringExtra("session") : null;
        String sBase = intent != null ? intent.getStringExtra("base") : null;

        // A non-empty extra wins and is saved; otherwise the last saved session is restored, or an
        // empty one if none was saved.
        if (sSession != null && !sSession.isEmpty()) {
            sp.edit().putString("session", sSession).apply();
            session = sSession;
        } else {
            String prev = sp.getString("session", "");
            session = prev != null ? prev : "";
        }

        if (sBase != null && !sBase.isEmpty()) {
            sp.edit().putString("base", sBase).apply();
            baseUrl = sBase;
        } else {
            // If nothing was saved, the current field value is kept as the default.
            String prev = sp.getString("base", baseUrl);
            baseUrl = prev != null ? prev : baseUrl;
        }

        // The "tv_service" channel must exist before the notification that uses it is posted.
        createChannels();
        startForegroundNotification();
        running = true;
        // Without a session the service stays in the foreground without a socket until a later
        // start brings one.
        if (session.length() > 0) {
            connect();
        }

        // STICKY lets the system restart the service with a null intent, which the code above
        // handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void startForegroundNotification() {
        Notification n = buildNotification();
        // On Android 14 and later, the three-argument form declares the data-sync foreground
        // service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // One fixed id, so repeated starts update the same ongoing notification.
            startForeground(42, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(42, n);
        }
    }

    private Notification buildNotification() {
        Intent open = new Intent(this, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity(
                this, 0, open,
                PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(this, "tv_service")
                .setContentTitle("TalleLor на связи")
                .setContentText("Получаем заказы и уведомления")
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setColor(NOTIFICATION_COLOR)
                .setOngoing(true)
                .setContentIntent(pi)
                .setPriority(Notification.PRIORITY_LOW)
                .build();
    }

    private static final int NOTIFICATION_COLOR = 0xFFD97757;

    private void connect() {
        // Tears down any earlier socket and client first, so a repeated start replaces the
        // connection rather than adding a second one.
        disconnect();
        if (session.length() == 0) return;

        // The 20-second ping lets a dead connection surface as onFailure. A read timeout of 0
        // disables the timeout, so an idle socket stays open.
        client = new OkHttpClient.Builder()
                .pingInterval(20, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Snapshot of this connection's client, which the closed runnable compares against the
        // field.
        final OkHttpClient current = client;
        // Both close callbacks post this. It checks on the main thread, so a socket that a later
        // connect or a stop tore down schedules no reconnect.
        final Runnable closed = () -> {
            if (client == current) onSocketClosed(WsForegroundService.this);
        };

        String ws = StringsKt.replace(baseUrl, "https://", "wss://", false);
        ws = StringsKt.replace(ws, "http://", "ws://", false);
        String url = ws + "/ws?s=" + Uri.encode(session);

        Request request = new Request.Builder().url(url).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Runs on an OkHttp thread, so notifications are posted from there and not from
                // the main thread.
                deliverMessage(WsForegroundService.this, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close, so that OkHttp reports the socket closed.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                handler.post(closed);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Network loss or a missed ping ends here, and reconnects through the same guarded
                // runnable.
                handler.post(closed);
            }
        });
    }

    private void disconnect() {
        // cancel drops the socket at once without a close handshake, and errors are ignored so
        // teardown continues.
        try {
            if (webSocket != null) webSocket.cancel();
        } catch (Exception ignored) {
        }
        webSocket = null;
        try {
            if (client != null) {
                Dispatcher dispatcher = client.dispatcher();
                if (dispatcher != null) {
                    ExecutorService exec = dispatcher.executorService();
                    // Lets the dispatcher's threads end once they are idle; the client is not used
                    // again.
                    if (exec != null) exec.shutdown();
                }
            }
        } catch (Exception ignored) {
        }
        // With the field cleared, a closed runnable already posted by the cancelled socket finds
        // client not equal to current and skips the reconnect.
        client = null;
    }

    /**
     * Static bridge that lets the anonymous listener reach the private handler.
     */
    public static final void deliverMessage(WsForegroundService service, String text) {
        service.handleMessage(text);
    }

    public static final void onSocketClosed(WsForegroundService service) {
        service.scheduleReconnect();
    }

    private void scheduleReconnect() {
        // Example: onClosing answers the server, and onClosed and onFailure may both post. The
        // first call sets the flag and the second returns here.
        if (!running || reconnectScheduled) return;
        reconnectScheduled = true;
        handler.postDelayed(() -> {
            // Cleared before connecting, so a failure of the new socket can schedule the next
            // attempt. Retries repeat every five seconds while running.
            reconnectScheduled = false;
            // Checked again because a STOP may have arrived during the wait.
            if (running && session.length() > 0) connect();
        }, 5000);
    }

    private void createChannels() {
        // Channels exist only from Android O; older versions rely on each builder's priority
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm == null) return;

        NotificationChannel ch = new NotificationChannel(
                "tv_service", "Сервис TalleLor",
                NotificationManager.IMPORTANCE_LOW);
        ch.setShowBadge(false);
        nm.createNotificationChannel(ch);

        AudioAttributes aa = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        NotificationChannel orders = new NotificationChannel(
                "orders3", "Заказы и сообщения",
                NotificationManager.IMPORTANCE_HIGH);
        // Re-creating a channel that already exists does not change its sound or importance, so
        // these settings apply only when the channel is first created.
        orders.setSound(
                Uri.parse("android.resource://" + getPackageName() + "/raw/notif_message"),
                aa);
        nm.createNotificationChannel(orders);

        NotificationChannel arrive = new NotificationChannel(
                "arrive3", "Водитель приехал",
                NotificationManager.IMPORTANCE_HIGH);
        arrive.setSound(
                Uri.parse("android.resource://" + getPackageName() + "/raw/notif_arrived"),
                aa);
        nm.createNotificationChannel(arrive);

        nm.createNotificationChannel(new NotificationChannel(
                "orders_basic", "Уведомления (системный звук)",
                NotificationManager.IMPORTANCE_HIGH));

        try {
            // Removes the "orders2" channel if present, and ignores errors.
            nm.deleteNotificationChannel("orders2");
        } catch (Exception ignored) {
        }
    }

    private void handleMessage(String text) {
        try {
            // Malformed JSON or any later exception is swallowed, so a bad message shows nothing
            // and leaves the socket running.
            JSONObject m = new JSONObject(text);
            String type = m.optString("type");
            // optString returns an empty string for a missing key, so such a message falls through
            // to default.
            if (type == null) return;

            switch (type) {
                case "new_order": {
                    String priceStr = null;
                    // A number or a string price is shown as written, for example 350 becomes "·
                    // 350 ₽". A JSON null is skipped so that "null" is not displayed.
                    if (m.has("price") && !m.isNull("price")) {
                        priceStr = m.get("price").toString();
                    }
                    String origin = m.optString("originAddress", "");
                    String dest = m.optString("destination", "");
                    String title = priceStr != null
                            ? "Новый заказ · " + priceStr + " ₽"
                            : "Новый заказ";
                    // The route is shown only when both addresses are non-empty; otherwise fixed
                    // hint text is used.
                    String body = origin.length() > 0 && dest.length() > 0
                            ? origin + " → " + dest
                            : "Откройте экран «На линии»";
                    // Each message kind has a fixed id, so a newer message of the same kind
                    // replaces the previous notification.
                    showNotification(3, title, body);
                    break;
                }
                case "order_update": {
                    String ev = m.optString("event");
                    if (ev == null) break;
                    // Unknown events show nothing.
                    switch (ev) {
                        case "accepted":
                            showNotification(1, "Машина найдена", "Водитель принял ваш заказ и уже едет");
                            break;
                        case "arrived":
                            showNotification(2, "Водитель приехал", "Выходите — вас ждут у подъезда");
                            break;
                        case "completed":
                            showNotification(5, "Поездка завершена", "Спасибо! Оцените водителя в приложении");
                            break;
                        case "cancelled":
                            showNotification(4, "Заказ отменён", "Откройте приложение, чтобы посмотреть детали");
                            break;
                        case "returned":
                            showNotification(7, "Ищем другого водителя", "Водитель отменил заказ — уже ищем замену");
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case "chat": {
                    String from = m.optString("fromName", "Сообщение");
                    String t = m.optString("text", "");
                    showNotification(8, from, t);
                    break;
                }
                case "notification": {
                    showNotification(6,
                            m.optString("title", "TalleLor"),
                            m.optString("body", "Откройте центр уведомлений"));
                    break;
                }
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    private void showNotification(int id, String title, String body) {
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm == null) return;

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the notification id, so each kind keeps its own PendingIntent
        // instead of sharing one.
        PendingIntent pi = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_IMMUTABLE);

        // Only the arrival notification uses the channel with its own arrival sound; all other
        // kinds use "orders3".
        String channel = (id == 2) ? "arrive3" : "orders3";
        Notification n = new NotificationCompat.Builder(this, channel)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setColor(NOTIFICATION_COLOR)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();

        nm.notify(id, n);
    }

    /**
     * Holds no state or methods; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion(null);
}
