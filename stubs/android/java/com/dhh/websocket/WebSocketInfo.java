// Stand-in for RxWebSocket's WebSocketInfo: one socket event (opened, text or bytes).
package com.dhh.websocket;

import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketInfo {
    final WebSocket webSocket;
    final boolean open;
    final String string;
    final ByteString byteString;

    WebSocketInfo(WebSocket webSocket, boolean open, String string, ByteString byteString) {
        this.webSocket = webSocket;
        this.open = open;
        this.string = string;
        this.byteString = byteString;
    }
}
