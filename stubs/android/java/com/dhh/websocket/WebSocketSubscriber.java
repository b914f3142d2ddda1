// Stand-in for RxWebSocket's WebSocketSubscriber: an Observer that routes socket events to onOpen/onMessage.
package com.dhh.websocket;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.WebSocket;
import okio.ByteString;

public abstract class WebSocketSubscriber implements Observer<WebSocketInfo> {
    public abstract void onOpen(WebSocket webSocket);

    public abstract void onMessage(String text);

    public abstract void onMessage(ByteString bytes);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(WebSocketInfo info) {
        if (info.open) onOpen(info.webSocket);
        else if (info.string != null) onMessage(info.string);
        else if (info.byteString != null) onMessage(info.byteString);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
