// Stand-in for Flutter's MethodChannel (minified) with its call, result and handler types.
package Y1;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public final class j_2 {
    private final BinaryMessenger messenger;
    private final String name;

    public j_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** setMethodCallHandler. */
    public void e(Handler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public interface Handler {
        void onMethodCall(Call call, Result result);
    }

    /** MethodCall: a is the method name. */
    public static final class Call {
        public final String a;
        private final Map<String, ?> arguments;

        public Call(String method, Map<String, ?> arguments) {
            this.a = method;
            this.arguments = arguments;
        }

        /** argument. */
        public Object a(String key) {
            return arguments.get(key);
        }
    }

    /** MethodChannel.Result: a is success, c is notImplemented. */
    public interface Result {
        void a(Object value);

        void c();
    }
}
