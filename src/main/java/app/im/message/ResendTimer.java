/*
 * Resends one pending message on its own java.util.Timer thread. The constructor schedules
 * RetryTask with client.getTimestamp() as both the first delay and the period in milliseconds.
 * Each tick either drops the message via client.getMessage().removeMessage when the connection is
 * closed or the retry limit is passed, or resends it.
 */
package app.im.message;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import app.net.connection.NettyConnection;
import app.net.message.base.Message2;

/**
 * 重发定时器,在这个类里面保存了重试次数
 */
public class ResendTimer extends Timer {
    public RetryTask retryTask;
    public NettyConnection client;
    /**
     * 上次重发时间
     */
    public long lastSendTime;
    /**
     * 重发的次数，如果超过阈值就断开重连
     */
    public int retryCount;
    /**
     * 待重发的消息
     */
    public Message2 message;

    public ResendTimer(NettyConnection client, Message2 message) {
        this.client = client;
        this.message = message;
        retryTask = new RetryTask();
        schedule(retryTask, client.getTimestamp(), client.getTimestamp());
    }

    /**
     * 重发的任务
     */
    public class RetryTask extends TimerTask {

        @Override
        public void run() {
            if (client.isClosed()) {
                //如果连接已断开，从消息管理器中删除此消息
                if (client.getMessage() != null) {
                    client.getMessage().removeMessage(message.getHeader().getMsgId());
                }
                return;
            }
            //间隔至少1秒才能重发
            long now = System.currentTimeMillis();
            // lastSendTime starts at 0, so the first tick always passes; ticks within 1000 ms of
            // the last send are skipped without counting.
            if (now - lastSendTime < 1000) {
                return;
            }
            lastSendTime = now;
            retryCount++;

            // With getStatus() returning 3, ticks one to three resend and the fourth drops the
            // message and reconnects.
            if (retryCount > client.getStatus()) {
                //从消息管理器中移除此消息
                client.getMessage().removeMessage(message.getHeader().getMsgId());
                Log.d("IM", "消息发送失败，重连" );
                client.reconnect();
                retryCount = 0;
            } else {
                resend();
            }
        }
    }


    @Override
    public void cancel() {
        // Cancels the task, then the Timer itself, which ends its thread; a second call finds
        // retryTask null.
        if (this.retryTask != null) {
            this.retryTask.cancel();
            this.retryTask = null;
        }
        super.cancel();
    }

    public Message2 getMessage() {
        return this.message;
    }

    /**
     * 重发消息
     */
    public void resend() {
        Log.i("IM", "正在重发消息，message=" + message.getHeader().getMsgId());
        client.sendPacket(message, false);
    }
}
