// Stand-in for OkHttp's WebSocketListener (minified): text message, closed, failure.
package R2;

public interface G_2 {
    void e(F_2 webSocket, String text);

    void a(F_2 webSocket, int code, String reason);

    void c(F_2 webSocket, Throwable t, B_2 response);
}
