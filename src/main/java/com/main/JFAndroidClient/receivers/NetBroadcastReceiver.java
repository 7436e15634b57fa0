package com.main.JFAndroidClient.receivers;

/**
 * 网络变化通知
 */
public class NetBroadcastReceiver {

    /**
     * 网络变化事件
     */
    public interface NetEvent {
    }
}
