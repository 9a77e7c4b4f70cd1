/*
 * Wraps Java-WebSocket's client with RFC 6455 framing. Each callback only logs its method name at
 * error level under the tag "JWebSocketClient", without the message, close code, reason or
 * exception, so anything more needs an override.
 */
package com.example.tjhd.my_activity.socket;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/** The app's WebSocket client: callers override onMessage; open, close and errors are logged. */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        // Uses the Draft_6455 protocol handshake and framing for every connection this class
        // opens.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()");
    }
}
