/*
 * Shows the web login page and hands over to NavActivity once the page reaches the home route.
 * Each start clears cookies, unbinds the push alias and resets the guardian flag, so a login
 * always begins from a signed-out state. On API 23 and later the webview is built only after the
 * permission answer arrives in onRequestPermissionsResult. Below API 23 it is built straight from
 * onCreate. Success is detected in onPageFinished, which saves the auto-login state and the home
 * URL before starting NavActivity and finishing this activity.
 */
package com.main.JFAndroidClient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.utils.CommonUtils;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class LoginActivity extends BaseActivity {
    /**
     * One request code serves both the request in getPermission and the match in
     * onRequestPermissionsResult, although the request covers the whole permission list and not
     * only phone state.
     */
    private static final int REQUEST_READ_PHONE_STATE = 3;// 获取设备信息权限


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        /**
         * 先清除缓存
         */
        removeCache();

        // Runtime permissions exist from API 23, so only those devices wait for the dialog; older
        // devices were granted at install and can load the page now.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            getPermission();
        }else {
            funsetupWebView();
        }

        setTransparent(true);

    }

    /**
     * Binds the views into fields and loads the login page; every later use of mwebView, including
     * the refresh button and the web client, depends on this running first.
     */
    private void funsetupWebView() {

        mwebView = (ScrollWebview) findViewById(R.id.wv_login);
        btn_refresh = (LinearLayout) findViewById(R.id.btn_refresh);
        pb_Top = (ProgressBar) findViewById(R.id.pb_Top);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_bar = (TextView) findViewById(R.id.text_bar);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        bar_layout = (AppBarLayout) findViewById(R.id.bar_layout);
        feedbackRel = (RelativeLayout) findViewById(R.id.feedbackRel);
        feedbackImg = (ImageView) findViewById(R.id.feedbackImg);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Undoes the error view: the page is reloaded, this button hidden and the webview shown
        // again.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);

            }
        });

        setupWebView(mwebView);

        // Set after setupWebView, so if the base setup installs a client of its own, this one
        // replaces it.
        setWebClient();

        webUrl = "https://app.example/#/login";
        mwebView.loadUrl(webUrl);

    }

    private void setWebClient(){
        mwebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                //UI线程
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    // Image loading is switched on only after the page has finished, and only if
                    // the settings had it off.
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                // Logs only whether a cookie exists, with "***" in place of its value.
                JNLog.println("cookieStr========" + (TextUtils.isEmpty(cookieStr) ? "" : "***"));

                if(url.contains("/#/homePage")) {
                    //记录登录状态，启动APP后自动登录
                    PrefUtils.putString("autoLoginState", "1", LoginActivity.this);

                    //记录监护人登录状态
                    PrefUtils.putBoolean("platform_c", true, LoginActivity.this);
                    // The full home URL is saved alongside the flags, so a later start can reuse
                    // the exact address reached here.
                    PrefUtils.putString("c_url", url, LoginActivity.this);

                    // 登录并跳转首页
                    Intent intent = new Intent(LoginActivity.this, NavActivity.class);
                    // NavActivity receives the home URL to open and the request to show its top
                    // bar.
                    intent.putExtra("url",url);
                    intent.putExtra("showTop",true);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Errors are handed to the base class handler as message 1; this client does
                // nothing else with them.
                handlerWeb.sendEmptyMessage(1);
            }


        });

    }

    /**
     * 请求SD卡读取设备信息权限
     */
    private void getPermission() {

        String[] needPermissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS};

        // Only the permissions still denied are requested, so the dialog lists nothing the app
        // already holds.
        List<String> needRequestPermissonList = findDeniedPermissions(needPermissions);
        String[] mPermissionList = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);//将List转为数组

        ActivityCompat.requestPermissions(this, mPermissionList, REQUEST_READ_PHONE_STATE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // The phone state permission decides, granted now or earlier; the first asked may be
                // one the system never grants. A cancelled dialog gives an empty array and takes the
                // else branch. Both branches end in funsetupWebView, so the page loads whatever the answer.
                if (grantResults.length > 0 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    //同意请求
                    initDeviceId();

                } else {
                    // A denied or cancelled request still builds the webview, so the login page
                    // loads without a device id.
                    funsetupWebView();

                }
                break;
        }
    }

    /**
     * 初始化 <设备识别号>
     */
    private void initDeviceId(){
        // An id stored from an earlier run is reused; only an empty stored value makes CommonUtils
        // compute a new one, which is then saved, so the id stays the same across launches.
        String device = PrefUtils.getString("deviceId","",LoginActivity.this);
        if(TextUtils.isEmpty(device)){
            Constants.deviceId = CommonUtils.getDeviceId(LoginActivity.this);
            PrefUtils.putString("deviceId",Constants.deviceId,LoginActivity.this);
        }else {
            Constants.deviceId = device;
        }

        funsetupWebView();
        JNLog.println("设备识别号为:"+Constants.deviceId);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to UMShareAPI, so that SDK's share and login flows
        // receive their callbacks.
        UMShareAPI.get(LoginActivity.this).onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Clears cookies so no earlier session survives. It unbinds the push alias only when
     * Constants.alias is set, and resets platform_c so the flag becomes true again only after the
     * home page is reached.
     */
    private void removeCache(){

        clearCookie();

        if (!TextUtils.isEmpty(Constants.alias)) {
            PushManager.getInstance().unBindAlias(this, Constants.alias, true, Constants.sequence);
        }
        PrefUtils.putBoolean("platform_c",false,LoginActivity.this);

    }

    /**
     * Marks the app offline on every resume of the login screen; MainActivity.onStart sets the
     * flag back to true.
     */
    @Override
    protected void onResume() {
        super.onResume();


        //记录网络状态
        Constants.isOnline = false;

    }



}
