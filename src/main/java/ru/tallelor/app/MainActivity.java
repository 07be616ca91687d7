package ru.tallelor.app;

import Y1.j_2;

import android.content.Intent;
import android.os.Build;

import io.flutter.embedding.android.i_2;
import io.flutter.embedding.engine.FlutterEngine;

import kotlin.jvm.internal.Intrinsics;

/**
 * Мост Flutter ↔ Android для ForegroundService.
 */
public final class MainActivity extends i_2 {

    @Override
    public void F(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        super.F(flutterEngine);
        final MainActivity activity = this;

        // The Dart side calls "start" with session and base strings, and "stop" with no arguments.
        new j_2(flutterEngine.k().k(), "tallelor/fg").e(
                (call, result) -> {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(result, "result");

                    if (Intrinsics.areEqual(call.a, "start")) {
                        Intent intent = new Intent(activity, WsForegroundService.class);
                        intent.putExtra("session", (String) call.a("session"));
                        intent.putExtra("base", (String) call.a("base"));
                        // From Android 8, a background app may only start the service this way.
                        // The service must then call startForeground promptly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            activity.startForegroundService(intent);
                        } else {
                            activity.startService(intent);
                        }
                        result.a(Boolean.TRUE);
                        return;
                    }

                    if (Intrinsics.areEqual(call.a, "stop")) {
                        Intent intent = new Intent(activity, WsForegroundService.class);
                        intent.setAction("STOP");
                        // A plain start is used for stop because the service tears itself down
                        // without promoting to foreground.
                        activity.startService(intent);
                        result.a(Boolean.TRUE);
                        return;
                    }

                    result.c();
                }
        );
    }
}
