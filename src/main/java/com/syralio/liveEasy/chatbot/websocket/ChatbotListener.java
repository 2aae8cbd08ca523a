/*
 * Receives chatbot WebSocket events from OkHttp and forwards them to the Chatbot screen it was
 * built with. Text frames are parsed as JSON, wrapped in WebSocketReceiveMessage and handed to
 * receiveMessage, while failures are reported by posting failAlert to the UI thread. The open,
 * binary and closing callbacks only build local strings, except that closing also answers the
 * peer's close.
 */
package com.syralio.liveEasy.chatbot.websocket;

import android.util.Log;

import com.syralio.liveEasy.chatbot.Chatbot;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatbotListener extends WebSocketListener {

    public static final String TAG = "ChatbotListener";

    public static final int NORMAL_CLOSURE_STATUS = 1000;

    public Chatbot mContext;

    public ChatbotListener(Chatbot context) {
        mContext = context;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        String openingMessage = "Opening : " + response;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        String receiveMessage = "Receiving : " + text;
        try{
            // A frame that is not a JSON object throws here and is logged and dropped; field
            // errors inside the wrapper are caught by its own constructor, so they never reach
            // this catch.
            JSONObject object = new JSONObject(text);
            WebSocketReceiveMessage wsMessage = new WebSocketReceiveMessage(object);
            // This runs on OkHttp's listener thread, not on the UI thread.
            mContext.receiveMessage(wsMessage);
        }catch(JSONException e){
            Log.e(TAG, "JSONException: " + e.toString());
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        String receiveBytesMessage = "Receiving bytes : " + bytes.hex();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Replying with code 1000 completes the close handshake that the peer started.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
        String closingMessage = "Closing : " + code + " / " + reason;

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "Error : " + t.getMessage());
        // OkHttp calls onFailure off the main thread, so the alert is posted through runOnUiThread
        // before it touches the screen.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.failAlert();
            }
        });
    }
}
