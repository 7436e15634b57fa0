/*
 * Stores each pass-through push payload, decoded with the platform default charset, under
 * "push_url", replacing any earlier one.
 */
package com.main.JFAndroidClient.receivers;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.main.JFAndroidClient.utils.PrefUtils;

/**
 * 接收推送消息：保存消息中的页面地址，首页加载完成后打开
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PrefUtils.putString("push_url", new String(msg.getPayload()), context);
    }
}
