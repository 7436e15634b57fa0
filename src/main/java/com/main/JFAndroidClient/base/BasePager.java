/*
 * Hosts one WebView tab page inside MainActivity: it inflates the page layout with its toolbar,
 * refresh button and loading views, configures the WebView, and loads a fixed URL chosen by
 * setWebType. A WebViewClient and a chrome client drive the loading indicators and the error
 * screen, and send login and '#go_webapp' links to other activities. The page's script calls back
 * through the JavaScriptObject bridge, registered as "AndroidInterface", to restyle the toolbar
 * and status bar, register a per-tab instance name and right-hand button, or start location,
 * scanning and chat screens. Per-tab settings live in three maps keyed by mWebType, so they are
 * recorded under whichever tab is current when the page calls in.
 */
package com.main.JFAndroidClient.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.StatusBarUtil;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePager {
    public View mRootView;
    public Toolbar toolbar;
    private LinearLayout btn_refresh;
    private ProgressBar pb_Top;
    private ScrollWebview mwebView;
    private Activity mActivity;
    /**
     * Set when any page finishes loading; setWebType only loads a URL while this is still false,
     * so later type changes do not reload the page.
     */
    private boolean isFinishLoad = false;
    private boolean isTip = false;
    private TextView msgMark, text_bar;
    private RelativeLayout func_bar;
    private ImageView func_img, loading_img;
    private AppBarLayout bar_layout;
    /**
     * Current tab. It is the key for the three maps below and selects which script onPageFinished
     * runs.
     */
    private enumWebType mWebType = enumWebType.WebHome;
    /**
     * Status-bar font colour code per tab, as sent by the page; setWebType reapplies it when that
     * tab becomes current.
     */
    private HashMap<enumWebType, String> fontColorMap = new HashMap<>();
    /**
     * Right-button callback name per tab, read when the button is clicked rather than when it is
     * set up.
     */
    private HashMap<enumWebType, String> callFucMap = new HashMap<>();
    /**
     * Script instance name per tab; initData calls its willShow() when the tab is shown.
     */
    private HashMap<enumWebType, String> reloadPageMap = new HashMap<>();

    /**页面加载失败时隐藏webview，显示刷新按钮*/
    private Handler handlerWeb = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 comes from onReceivedError and swaps the WebView and loading image for the
            // refresh button; what 2 does the same and also stops the current load.
            switch (msg.what) {
                case 1:
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                    break;
                case 2:
                    btn_refresh.setVisibility(View.VISIBLE);
                    loading_img.setVisibility(View.GONE);
                    mwebView.setVisibility(View.GONE);
                    mwebView.stopLoading();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * initView runs before msgMark is assigned, so nothing it triggers can use msgMark yet. The
     * activity must be a MainActivity, because initView casts it to one.
     */
    public BasePager(Activity activity, TextView markMsg){
        mActivity = activity;
        mRootView = initView();
        msgMark = markMsg;
    }

    public enum enumWebType {
        WebHome, WebCategory, Shop, WebShopping, WebMine
    }


    public View initView() {
        View view = View.inflate(mActivity, R.layout.base_pager, null);
        pb_Top = (ProgressBar) view.findViewById(R.id.pb_Top);
        btn_refresh = (LinearLayout) view.findViewById(R.id.btn_refresh);
        mwebView = (ScrollWebview) view.findViewById(R.id.wv_main);
        /**添加ToolBar*/
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The empty title leaves text_bar as the only visible title. The toolbar then becomes
        // MainActivity's action bar, so each BasePager that is built takes that role in turn.
        toolbar.setTitle("");
        ((MainActivity)mActivity).setSupportActionBar(toolbar);
        text_bar = (TextView) view.findViewById(R.id.text_bar);
        func_bar = (RelativeLayout) view.findViewById(R.id.func_bar);
        func_img = (ImageView) view.findViewById(R.id.func_img);
        loading_img = (ImageView) view.findViewById(R.id.loading_img);
        bar_layout = (AppBarLayout) view.findViewById(R.id.bar_layout);
        /*---------- end ----------*/

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the failed page and shows the WebView again, undoing what handlerWeb
                // hid.
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }
        });

        // Top padding equal to the status-bar height keeps the app bar below the status bar.
        bar_layout.setPadding(0, Constants.STATUS_HEIGHT, 0, 0);

        // Needs mwebView from the lookups above, so it must stay after them.
        setupWebView();
        return view;
    }


    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        //设置本地调用对象及其接口
        mwebView.getSettings().setDomStorageEnabled(true);//打开H5 localStorage
        mwebView.getSettings().setDatabaseEnabled(true);//打开数据库存储
        mwebView.getSettings().setAppCacheEnabled(true);//打开appCache
        mwebView.getSettings().setJavaScriptEnabled(true);//设置支持javascript脚本
        // Page script reaches the JavaScriptObject methods through the global name
        // AndroidInterface.
        mwebView.addJavascriptInterface(new JavaScriptObject(mActivity), "AndroidInterface");//添加js回调桥接对象
        /*********************** 配置cache ****************************/
        mwebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓存模式
        // The database and app-cache files both go under the app's internal files directory.
        String cacheDirPath = mActivity.getApplicationContext().getFilesDir().getAbsolutePath();//设置数据库路径
        mwebView.getSettings().setDatabasePath(cacheDirPath);
        mwebView.getSettings().setAppCachePath(cacheDirPath);//设置App内部WebView 缓存
        // The mixed-content mode and third-party cookie settings are applied only on Lollipop and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mwebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //添加支持其它混合内容
            CookieManager.getInstance().setAcceptThirdPartyCookies(mwebView, true);
        }
        /********************************************************************/
        setAgent();
        setWebClient();
    }


    /**
     * 设置webview具体信息，监听打开过程，加载进度等
     */
    private void setWebClient() {
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // From here on, setWebType records the tab type without loading a URL.
                isFinishLoad = true;

                if (mWebType.equals(enumWebType.WebCategory)){
                    // The stored fingerprint flag, "0" when unset, is placed unquoted into the
                    // call, so updateUserFinger(0) receives a number.
                    String isFinger = PrefUtils.getString("fingerprint", "0", mActivity);
                    mwebView.evaluateJavascript("updateUserFinger(" + isFinger + ")", null);
                }

                if (mWebType.equals(enumWebType.WebHome)) {
                    mwebView.evaluateJavascript("i_home.setStatusBarHeight(55)", null);
                }

                // A push URL saved in preferences is opened once in NavActivity and then removed,
                // so the next page finish does not open it again.
                String pushUrl = PrefUtils.getString("push_url", "", mActivity);
                if (!TextUtils.isEmpty(pushUrl)) {
                    Intent intent = new Intent(mActivity, NavActivity.class);
                    intent.putExtra("url", PrefUtils.getString("push_url", "", mActivity));
                    mActivity.startActivity(intent);
                    PrefUtils.remove("push_url", mActivity);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                System.out.println("-- 过滤 url -- " + url);
                // Returning true stops the WebView from loading a URL that overrideUrl has already
                // passed to another activity; any other URL loads normally.
                boolean isUrl = overrideUrl(url);
                if (isUrl) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webview, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Posts to handlerWeb instead of changing the views directly in this callback.
                handlerWeb.sendEmptyMessage(1);//发送handler
                JNLog.println("加载失败...");
            }
        });

        mwebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // At 100 percent both the bar and the loading image are hidden. Below that only
                // the bar is shown with the percentage, and the loading image is left as it is.
                if (progress == 100) {
                    pb_Top.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                } else {
                    pb_Top.setVisibility(View.VISIBLE);
                    pb_Top.setProgress(progress);
                }
            }
        });

    }


    /**
     * 重写url
     *
     * @param url
     * @return
     */
    private boolean overrideUrl(String url) {
        // Returns true when the URL was taken over by an activity. Login URLs (containing
        // "user/login" or "#/login") start LoginActivity as a new task and clear the back stack.
        // URLs ending in "#go_webapp" or "#go_webapp_nonav" open in NavActivity with the full URL
        // as the "url" extra. For example, "x#go_webapp" goes to NavActivity, while "x#/i_user"
        // returns false and loads in place.
        boolean isUrl = true;
        Intent intent = new Intent();
        if (url.contains("user/login") || url.contains("#/login")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
        } else if (url.endsWith("#go_webapp")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } else if (url.endsWith("#go_webapp_nonav")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);
        } else {
            isUrl = false;
        }
        return isUrl;
    }


    /**
     * 设置agent
     */
    private void setAgent() {
        // Appends " _jfAndroid_" plus Constants.versionName to the default user agent, so the page
        // can see it runs inside this app.
        String strUa = mwebView.getSettings().getUserAgentString() + " _jfAndroid_" + Constants.versionName;
        mwebView.getSettings().setUserAgentString(strUa);
    }


    /**
     * 初始化数据
     */
    public void initData() {
        // If openWebView registered an instance name for the current tab, its willShow() is
        // called. For example, the instance "i_home" runs "i_home.willShow()".
        if (!TextUtils.isEmpty(reloadPageMap.get(mWebType))) {
            mwebView.evaluateJavascript(reloadPageMap.get(mWebType) + ".willShow()", null);
        }
    }


    /**
     * 变更所有webview的类型
     *
     * @param type
     */
    protected void setWebType(enumWebType type) {
        // The tab's saved font colour is reapplied first, and only code "2" selects the true
        // variant. This WebView is then given to MainActivity as its current one. Only the listed
        // types update mWebType and choose a URL, and that URL is loaded only if no page has
        // finished loading yet.
        String strUrl = null;
        String fontColorType = fontColorMap.get(type);
        if (!TextUtils.isEmpty(fontColorType)){
            StatusBarUtil.changeStatusBarTextColor(mActivity, fontColorType.equals("2"));
        }
        ((MainActivity)mActivity).mwebView = mwebView;
        switch (type) {
            case WebHome:
                mWebType = type;
                strUrl = "https://app.example/#/i_home";
                break;

            case WebCategory:
                mWebType = type;
                strUrl = "https://app.example/#/i_service";
                break;

            case WebShopping:
                mWebType = type;
                strUrl = "https://app.example/#/i_cardshop";
                break;

            case WebMine:
                mWebType = type;
                strUrl = "https://app.example/#/i_user";
                break;
        }
        if (isFinishLoad == false) {
            mwebView.loadUrl(strUrl);
        }
    }


    /**原生方法(被JS调用)*/
    private class JavaScriptObject {
        /**
         * The activity passed in from setupWebView; the methods below cast it to MainActivity.
         */
        private Context mContxt;

        private JavaScriptObject(Context context) {
            mContxt = context;
        }

        /**
         * 启动保存数据，定位功能
         *
         * @param data
         */
        @JavascriptInterface
        public void getLocation(String data) {
            JNLog.println("** getLocation  from basePager**");
            JNLog.println("** 用户数据 **" + data);
            try {
                // Expects JSON with string fields parm1 (the user id) and parm2 ("1" turns the
                // reminder on). A missing field throws JSONException, which is caught below, and
                // location is then not started.
                JSONObject json = new JSONObject(data);
                String isTips = json.getString("parm2");
                isTip = isTips.equals("1") ? true : false;
                ((MainActivity) mContxt).isTip = isTip;
                Constants.strUserId = json.getString("parm1");
                JNLog.println("**  location  **是否提醒用户:" + isTip + "--用户Id:" + Constants.strUserId);
                ((MainActivity) mContxt).funStartLocation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 美洽客服信息配置
         *
         * @param data
         */
        @JavascriptInterface
        public void androidMeiQia(String data) {
            JNLog.println("** androidMeiQia **" + data);
            try {
                // Copies every top-level field as a string into the client info for
                // MQIntentBuilder, then opens its screen. For example, {"name":"a","age":3}
                // becomes name→"a" and age→"3".
                com.alibaba.fastjson.JSONObject clientInfoData = JSON.parseObject(data);
                HashMap<String, String> clientInfo = new HashMap<>();
                for (Iterator it = clientInfoData.keySet().iterator(); it.hasNext(); ) {
                    String key = String.valueOf(it.next());
                    String value = clientInfoData.getString(key);
                    clientInfo.put(key, value);
                }
                Intent intent = new MQIntentBuilder(mContxt)
                        .setClientInfo(clientInfo)
                        .build();
                mContxt.startActivity(intent);
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * js唤起扫描二维码
         */
        @JavascriptInterface
        public void androidScan() {
            JNLog.println("-- 扫一扫 --");
            // Without camera permission it only requests the permission with request code 2 and
            // does not open the scanner; the activity's permission result handles the rest. With
            // permission it starts CaptureActivity with request code 0.
            if (ContextCompat.checkSelfPermission(mContxt, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                //说明已经获取到摄像头权限了 想干嘛干嘛吧
                mActivity.startActivityForResult(new Intent(mContxt, CaptureActivity.class), 0);
            }
        }

        /**
         * js传递callMethod openScan扫一扫
         */
        @JavascriptInterface
        public void openScan(String data) {
            JNLog.println("-- 扫一扫 --" + data);
            try {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
                ((MainActivity) mActivity).showMethod = json.getString("funcName");
                if (ContextCompat.checkSelfPermission(mContxt, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 先判断有没有权限 ，没有就在这里进行权限的申请
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 2);
                } else {
                    //说明已经获取到摄像头权限了 想干嘛干嘛吧
                    mActivity.startActivityForResult(new Intent(mContxt, CaptureActivity.class), 0);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * js要求打开一个webview
         *
         * @param data
         */
        @JavascriptInterface
        public void openWebView(String data) {
            JNLog.println("** openWebView **" + data);
            try {
                // With no jumpUrl, the page is restyling itself: any instance name is stored for
                // initData and the style is applied. With a jumpUrl, the whole DTO goes to
                // MainActivity.regionMethod.
                TransmitDto transmitDto = JSON.parseObject(data, new TypeReference<TransmitDto>() {});
                if (TextUtils.isEmpty(transmitDto.getJumpUrl())) {
                    if (!TextUtils.isEmpty(transmitDto.getInstance())){
                        // Stored under the tab that is current when the call arrives, not the tab
                        // the page was loaded for.
                        reloadPageMap.put(mWebType, transmitDto.getInstance());
                    }
                    initWebStyle(transmitDto);
                } else {
                    ((MainActivity) mActivity).regionMethod(mActivity, transmitDto.getJumpUrl(), transmitDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 调用登陆接口
         * @param data
         */
        @JavascriptInterface
        public void login(String data) {
            try {
                JNLog.println("** login **" + data);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
                String islogin = json.getString("loginStatus");
                // Only "0" opens LoginActivity. A missing field leaves islogin null, and the
                // resulting exception is caught below.
                if (islogin.equals("0")){
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载web页面之前的一些样式设置
     *
     * @param transmitDto
     */
    private void initWebStyle(TransmitDto transmitDto) {
        // Bridge calls do not arrive on the UI thread, so all view changes here are posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //判断是否存在背景色
                if (!TextUtils.isEmpty(transmitDto.getTitleBackground())) {
                    // Expects a colour string that Color.parseColor accepts, such as "#RRGGBB".
                    // The app bar and the toolbar both get it.
                    bar_layout.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                    toolbar.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                }
                //设置状态栏样式
                if (!TextUtils.isEmpty(transmitDto.getFullscreen()) && transmitDto.getFullscreen().equals("1")) {//是否全屏窗口
                    //全屏窗口是否渐变式
                    if (!TextUtils.isEmpty(transmitDto.getGradual()) && transmitDto.getGradual().equals("1")) {
                        // Fullscreen "1" with gradual "1" shows the bar and fades it in as the
                        // page scrolls. Fullscreen without gradual leaves the bar as it is.
                        bar_layout.setVisibility(View.VISIBLE);
                        //设置滚动监听
                        mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {

                            }

                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                bar_layout.setAlpha(0);
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                // Opacity grows with the vertical scroll: 0 pixels gives 0, 127
                                // gives about 0.5, and 255 gives 1.
                                bar_layout.setAlpha(mwebView.getWebScrollY() / 255f);
                            }
                        });
                    }
                } else {
                    bar_layout.setVisibility(View.VISIBLE);
                    bar_layout.setAlpha(1);
                    // A non-fullscreen page is padded by the toolbar's minimum height plus the
                    // status-bar height, so its content starts below the opaque bar.
                    mwebView.setPadding(0, toolbar.getMinimumHeight() + Constants.STATUS_HEIGHT, 0, 0);
                }
                //设置状态栏字体颜色
                if (!TextUtils.isEmpty(transmitDto.getStatusBarFontColor())) {
                    // Saved per tab for setWebType. Code "1" passes false, and any other code
                    // passes true.
                    fontColorMap.put(mWebType, transmitDto.getStatusBarFontColor());
                    if (transmitDto.getStatusBarFontColor().equals("1")) {
                        StatusBarUtil.changeStatusBarTextColor(mActivity, false);
                    } else {
                        StatusBarUtil.changeStatusBarTextColor(mActivity, true);
                    }
                }
                //设置标题文字内容
                if (!TextUtils.isEmpty(transmitDto.getTitle()))
                    text_bar.setText(transmitDto.getTitle());
                //设置标题文字颜色
                if (!TextUtils.isEmpty(transmitDto.getTitleFontColor()))
                    text_bar.setTextColor(Color.parseColor(transmitDto.getTitleFontColor()));

                //比较当前web版本
                String jsVerName = transmitDto.getJfVersion();
                if (!TextUtils.isEmpty(jsVerName)) {
                    // The new version is always saved, but cookie clearing is flagged only when an
                    // earlier version was stored and differs from it. On the first run nothing is
                    // flagged; going from "a" to "b" sets is_clear_cookie.
                    String cacheVerName = PrefUtils.getString("js_version_name", "", mActivity);
                    PrefUtils.putString("js_version_name", jsVerName, mActivity);
                    if (!TextUtils.isEmpty(cacheVerName) && !jsVerName.equals(cacheVerName)) {
                        PrefUtils.putBoolean("is_clear_cookie", true, mActivity);
                    }
                }

                //设置右侧按钮
                if (transmitDto.getRightRegion() != null && transmitDto.getRightRegion().size() > 0) {
                    // Only the first region entry is used; its icon is loaded into func_img with
                    // Glide.
                    final RegionDetail regionDetail = transmitDto.getRightRegion().get(0);
                    Glide.with(mActivity)
                            .load(regionDetail.getIcon())
                            .into(func_img);
                    callFucMap.put(mWebType, regionDetail.getCallFunc());//相应方法跳转
                    func_bar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) mActivity).showMethod = callFucMap.get(mWebType);
                            ((MainActivity) mActivity).regionMethod(mActivity, regionDetail.getUrl(), null);
                        }
                    });
                }
            }
        });
    }

}
