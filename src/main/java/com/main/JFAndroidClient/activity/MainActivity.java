/*
 * Hosts the main ContentFragment and marks the user as auto-logged-in on creation. It applies the
 * saved language or stores a default. Tabs are switched from a "jumpUrl" in a new intent. Scan
 * results are passed into the webview as a JavaScript call, after escaping by escapeJsString. Two
 * back presses within two seconds exit the app, and returning from a pause asks the fragment to
 * refresh through willShow.
 */
package com.main.JFAndroidClient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.fragment.ContentFragment;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.ToastUtils;

public class MainActivity extends BaseActivity {

    private ContentFragment fragment;
    private static final String TAG_CONTENT_MENU = "TAG_CONTENT_MENU";

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always toast, since now minus 0 exceeds 2000.
     */
    private long exitTime;
    /**
     * Set in onPause and cleared in onResume, so willShow runs only when the activity comes back,
     * not on its first resume.
     */
    private boolean onPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标记登录状态
        PrefUtils.putString("autoLoginState", "1", MainActivity.this);

        setContentView(R.layout.activity_main);
        init();
        initFragment();

    }

    private void init() {

        String language = PrefUtils.getString("language", "", MainActivity.this);
        // With no saved language, "zh-Hans" is stored without calling switchLang; a saved language
        // is applied through switchLang.
        if (TextUtils.isEmpty(language)) {
            language = "zh-Hans";
            PrefUtils.putString("language", language, MainActivity.this);
        } else {
            switchLang(language);
        }

        //改变状态栏的颜色
        setTransparent(true);
    }

    /**
     * 初始化内容fragment
     */
    private void initFragment() {

        // Kept in a field because changeTab and onResume call it directly; replace() with a tag
        // leaves a single content fragment in fl_main.
        fragment = new ContentFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.fl_main, fragment, TAG_CONTENT_MENU);
        transaction.commit();
    }

    /**
     * 切换界面
     */
    public void changeTab(int index) {

        fragment.chooseTab(index);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //根据跳转地址切换界面
        String url = intent.getStringExtra("jumpUrl");
        // The first matching fragment wins, e.g. ".../i_user" selects tab 3; a URL matching none
        // leaves the current tab.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("/i_home")) {
                changeTab(0);
            } else if (url.contains("/i_service")) {
                changeTab(1);

            } else if (url.contains("/i_cardshop")) {
                changeTab(2);
            } else if (url.contains("/i_user")) {
                changeTab(3);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any request that ends with RESULT_OK is treated as a scan, and its "result" extra is
        // read. With no showMethod and an empty result, strJs stays "" and that empty script is
        // still evaluated.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            //显示扫描到的内容
            String sResult = bundle.getString("result");
            String strJs = "";
            if (TextUtils.isEmpty(showMethod)) {
                if (!TextUtils.isEmpty(sResult)) {
                   strJs = "scanCallback" + "(\"" + escapeJsString(sResult) + "\")";
                }
            } else {
                strJs = showMethod + "(\"" + escapeJsString(sResult) + "\")";
            }

            mwebView.evaluateJavascript(strJs, null);
        }

        /**
         * 如果定位提醒
         */
        if (requestCode == CODE_REQUEST_LOCATION) {
            // After the location-settings screen returns, locating restarts only when isTip is
            // set.
            if (isTip) {
                funStartLocation();// 开始定位
            }
        }

    }

    static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\' || c == '\'' || c < 0x20 || c == '<' || c == '>'
                    || c == (char) 0x2028 || c == (char) 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Presses at 10000 ms and 11500 ms exit the app; presses at 10000 ms and 12500 ms show the
        // toast again. ret is true on either path, so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToasShort(mwebView, getResources().getString(R.string.exit));
                exitTime = System.currentTimeMillis();
            } else {
                // Closes the app's activities through CustomApplication before ending the process.
                CustomApplication.appExit();
                System.exit(0);
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    @Override
    protected void onStart() {
        super.onStart();

        //记录网络状态
        Constants.isOnline = true;
    }



    @Override
    protected void onResume() {
        super.onResume();

        /**
         *  开始刷新
         */
        if (onPause) {
            // The flag is cleared first, so each pause leads to exactly one willShow call.
            onPause = false;
            fragment.willShow();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        onPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The location client is destroyed only when the field holds one.
        if (null != locationClient) {
            locationClient.onDestroy();
        }

    }

}
