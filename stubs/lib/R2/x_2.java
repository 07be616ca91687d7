// Stand-in for OkHttp's client (minified OkHttpClient); hands the work on to okhttp3.
package R2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class x_2 {
    private final OkHttpClient client;

    private x_2(OkHttpClient client) {
        this.client = client;
    }

    /** Opens a WebSocket for the request and reports its events to the listener. */
    public F_2 z(z_2 request, G_2 listener) {
        F_2 socket = new F_2();
        socket.socket = client.newWebSocket(request.request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.e(socket, text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close, so that OkHttp reports the socket closed.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.a(socket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                listener.c(socket, t, new B_2(response));
            }
        });
        return socket;
    }

    public p_2 o() {
        return new p_2(client.dispatcher());
    }

    /** OkHttpClient.Builder. */
    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 G(long interval, TimeUnit unit) {
            builder.pingInterval(interval, unit);
            return this;
        }

        public a_2 I(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a_2 J(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public x_2 a() {
            return new x_2(builder.build());
        }
    }
}
