/*
 * WebSocket client built on Java-WebSocket. Its callbacks ignore their arguments, so message text,
 * close codes and exceptions never reach the log. Subclass it, or override the callbacks where it
 * is created, to act on them.
 */
package com.calbevik.common.service;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * WebSocket 客户端（Java-WebSocket, Draft_6455），回调只记录日志，由使用处覆写
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        // Draft_6455 selects the standard RFC 6455 handshake and framing.
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e(TAG, "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage()");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose()");
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError()");
    }
}
