/*
 * Stand-in for the push SDK's message receiver (GTIntentService), which the app extends: the push server that
 * delivers messages can't be had here, so nothing calls onReceiveMessageData but the app's own code and its tests.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
