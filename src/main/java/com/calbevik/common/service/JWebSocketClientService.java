/*
 * Keeps a WebSocket connection open for the user id stored under userId, as a bound service that
 * asks to be restarted when killed. onCreate builds and connects the client and schedules a
 * heartbeat. Every 15 seconds the heartbeat pings an open client, reconnects a closed one or
 * rebuilds a missing one. A successful open pulls the next heartbeat forward to 1–5 seconds.
 * Incoming text is rebroadcast only to this app's own package. A partial wake lock taken on start
 * and released in onDestroy keeps the CPU running in between.
 */
package com.calbevik.common.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.calbevik.common.util.SPUtils;

import java.net.URI;
import java.util.Random;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientService extends Service {

    /**
     * Current connection; initSocketClient replaces it, closeConnect sets it to null, and the
     * heartbeat rebuilds it when it is null.
     */
    public JWebSocketClient client;
    /**
     * Returned from onBind so bound callers can reach this instance through getService.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * Notification id used only by GrayInnerService for its brief foreground start.
     */
    private static final int GRAY_SERVICE_ID = 1001;
    NotificationManager notificationManager;
    /**
     * Channel id and name registered in startForegroundService; GrayInnerService registers the
     * same literal strings.
     */
    String notificationId = "channelId";
    String notificationName = "channelName";

    /**
     * Created once by acquireWakeLock, then released and cleared in onDestroy.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Creates and acquires the lock only while the field is null, so repeated onStartCommand calls
     * acquire it at most once per instance. With no timeout it stays held until onDestroy releases
     * it.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundService();
        initSocketClient();
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
    }

    /**
     * 15 * 1000 = 15000 ms between heartbeat runs.
     */
    private static final long HEART_BEAT_RATE = 15 * 1000;
    /**
     * Uses the looper of the thread that constructs the service, the main thread. The heartbeat
     * therefore runs there, while socket callbacks post into it from their own thread.
     */
    private Handler mHandler = new Handler();


    /**
     * Each run removes any other pending copy before reposting itself, so exactly one heartbeat
     * stays scheduled. This holds even though onCreate, onStartCommand, onOpen and reconnectWs
     * each post one.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                } else {
                    //发送心跳
                    sendMsg("{\"type\": \"1\"}");
                    Log.e("websocket", "心跳传输");
                }
            } else {
                Log.e("websocket", "心跳断开");
                //如果client已为空，重新初始化连接
                client = null;
                initSocketClient();
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posted again on every start command; the runnable's own removeCallbacks folds this and
        // the onCreate post into one pending run.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
        acquireWakeLock();
        // START_STICKY makes the system recreate the service after it is killed; the intent is not
        // read here, so a null redelivery is harmless.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // closeConnect also cancels the heartbeat, so nothing reconnects after teardown.
        closeConnect();
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }



        /**
         * Registers the high-importance notification channel under notificationId with the system.
         */
        private void startForegroundService() {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        /**
         * Builds a notification on that channel with a fixed title and text.
         */
        private Notification getNotification() {
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle("随访包服务")
                    .setContentText("随访包服务正在运行...");
            builder.setChannelId(notificationId);
            return builder.build();
        }

        /**
         * 初始化websocket连接
         */
    public void initSocketClient() {
        // The stored userId, defaulting to 0L, becomes the last path segment, so a missing id
        // connects as user 0.
        URI uri = URI.create("ws://api.example/websocket/"+ (Long) SPUtils.getParam("userId",0L));
        Log.e("websocket","连接的地址是************************："+uri.toString());
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                Log.e("websocket", "Service收到的消息：" + message);
                // Exact text 连接成功 sends the com.talrator.open broadcast with no extras. Any other
                // text is forwarded as extra "message" on com.dhy.health.healthhut. setPackage
                // limits delivery to this app's receivers.
                if (!message.equals("连接成功")) {
                    Intent it = new Intent();
                    it.setAction("com.dhy.health.healthhut");
                    it.putExtra("message", message);
                    it.setPackage(getPackageName());
                    sendBroadcast(it);
                } else {
                    Intent it = new Intent();
                    it.setAction("com.talrator.open");
                    it.setPackage(getPackageName());
                    sendBroadcast(it);
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                Log.e("websocket", "websocket连接成功");
                // nextInt(5) gives 0–4, so the delay is 1000–5000 ms; for example, 2 gives (2 + 1)
                // * 1000 = 3000 ms. Removing the pending run first replaces the up-to-15 s wait
                // with this shorter one.
                mHandler.removeCallbacks(heartBeatRunnable);//重连成功，判定连接状态，发送心跳
                Random ran = new Random();
                int time = (ran.nextInt(5) + 1) * 1000;//随机产生[1-5]秒内的定时器时间
                mHandler.postDelayed(heartBeatRunnable, time);
                // Only logs; nothing is sent here.
                if (client!=null){
               Log.e("websocket","第一次连接成功发送的消息："+"-----------------------------------Heartbeat");
                }
            }


            // Errors and closes are only passed to the superclass; recovery is left to the
            // heartbeat's isClosed check.
            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
            }


        };
        // Set before connect so it applies from the first connection.
        client.setConnectionLostTimeout(110000);
        // Returns immediately; the handshake completes on a worker thread.
        connect();

    }

    /**
     * 启用连接
     */
    private void connect() {
        // connectBlocking waits for the handshake, so it runs on its own thread rather than the
        // main thread; an interruption is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    client.connectBlocking();//connect()同步方法
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sends only when the socket is open. Otherwise it starts a reconnect or builds a fresh
     * client, and this message is dropped rather than queued.
     */
    public void sendMsg(String msg) {
        if (null != client) {
            //判断长连接是否断开
            if (client.isOpen()) {
                client.send("" + msg);
            } else {
                Log.e("websocket", "重连中....");
                reconnectWs();
            }
        } else {
            Log.e("websocket", "重连中....");
            initSocketClient();
        }
    }

    /**
     * 断开连接
     */
    public void closeConnect() {
        // The finally block nulls client even if close throws, so a later sendMsg builds a new
        // client instead of reusing a broken one.
        try {
            if (null != client) {
                mHandler.removeCallbacks(heartBeatRunnable);
                client.close();
                client = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * 重新连接
     */
    public void reconnectWs() {
        // Pushes the next heartbeat a full 15 s out so it does not fire during the reconnect; if
        // the reconnect opens, onOpen shortens that delay to 1–5 s.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
        // reconnectBlocking waits for the new handshake, so it runs off the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    Log.e("打开重连","");
                    //连接
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Registers the same channel and enters the foreground under GRAY_SERVICE_ID with an empty
     * notification. It then immediately leaves the foreground, removing that notification, and
     * stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("channelId", "channelName", NotificationManager.IMPORTANCE_HIGH));
            startForeground(GRAY_SERVICE_ID, new Notification.Builder(this, "channelId").build());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null means this service cannot be bound.
            return null;
        }
    }
}
