// Stand-in for RxWebSocket's RxWebSocketUtil: opens an OkHttp WebSocket and emits its events as an RxJava2 Observable (no reconnect).
package com.dhh.websocket;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class RxWebSocketUtil {
    private static final RxWebSocketUtil INSTANCE = new RxWebSocketUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static RxWebSocketUtil getInstance() {
        return INSTANCE;
    }

    /** Each subscription opens its own socket; disposing closes it. */
    public Observable<WebSocketInfo> getWebSocketInfo(final String url) {
        // Unlike RxWebSocket, which caches one shared observable per url, a second subscriber here
        // opens a second socket to the server.
        return Observable.create(emitter -> {
            final WebSocket socket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    emitter.onNext(new WebSocketInfo(webSocket, true, null, null));
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    emitter.onNext(new WebSocketInfo(webSocket, false, text, null));
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    emitter.onNext(new WebSocketInfo(webSocket, false, null, bytes));
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    webSocket.close(code, null);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    emitter.tryOnError(t);
                }
            });
            emitter.setCancellable(() -> socket.close(1000, null));
        });
    }
}
