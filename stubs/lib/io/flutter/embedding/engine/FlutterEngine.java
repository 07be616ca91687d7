// Stand-in for Flutter's engine: no Dart VM, only the Dart executor and its messenger.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    /** getDartExecutor. */
    public DartExecutor k() {
        return dartExecutor;
    }

    public static final class DartExecutor {
        private final BinaryMessenger messenger = new BinaryMessenger();

        /** getBinaryMessenger. */
        public BinaryMessenger k() {
            return messenger;
        }
    }
}
