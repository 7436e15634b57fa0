/*
 * Stand-in for the customer-service chat SDK (MQIntentBuilder): the chat service can't be had here.
 * build() gives the Intent for the chat screen with the client info; the stand-in chat screen closes at once.
 */
package com.meiqia.meiqiasdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class MQIntentBuilder {
    public static final String CLIENT_INFO = "clientInfo";

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, ChatActivity.class);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }

    /** The chat screen: there is no chat service here, so it closes. */
    public static class ChatActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            finish();
        }
    }
}
