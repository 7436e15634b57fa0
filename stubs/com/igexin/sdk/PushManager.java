/*
 * Stand-in for the push service's client (PushManager): the push server that commands devices can't be had here.
 * It only remembers the alias, the tags and the message receiver the app gave, so the app's code runs.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String alias;
    private Tag[] tags = new Tag[0];
    private Class<? extends GTIntentService> pushIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        //no push server to connect to
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        pushIntentService = service;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags;
        return 0;
    }

    public String getAlias() {
        return alias;
    }

    public Tag[] getTags() {
        return tags;
    }

    public Class<? extends GTIntentService> getPushIntentService() {
        return pushIntentService;
    }
}
