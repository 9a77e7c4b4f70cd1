/*
 * Holds one WebSocketClient plus a ping timer on the main looper. init_Socket first tears down any
 * earlier client and timer, then connects and schedules the first ping 5000 ms later. The bind
 * request waits for the server's ping reply, and only a "message" event reaches EventBus.
 * closeConnect stops the timer and drops the client, so the next init_Socket starts fresh.
 */
package com.example.tjhd.socket;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.example.tjhd.api.ApiManager;
import com.example.tjhd_hy.project.fragment.eventbas.Refresh_the_red_dot;
import com.example.utils.Utils_Sp;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's message socket on ApiManager.SOCKET_HEAD: binds the user's group on the first ping,
 * pings every 5 s, and posts each pushed message as Refresh_the_red_dot.
 */
public class Socket {
    private static final int TIME = 5000;
    private Activity act;
    private WebSocketClient client;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from init_Socket(true) until bindToGroup has been sent once.
     */
    private boolean mBindPending;

    public Socket(Activity act) {
        this.act = act;
    }

    public void init_Socket(boolean bind) {
        // Closing first keeps repeated calls from leaving two clients or two ping chains running.
        closeConnect();
        mBindPending = bind;
        client = new WebSocketClient(URI.create(ApiManager.SOCKET_HEAD)) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
            }

            @Override
            public void onMessage(String message) {
                try {
                    JSONObject obj = new JSONObject(message);
                    String type = obj.getString("event_type");
                    if (type.equals("ping")) {
                        // The bind is sent on a ping event rather than in onOpen, and only while
                        // the connection is open.
                        if (mBindPending && isOpen()) {
                            JSONObject group = new JSONObject();
                            group.put("event_type", "bindToGroup");
                            group.put("gid", Utils_Sp.get_uid(act));
                            send(group.toString());
                            // Cleared so later pings don't send the bind again.
                            mBindPending = false;
                        }
                    } else if (type.equals("message")) {
                        EventBus.getDefault().post(new Refresh_the_red_dot(obj.getString("data")));
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
        handler.postDelayed(runnable, TIME);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules before checking the connection, so pinging continues through a closed or
            // reconnecting socket until closeConnect removes it.
            handler.postDelayed(this, TIME);
            if (client != null && client.isOpen()) {
                client.send("{\"event_type\":\"ping\"}");
            }
        }
    };

    public void closeConnect() {
        handler.removeCallbacks(runnable);
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so the client is dropped even when close throws.
            client = null;
        }
    }
}
