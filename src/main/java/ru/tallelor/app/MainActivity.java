/*
 * Registers a method channel on the Flutter engine so that Dart code can start and stop the
 * WebSocket foreground service. The "start" call forwards the session and base strings as intent
 * extras. The "stop" call sends an intent with the STOP action, and any other method is answered
 * as not implemented.
 */
package ru.tallelor.app;

import android.content.Intent;
import android.os.Build;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Мост Flutter ↔ Android для ForegroundService.
 */
public final class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        // The base class sets up the engine first, and the channel is added on top of that setup.
        super.configureFlutterEngine(flutterEngine);

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "tallelor/fg").setMethodCallHandler(
                (call, result) -> {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(result, "result");

                    if (Intrinsics.areEqual(call.method, "start")) {
                        Intent intent = new Intent(this, WsForegroundService.class);
                        // A missing argument puts a null extra, and the service then falls back to
                        // its saved value.
                        intent.putExtra("session", (String) call.argument("session"));
                        intent.putExtra("base", (String) call.argument("base"));
                        // From Android O, startForegroundService requires the service to call
                        // startForeground soon after starting, and the service does this in
                        // onStartCommand.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }

                    if (Intrinsics.areEqual(call.method, "stop")) {
                        Intent intent = new Intent(this, WsForegroundService.class);
                        intent.setAction("STOP");
                        // The service checks this action before anything else and tears itself
                        // down instead of connecting.
                        startService(intent);
                        result.success(Boolean.TRUE);
                        return;
                    }

                    result.notImplemented();
                }
        );
    }
}
