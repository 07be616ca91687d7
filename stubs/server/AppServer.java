// Stand-in for the app's server, which is not rebuilt: on this machine's loopback address it
// accepts WebSockets at /ws?s=<session> and sends each line typed on standard input, as a text
// message, to every open socket. Run: AppServer <port>.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class AppServer {
    public static void main(String[] args) throws Exception {
        Set<WebSocket> open = ConcurrentHashMap.newKeySet();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getRequestUrl().encodedPath().equals("/ws")) return new MockResponse().setResponseCode(404);
                String session = request.getRequestUrl().queryParameter("s");
                System.out.println("connected " + request.getPath() + " session " + session);
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        open.add(webSocket);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        closed(webSocket);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        closed(webSocket);
                    }

                    private void closed(WebSocket webSocket) {
                        if (open.remove(webSocket)) System.out.println("closed session " + session);
                    }
                });
            }
        });
        server.start(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        System.out.println("listening on " + server.url("/ws"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            for (WebSocket webSocket : open) webSocket.send(line);
        }
        server.shutdown();
    }
}
