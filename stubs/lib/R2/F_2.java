// Stand-in for OkHttp's WebSocket (minified); hands the work on to okhttp3.
package R2;

import okhttp3.WebSocket;

public final class F_2 {
    WebSocket socket;

    public void cancel() {
        socket.cancel();
    }
}
