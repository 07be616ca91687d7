// Stand-in for Flutter's BinaryMessenger: passes calls from the Dart side's part (the start and the
// tests) to the handler registered under a channel name, and hands back the answer.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    /** The answer of a handler that called notImplemented. */
    public static final Object NOT_IMPLEMENTED = new Object();

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** The Dart side's call: the success value, NOT_IMPLEMENTED, or null when no handler answers. */
    public Object send(String channel, String method, Map<String, ?> arguments) {
        // The stub runs the handler at once on the caller's thread and returns its answer, whereas
        // Flutter's messenger passes encoded ByteBuffer messages and delivers replies through a
        // callback.
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) return null;
        Object[] answer = {null};
        handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        return answer[0];
    }
}
