// Stand-in for Flutter's BinaryMessenger: passes calls from the Dart side's part (the start and the
// tests) to the handler registered under a channel name, and hands back the answer.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

import Y1.j_2;

public final class BinaryMessenger {
    /** The answer of a handler that called notImplemented. */
    public static final Object NOT_IMPLEMENTED = new Object();

    private final Map<String, j_2.Handler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, j_2.Handler handler) {
        handlers.put(channel, handler);
    }

    /** The Dart side's call: the success value, NOT_IMPLEMENTED, or null when no handler answers. */
    public Object send(String channel, String method, Map<String, ?> arguments) {
        j_2.Handler handler = handlers.get(channel);
        if (handler == null) return null;
        Object[] answer = {null};
        handler.onMethodCall(new j_2.Call(method, arguments), new j_2.Result() {
            @Override
            public void a(Object value) {
                answer[0] = value;
            }

            @Override
            public void c() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        return answer[0];
    }
}
