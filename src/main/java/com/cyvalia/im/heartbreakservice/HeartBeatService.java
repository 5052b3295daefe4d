/*
 * Keeps one TCP long connection to a push server open while the user is logged in, and turns the
 * incoming frames into local broadcasts. onCreate starts InitSocketThread, which picks the next
 * server address, opens a socket, starts ReadThread and schedules a Timer that fires every
 * HAERT_BEAT_RATE_MS. The first tick after a connect sends the handshake frame and later ticks
 * send heartbeats. A failed send, a failed connect or a restored network each tear down the timer,
 * reader and socket and connect again. ReadThread feeds the text through a LongConnectParser, and
 * dealWithPackage broadcasts chat and offline notices to the two receivers that onCreate
 * registers.
 */
package com.cyvalia.im.heartbreakservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvalia.FansApplication;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.im.DownlineNotifyBean;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ===============================
 * 描    述：心跳包 收消息service
 * ===============================
 */

public class HeartBeatService extends Service {

    private static final String TAG = "BackService";
    private static final long HEART_BEAT_RATE = ConnetcionServerConstants.HAERT_BEAT_RATE_MS;
    public static final String MESSAGE_ACTION = "MESSAGE_ACTION";
    public static final String MESSAGE_OFFLINE_ACTION = "MESSAGE_MSGOFFLINE_ACTION";
    private ImBroadcastReceiver imReciver;
    private ImOFFLineReceiver imOff;
    /**
     * The current socket is held weakly, so get() can return null; sendMsg and releaseLastSocket
     * check for that.
     */
    private WeakReference<Socket> mSocket;
    /**
     * The reader of the current socket. Each teardown path releases it before the socket is
     * closed.
     */
    private ReadThread mReadThread;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * The parser keeps a carry-over of partial frames, so initSocket replaces it with a fresh one
     * for each socket.
     */
    private LongConnectParser longConnectParser;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * True until the first send on a new socket. It selects the handshake frame over the
     * heartbeat, and every teardown path sets it back to true.
     */
    private boolean isBeginConnect = true;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Each timer tick arrives here through dispatchMessage, which runs handleMessage directly on
     * the Timer thread. reTryTask also posts delayed reconnects to this handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getTime();

            boolean isSendSuccess = false;
            if (isBeginConnect) {
                isBeginConnect = false;
                isSendSuccess = sendMsg(ConnectionData.getDateData());
            } else {
                String sendText = LongConnectParser.PREFIX_HEART_BEAT + "\r\n";
                isSendSuccess = sendMsg(sendText);
            }
            // A send fails when the socket is gone, closed or output-shutdown, or when the write
            // throws. The reconnect here starts at once, while reTryTask waits RETRY_RATE first.
            if (!isSendSuccess) {
                isBeginConnect = true;
                // 去重连
                cancleTask();
                if (mReadThread != null) {
                    mReadThread.release();
                }
                releaseLastSocket(mSocket);
                new InitSocketThread().start();
            }
        }
    };
    private long sendTime = 0L;
    /**
     * The timer and task are created only when absent. cancleTask nulls both, which is needed
     * because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void initTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.dispatchMessage(message);
                }
            };
        }
    }


    /**
     * @return 当前时间 HH:mm:ss
     */
    private String getTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String ret = sdf.format(new Date(time));
        return ret;
    }


    /**
     * Connectivity receiver that startService registers only when a connect attempt finds no
     * network.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();



    /**
     * @display 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }

    }

    // 释放设备电源锁
    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service runs only as a started service.
        LogUtils.i("imlog", "bind");
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        longConnectParser = new LongConnectParser();

        // The first connect runs on a worker thread because opening a Socket blocks.
        new InitSocketThread().start();

        imReciver = new ImBroadcastReceiver();
        IntentFilter intentFilterDr = new IntentFilter(MESSAGE_ACTION);
        intentFilterDr.setPriority(Integer.MAX_VALUE);
        mLocalBroadcastManager.registerReceiver(imReciver, intentFilterDr);

        imOff = new ImOFFLineReceiver();
        IntentFilter intentFilter = new IntentFilter(MESSAGE_OFFLINE_ACTION);
        mLocalBroadcastManager.registerReceiver(imOff, intentFilter);


    }

    /**
     * Writes the whole string as platform-default-charset bytes and flushes it. Returns true only
     * when the write went through, and records the send time. A false result makes the heartbeat
     * handler reconnect.
     */
    public boolean sendMsg(String msg) {

        boolean isSuc = false;
        if ((null != mSocket) && (null != mSocket.get())) {
            Socket soc = mSocket.get();
            try {
                if (!soc.isClosed() && !soc.isOutputShutdown()) {
                    OutputStream os = soc.getOutputStream();
                    String message = msg;
                    os.write(message.getBytes());
                    os.flush();
                    sendTime = System.currentTimeMillis();
                    isSuc = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuc;
    }

    /**
     * Stops all future ticks and drops both objects, so initTimer builds new ones on the next
     * connect.
     */
    public void cancleTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;

        }

    }

    class InitSocketThread extends Thread {

        @Override
        public void run() {
            super.run();
            initSocket();
        }
    }

    /**
     * Runs on InitSocketThread. When the user is logged out, the service stops itself. When there
     * is no network, a connectivity receiver is registered and the attempt ends, leaving the
     * reconnect to onNetWorkOk. Otherwise any failure, including having no server address, goes to
     * reTryTask.
     */
    private void initSocket() {
        if (!Constant.isLogin) {
            stopSelf();
            return;
        }

        if (!NetworkUtils.isNetwork(getApplicationContext())) { // 无网络时监听网络变化

            startService();

            return;
        }


        try {
            // 连接服务器

            ConnetcionServerConstants.ServerAdress serverAdrr = ConnetcionServerConstants.getServerAdrr();

            if (null == serverAdrr) {

                reTryTask();
            } else {


                Socket so = new Socket(serverAdrr.IPAdress, serverAdrr.PORT);
                // The reader keeps its own weak reference to the same socket, so it can close it
                // in release.
                mSocket = new WeakReference<Socket>(so);
                longConnectParser = new LongConnectParser();
                mReadThread = new ReadThread(so);
                mReadThread.start();

                initTimer();
                // Delay 0 makes the first tick, which carries the handshake, fire at once; later
                // ticks follow every 31 s.
                timer.schedule(timerTask, 0, HEART_BEAT_RATE);

            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            reTryTask();
        } catch (IOException e) {
            e.printStackTrace();
            reTryTask();
        } catch (Exception ex) {
            reTryTask();
        }

    }

    /**
     * Tears down in the same order as the failed-send path: the timer first, so no further ticks
     * are scheduled, then the reader, then the socket. A fresh connect is posted RETRY_RATE (15 s)
     * later.
     */
    public void reTryTask() {
        isBeginConnect = true;
        cancleTask();
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new InitSocketThread().start();
            }
        }, ConnetcionServerConstants.RETRY_RATE);
    }

    // 释放套接字资源
    private void releaseLastSocket(WeakReference<Socket> mSocket) {
        if (null != mSocket) {
            try {
                Socket sk = mSocket.get();
                if (sk != null) {
                    if (!sk.isClosed()) {
                        sk.close();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads until end of stream, socket close, input shutdown or release(). Each chunk is decoded
     * as UTF-8 and parsed into frames, which are handled in order.
     */
    class ReadThread extends Thread {

        private WeakReference<Socket> mWeakSocket;
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            mWeakSocket = new WeakReference<Socket>(socket);
        }

        /**
         * Clearing isStart alone would not wake a blocked read, so release also closes the socket.
         */
        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (null != socket) {
                try {
                    InputStreamReader is = new InputStreamReader(socket.getInputStream(), "UTF-8");
                    // A notify frame split across two reads of this 4096-char buffer is held by
                    // the parser and finished on the next read.
                    char[] buffer = new char[1024 * 4];
                    int length = 0;
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {

                        if ((length = is.read(buffer)) == -1)
                            break;
                        if (length > 0) { // 收到消息 有消息就表示连接是没问题的
                            String message = new String(buffer, 0, length);
                            List<TcpProtoclData> parserFromString = longConnectParser.parserFromString(message);
                            for (int i = 0; i < parserFromString.size(); i++) {
                                dealWithPackage(parserFromString.get(i));
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 对收到的消息进行处理
     *
     * @param tcpProtoclData
     */
    public void dealWithPackage(final TcpProtoclData tcpProtoclData) {
        // Heartbeat and error frames are dropped here; only notify frames are routed.
        if (tcpProtoclData == null) {
            return;
        }

        if (tcpProtoclData != null && tcpProtoclData.type == LongConnectParser.TYPE_HEART_BEAT) {
            return;
        }

        if (tcpProtoclData != null && tcpProtoclData.type == LongConnectParser.TYPE_HEART_ERR) {
            return;
        }

        if (tcpProtoclData != null && tcpProtoclData.type == LongConnectParser.TYPE_HEART_NOTIFYBEAN) {
            Intent intent;
            // Routing uses getType(), which is separate from the frame kind in the type field. A
            // value of 100 goes to MESSAGE_OFFLINE_ACTION, 0 goes to MESSAGE_ACTION, and any other
            // value is dropped.
            int beanTyupe = tcpProtoclData.getType();
            if (beanTyupe == 100) {
                intent = new Intent(MESSAGE_OFFLINE_ACTION);
                DownlineNotifyBean downlineNotifyBean = (DownlineNotifyBean) tcpProtoclData.getObjByType(100);
                // Unlike the chat branch, this branch broadcasts even when the bean is null.
                intent.putExtra("key-bean", downlineNotifyBean);
                mLocalBroadcastManager.sendBroadcast(intent);

            }

            else if (beanTyupe == 0) {
                intent = new Intent(MESSAGE_ACTION);
                ChatNotifyBean chatNotifyBean = (ChatNotifyBean) tcpProtoclData.getObjByType(0);
                if (null != chatNotifyBean) {
                    intent.putExtra("key-bean", chatNotifyBean);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
            return;
        }


    }


    /**
     * Ensures the connectivity receiver is registered at most once; onDestroy uses this flag to
     * decide whether to unregister it.
     */
    private boolean isStartNetListener = false;

    /**
     * Registers mReceiver for CONNECTIVITY_ACTION. Each later report of a working network calls
     * reTryTask, whose reconnect comes RETRY_RATE later.
     */
    public void startService() {
        if (!isStartNetListener) {
            mReceiver.setOnNetWorkAvailableListener(new NetReceiver.OnNetWorkAvailableListener() {
                @Override
                public void onNetWorkOk() {
                    // 尝试去重连
                    reTryTask();
                }

                @Override
                public void onNetWorkFailed() {

                }
            });
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, mFilter);
            isStartNetListener = true;
        }

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {


        // Teardown order: the timer, then pending handler work including delayed reconnects, then
        // the reader, the socket, the wake lock and finally the receivers.
        cancleTask();
        mHandler.removeCallbacksAndMessages(null);
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
        releaseWakeLock();

        if (imOff != null) {
            mLocalBroadcastManager.unregisterReceiver(imOff);
        }

        if (imReciver != null) {
            mLocalBroadcastManager.unregisterReceiver(imReciver);
        }

        if (isStartNetListener) {
            unregisterReceiver(mReceiver);

        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


}
