/*
 * Sets up process-wide services when the app starts: registers the WeChat API kept in the static
 * mWxApi, starts Umeng analytics and the push SDK routed to PushIntentService, and tracks live
 * activities through lifecycle callbacks. appExit walks that tracking list to finish each screen
 * still in it.
 */
package com.main.JFAndroidClient.globle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.main.JFAndroidClient.receivers.PushIntentService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：记录所有打开的页面，注册微信，启动统计和推送
 */
public class CustomApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Filled on create and emptied on destroy, so it holds the activities created but not yet
     * destroyed.
     */
    public static List<Activity> mActivitys = new ArrayList<>();
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        //统计：页面由各Activity自行上报
        UMConfigure.init(this, UMENG_APP_KEY, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //推送
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivitys.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivitys.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 退出应用：关闭所有页面
     */
    public static void appExit() {
        // Iterates a copy because onActivityDestroyed removes entries from mActivitys, and
        // changing the list during the loop would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivitys)) {
            activity.finish();
        }
    }
}
