// Stand-in for OkHttp's Dispatcher (minified); hands the work on to okhttp3.
package R2;

import java.util.concurrent.ExecutorService;

import okhttp3.Dispatcher;

public final class p_2 {
    private final Dispatcher dispatcher;

    p_2(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public ExecutorService b() {
        return dispatcher.executorService();
    }
}
