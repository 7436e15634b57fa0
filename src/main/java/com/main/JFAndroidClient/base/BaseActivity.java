/*
 * Hosts a ScrollWebview and connects it to native features. setupWebView configures the view,
 * installs a WebViewClient that sends navigations through overrideUrl, and exposes
 * JavaScriptObject to page script as AndroidInterface. Bridge methods parse JSON payloads, start
 * native work (payment, location, scanning, sharing, fingerprint, login) and answer either by
 * posting to handlerWeb or by evaluating a page function named in the payload. Callback names, tip
 * flags, style data and right-region bitmaps live in shared fields, so a later bridge call
 * overwrites what an earlier one stored. Subclasses must assign mwebView and the toolbar views
 * before setupWebView or initWebStyle run, and onDestroy undoes the observers registered in
 * onCreate.
 */
package com.main.JFAndroidClient.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.ShareInfo;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.custom_view.CustomerAlertDialog;
import com.main.JFAndroidClient.custom_view.CustomerEditDialog;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.listener.MediaContentObserver;
import com.main.JFAndroidClient.receivers.NetBroadcastReceiver;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.DataCleanManager;
import com.main.JFAndroidClient.utils.DialogUtils;
import com.main.JFAndroidClient.utils.ImageUtil;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.NetUtil;
import com.main.JFAndroidClient.utils.PayResult;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.StatusBarUtil;
import com.main.JFAndroidClient.utils.ToastUtils;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The view fields below are public and never assigned in this class, so they must be set before
 * the methods that use them run, handlerWeb and onDestroy included; close_bar is checked for null
 * only where initWebStyle picks the close icon.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Every evaluateJavascript call and most bridge toasts use this view. setupWebView writes its
	 * cache settings to this field rather than to its parameter, so it must already hold the same
	 * view when setupWebView is called.
	 */
	public ScrollWebview mwebView;
	/**
	 * Compared from its first colon onward in shouldOverrideUrlLoading, and split on "?" by
	 * regionMethod for every open BaseActivity, so it must stay non-null; initWebStyle sets it
	 * from the jump URL or from the intent's "url" extra.
	 */
	public String webUrl = "";//当前页面的url（不包括post传参）

	private UMShareAPI mShareAPI;
	/**
	 * Set by getLocation when parm2 is "1"; read only in onRequestPermissionsResult, where it
	 * decides whether a refused location request shows the settings dialog or ends without an
	 * answer.
	 */
	public boolean isTip = false;//是否提示用户开启权限
	/**
	 * Name of the page function that receives a result. getLocation, androidScan(String), openScan
	 * and androidReadContact each overwrite it and nothing clears it, so handlerWeb case 5 calls
	 * whichever name was stored last and falls back to setLoc only while it is empty.
	 */
	public String showMethod;//js方法
	public Toolbar toolbar;
	public TextView close_bar;//关闭公共webview
	public ImageView loading_img;
	public TextView text_bar;
	public AppBarLayout bar_layout;
	public ProgressBar pb_Top;
	/**
	 * Style data for the current page. openWebView replaces it and androidSetNav appends to its
	 * right-region list, so both it and that list must be non-null before androidSetNav runs.
	 */
	public TransmitDto transmitDto;//webview携带的风格和底部地址数据
	/**
	 * One slot per right-region entry, in the same order; initWebStyle fills it with nulls and
	 * handlerWeb case 7 replaces each slot as its icon download finishes.
	 */
	public List<Bitmap> bitmapList;

	/**
	 * Request code for the app settings screen opened when location permission is refused.
	 */
	public static final int CODE_REQUEST_LOCATION = 100;//申请权限
	/**
	 * Message codes for handlerWeb; their values stay clear of the literal codes 1 to 7 the
	 * handler also switches on.
	 */
	public static final int SET_FEEDBACK_GONE = 101;//隐藏反馈图标
	public static final int SET_GETUI_ALIAS_TAG = 102;//设置个推别名和标签
	public LinearLayout btn_refresh;
	public CustomerAlertDialog dialog;
	public FingerprintManager fingerprintManager;
	public CancellationSignal mCancellationSignal;
	/**
	 * androidTouchPay resets this before each authentication and FingerPrintCallBack increments
	 * it, so failures one to three show "try again" (the count goes 1, 2, 3) and the fourth,
	 * seeing 3 > 2, hands over to SMS verification.
	 */
	public int failTimes = 0;//指纹验证失败次数
	public boolean stopProgress = false;//停止进度条
	public boolean isReload = false;//重新加载URL
	public RelativeLayout feedbackRel;//反馈提示布局
	public ImageView feedbackImg;
	public static NetBroadcastReceiver.NetEvent event;

	/**
	 * Created once by funStartLocation and then reused; the location listener stops it after the
	 * first successful fix.
	 */
	public AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Held in a field so the confirm button of the dial dialog, which runs later, can start the
	 * intent built in shouldOverrideUrlLoading.
	 */
	private Intent intentCall = null;//拨打电话

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The UMShareAPI instance serves deleteOauth and getPlatformInfo in the bridge; the image
		// observers and their thread started next are released in onDestroy, and the status bar
		// height stored below is later added to the WebView's top padding in initWebStyle.
		super.onCreate(savedInstanceState);
		mShareAPI = UMShareAPI.get(this);
		initContentProviderListen();
		inspectNet();
		Constants.STATUS_HEIGHT = StatusBarUtil.getStatusBarHeight(this);
	}

	/**
	 * Makes the status bar transparent: API 21 and up adds the translucent and
	 * system-bar-background flags and clears the colour, API 19 to 20 adds only the translucent
	 * flag with a fullscreen layout, and older versions go straight to setting the text colour
	 * from isBlack.
	 */
	public void setTransparent(boolean isBlack) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		StatusBarUtil.changeStatusBarTextColor(this, isBlack);
	}

	/**
	 * 检查网络
	 */
	private void inspectNet() {
		// A state of -1 from NetUtil is treated as no connection; the check only shows a toast and
		// does not stop the page from loading.
		if (NetUtil.getNetWorkState(this) == -1) {
			ToastUtils.showToasShort(getWindow().getDecorView(), "网络状况不佳，请检查网络连接");
		}
	}

	/**
	 * 屏幕截图监听相关
	 */
	private ContentObserver mInternalObserver;
	private ContentObserver mExternalObserver;
	private HandlerThread mHandlerThread;
	private Handler mHandler;

	/**
	 * Watches both the internal and the external image store and delivers change callbacks on a
	 * dedicated HandlerThread, so MediaContentObserver work stays off the main thread.
	 */
	private void initContentProviderListen() {

		mHandlerThread = new HandlerThread("Screenshot_Observer");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper());

		mInternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);

		mExternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);

		getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);

	}

	/**
	 * Applies storage, cache, JavaScript, mixed-content and cookie settings, registers the bridge
	 * and installs the navigation client; call it once per view, after mwebView has been assigned.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void setupWebView(ScrollWebview webView) {
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);//设置支持javascript
		// Each @JavascriptInterface method of JavaScriptObject becomes callable from page script
		// as AndroidInterface.name(...); such calls can arrive off the main thread, which is why
		// many bridge methods post to mwebView or use runOnUiThread.
		webView.addJavascriptInterface(new JavaScriptObject(this), "AndroidInterface");//注入js方法供js调用

		//默认缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置缓存路径
		String cacheDirPath = getApplicationContext().getFilesDir().getAbsolutePath();
		// These three calls use mwebView rather than the parameter; the cache limit is 1024 × 1024
		// × 8 = 8,388,608 bytes.
		mwebView.getSettings().setDatabasePath(cacheDirPath);
		mwebView.getSettings().setAppCachePath(cacheDirPath);
		mwebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

		//初始化自动加载图片
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On KitKat and newer, images load at once; on older versions they are held back until
			// onPageFinished switches them on, so the first page's text appears before its images.
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		setWebClient(webView);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		//向Ua添加数据
		String ua = webView.getSettings().getUserAgentString();
		// Appends " _jfAndroid_" and the app's version name to the existing user agent so pages
		// can tell they run inside this app.
		webView.getSettings().setUserAgentString(ua + " _jfAndroid_" + Constants.versionName);

	}

	private void setWebClient(ScrollWebview webView) {

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished URL ending in "#go_back" closes the activity; the cookie string read
				// afterwards is only logged.
				if (url.endsWith("#go_back")) {
					finish();
				}
				// Turns image loading on after the first page on devices where setupWebView
				// disabled it; on newer devices it is already on and the call is skipped.
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
				CookieManager cookieManager = CookieManager.getInstance();
				String cookieStr = cookieManager.getCookie(url);
				JNLog.println("Base==cookieStr========" + cookieStr);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("-- 过滤 url -- " + url);
				// Returning true keeps the WebView from loading the URL itself. isDispose starts
				// true, so a tel: link, a URL matching webUrl, or any URL while webUrl is empty is
				// not loaded; only a differing URL reaches overrideUrl, and only if that declines
				// does the default client decide.
				boolean isDispose = true;
				// Takes the text between the first and second colon, e.g. "tel:12345" gives
				// "12345"; the split runs before the tel check, so every URL passes through it.
				final String teleNO = url.split(":")[1];//截取电话号码
				if (url.startsWith("tel")) {
					Uri uri = Uri.parse(url);
					intentCall = new Intent(Intent.ACTION_DIAL, uri);
					// The dial starts only when the user confirms; ACTION_DIAL opens the dialer
					// with the number filled in rather than placing the call.
					DialogUtils.showDialog(BaseActivity.this, null, teleNO, "拨打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							startActivity(intentCall);
						}
					}, "取消", null);

				} else {
					if (!TextUtils.isEmpty(webUrl)
							&& !TextUtils.isEmpty(url)
							&& !url.substring(url.indexOf(":")).equals(webUrl.substring(webUrl.indexOf(":")))) {
						// With justJump false only login, main-tab and marker URLs are
						// intercepted; anything else returns false and the default client decides.
						boolean isOverride = overrideUrl(url, false, null);
						if (isOverride) {
							isDispose = true;
						} else {
							isDispose = super.shouldOverrideUrlLoading(view, url);
						}
					}
				}
				return isDispose;
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				// Any load error, whatever its code, sends message 1, which hides the WebView and
				// loading image and shows the refresh button.
				handlerWeb.sendEmptyMessage(1);
			}

		});
	}

	/**
	 * @param url       所跳转地址
	 * @param justJump  直接跳转
	 * @param transData 传给新页面的风格数据
	 * @return 是否拦截此路径
	 */
	private boolean overrideUrl(String url, boolean justJump, TransmitDto transData) {
		// Checks run in a fixed order and the first match wins: login URLs, then the four main-tab
		// paths, then justJump, then the "#go_webapp_nonav", "#go_webapp" and "#go_back" markers.
		// A URL containing both "#/login" and "#go_webapp" therefore opens the login screen. The
		// result is false only when nothing matched and justJump is false; transData may be null
		// and goes to NavActivity as given.
		boolean isOverried = true;
		Intent intent = new Intent(BaseActivity.this, NavActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("transmitDto", transData);

		if (url.contains("user/login") || url.contains("#/login")) {
			Intent intentLogin = new Intent(BaseActivity.this, LoginActivity.class);
			// CLEAR_TASK together with NEW_TASK removes the existing activities of the task, so
			// the login screen starts alone.
			intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentLogin);
		} else if (url.contains("/i_user") || url.contains("/i_home") || url.contains("/i_service") || url.contains("/i_cardshop")) {
			// Main-tab paths reopen MainActivity with the URL in "jumpUrl", without clearing the
			// task.
			Intent intentMain = new Intent(BaseActivity.this, MainActivity.class);
			intentMain.putExtra("jumpUrl", url);
			startActivity(intentMain);

		} else if (justJump) {
			startActivity(intent);
		} else if (url.contains("#go_webapp_nonav")) {
			// "#go_webapp_nonav" is tested before "#go_webapp" because any URL with the first
			// marker also contains the second; both branches start the same NavActivity intent.
			startActivity(intent);
		} else if (url.contains("#go_webapp")) {
			startActivity(intent);
		} else if (url.contains("#go_back")) {
			// "#go_back" anywhere in the URL closes the current activity, and the URL still counts
			// as handled.
			finish();
		} else {
			isOverried = false;
		}
		return isOverried;
	}

	/******************************************JS注入交互****************************************************/
	public class JavaScriptObject {
		/**
		 * Object exposed to the page. Most methods receive a JSON string, parse it with fastjson
		 * and catch the parse exception, so a malformed payload is only logged; mContxt is the
		 * activity passed in setupWebView.
		 */
		private Context mContxt;

		public JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		//支付宝支付
		@JavascriptInterface
		public void aliPay(final String string) {
			//实现Runnable接口
			Runnable payRunable = new Runnable() {
				@Override
				public void run() {
					// payV2 waits for the payment to finish, so it runs on its own thread; the
					// result map is sent as message 3, where handlerWeb hands its resultStatus to
					// alipayAppPayCall in the page.
					PayTask alipay = new PayTask(BaseActivity.this);
					//调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(string, true);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = result;
					handlerWeb.sendMessage(msg);
				}
			};
			//启动支付线程
			Thread payThread = new Thread(payRunable);
			payThread.start();
		}

		//微信支付
		@JavascriptInterface
		public void wxPay(String string) {
			// Expects appId, package, nonceStr, timeStamp and paySign in the payload; prepayId is
			// the text after the first "=" of package, so "prepay_id=ABC" yields "ABC". The
			// failure toast appears when no API object is registered or sendReq returns false.
			JNLog.println("发起微信支付,wxPay传递参数 " + string);
			try {
				JSONObject lockObj = JSON.parseObject(string);
				JNLog.println(lockObj.toString());
				boolean call = false;
				if (CustomApplication.mWxApi != null) {
					PayReq request = new PayReq();
					request.appId = lockObj.getString("appId");
					request.partnerId = "YOUR_WX_PARTNER_ID";
					request.prepayId = lockObj.getString("package").split("=")[1];
					request.packageValue = "Sign=WXPay";
					request.nonceStr = lockObj.getString("nonceStr");
					request.timeStamp = lockObj.getString("timeStamp");
					request.sign = lockObj.getString("paySign");
					call = CustomApplication.mWxApi.sendReq(request);
				}

				if (!call) {
					ToastUtils.showToasShort(BaseActivity.this.mwebView, "发起微信支付失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//定位
		@JavascriptInterface
		public void getLocation(String string) {
			JNLog.println("** getLocation **");
			JNLog.println("** 用户数据 **" + string);
			try {
				JSONObject lockObj = JSON.parseObject(string);
				//当前地址解析
				if (lockObj.containsKey("funcName")) {
					// funcName is optional here; without it showMethod keeps its previous value.
					showMethod = lockObj.getString("funcName");
				}
				String isTips = lockObj.getString("parm2");// 是否需要提醒用户
				// parm2 "1" asks for the settings dialog if location is refused; parm1 is stored
				// globally as the user id, which handlerWeb later writes unquoted into the page
				// call.
				isTip = isTips.equals("1");
				Constants.strUserId = lockObj.getString("parm1");
				JNLog.println("**  location  **是否提醒用户:" + isTip + "--用户Id:" + Constants.strUserId);
				funStartLocation();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//设置导航
		@JavascriptInterface
		public void androidSetNav(String string) {
			JNLog.println("** androidSetNav **" + string);
			//{navTitle:"张三",navUrl:"link"},{navImg:"img/a.png",navUrl:"link"}
			try {
				// Removing every square bracket turns a one-element array such as
				// [{navTitle:"A",navUrl:"b"}] into a single object; brackets inside values are
				// removed too.
				string = string.replace("[", "").replace("]", "");
				JSONObject lockObj = JSON.parseObject(string);
				RegionDetail transmitBtn = new RegionDetail();
				// A title takes precedence over an image and navUrl over navJs; the URL is stored
				// with an "HTTP/HTTPS:" prefix and the script with "JAVASCRIPT:", the two forms
				// regionMethod dispatches on.
				if (string.contains("navTitle")) {
					String navTitle = lockObj.getString("navTitle");
					if (!TextUtils.isEmpty(navTitle)) {
						transmitBtn.setText(navTitle);
					}
				} else if (string.contains("navImg")) {
					String navImg = lockObj.getString("navImg");//根据网址获取icon 暂时保存网址
					if (!TextUtils.isEmpty(navImg)) {
						transmitBtn.setIcon("https://s.app.example/#/" + navImg);
					}
				}
				if (string.contains("navUrl")) {
					String navUrl = lockObj.getString("navUrl");
					if (!TextUtils.isEmpty(navUrl)) {
						transmitBtn.setUrl("HTTP/HTTPS:https://s.app.example/#/" + navUrl);
					}
				} else if (string.contains("navJs")) {
					String navJs = lockObj.getString("navJs");
					if (!TextUtils.isEmpty(navJs)) {
						transmitBtn.setUrl("JAVASCRIPT:" + navJs);
					}
				}
				// Appends to the current page's right region and asks for the options menu to be
				// rebuilt; the entry is added even when none of the keys was present.
				transmitDto.getRightRegion().add(transmitBtn);
				invalidateOptionsMenu();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//切换语言
		@JavascriptInterface
		public void androidReplaceLanguage(final String string) {
			// Only the "language" value is used; switchLang chooses the locale from it.
			JNLog.println("** androidReplaceLanguage **" + string);
			try {
				JSONObject jsonObject = JSON.parseObject(string);
				String lang = jsonObject.getString("language");
				switchLang(lang);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//美洽客服
		@JavascriptInterface
		public void androidMeiQia(String string) {
			// Copies every top-level key, with its value as text, into the client info given to
			// MQIntentBuilder, then starts the activity it builds.
			JNLog.println("** androidMeiQia **" + string);
			try {
				JSONObject jsonObject = JSON.parseObject(string);
				HashMap<String, String> clientInfo = new HashMap<>();

				Iterator<String> key = jsonObject.keySet().iterator();
				while (key.hasNext()) {
					String mapKey = String.valueOf(key.next());
					String mapValue = jsonObject.getString(mapKey);
					clientInfo.put(mapKey, mapValue);
				}
				Intent intent = new MQIntentBuilder(BaseActivity.this)
						.setClientInfo(clientInfo)
						.build();
				startActivity(intent);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//js调用打印
		@JavascriptInterface
		public void jsCallAndroid(String string) {
			JNLog.println("** jsCallAndroid **" + string);
		}

		//指纹支付(兼容)
		@JavascriptInterface
		public void androidTouchPay(final String string) {
			// Runs on the UI thread because it creates dialogs. The page is answered through
			// touchWithResult: 0 whenever fingerprint cannot be used or the user picks SMS
			// verification, 1 only after a successful match in FingerPrintCallBack.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
						// isTip "1" erases the stored "fingerprint" preference, so the read below
						// falls back to "0" and this request ends with touchWithResult(0).
						if (JSON.parseObject(string).getString("isTip").equals("1")) {
							PrefUtils.remove("fingerprint", BaseActivity.this);
						}

						// A fresh CancellationSignal for each request; closeFingerPrint cancels
						// and clears it.
						mCancellationSignal = new CancellationSignal();
						if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
							mwebView.post(new Runnable() {
								@Override
								public void run() {
									mwebView.evaluateJavascript("touchWithResult(0)", null);//0或1
								}
							});
						}
						// Authentication starts only on API 23 and up, with sensor hardware, at
						// least one enrolled finger and the preference set to "1" by
						// androidSetTouchPay state "8"; "-1" or a missing value leads to
						// touchWithResult(0).
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager.isHardwareDetected()
								&& fingerprintManager.hasEnrolledFingerprints()
								&& PrefUtils.getString("fingerprint", "0", BaseActivity.this).equals("1")) {
							failTimes = 0;
							// No crypto object, flags 0 and no handler; results arrive in
							// FingerPrintCallBack, which relies on failTimes and on the dialog
							// created next.
							fingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerPrintCallBack(), null);
							// Cancelling the dialog, either button, and a successful match all
							// call closeFingerPrint, so the sensor stops listening.
							dialog = new CustomerAlertDialog(BaseActivity.this, false, true, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									closeFingerPrint();
								}
							});
							dialog.setTitle("请验证已有指纹，完成付款");
							dialog.setPositiveButton("短信验证", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									closeFingerPrint();
									dialog.dismiss();
									mwebView.post(new Runnable() {
										@Override
										public void run() {
											mwebView.evaluateJavascript("touchWithResult(0)", null);//0或1
										}
									});

								}
							});
							dialog.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									closeFingerPrint();
									dialog.dismiss();
								}
							});
						} else {
							mwebView.post(new Runnable() {
								@Override
								public void run() {
									mwebView.evaluateJavascript("touchWithResult(0)", null);//0或1
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		//扫一扫
		@JavascriptInterface
		public void androidScan(String string) {
			// Stores funcName, then opens CaptureActivity with request code 0, or first asks for
			// the camera with request code 2; onRequestPermissionsResult opens the scanner once
			// that permission is granted.
			JNLog.println("-- 扫一扫 --" + string);
			try {
				JSONObject lockObj = JSON.parseObject(string);
				showMethod = lockObj.getString("funcName");
				if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
				} else {
					startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Same flow without a payload; showMethod keeps whatever an earlier call stored.
		 */
		@JavascriptInterface
		public void androidScan() {
			JNLog.println("-- 扫一扫 --");
			if (ContextCompat.checkSelfPermission(mContxt, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
			} else {
				startActivityForResult(new Intent(mContxt.getApplicationContext(), CaptureActivity.class), 0);
			}
		}

		/**
		 * Behaves exactly like androidScan(String).
		 */
		@JavascriptInterface
		public void openScan(String string) {
			JNLog.println("-- 扫一扫 --" + string);
			try {
				JSONObject lockObj = JSON.parseObject(string);
				showMethod = lockObj.getString("funcName");
				if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
				} else {
					startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//复制指令
		@JavascriptInterface
		public void jsCallAndroidCopy(final String string) {
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager) mContxt.getSystemService(CLIPBOARD_SERVICE);
			ClipData myClip;
			// All double quotes are stripped before copying, so "\"ABC\"" reaches the clipboard as
			// ABC.
			myClip = ClipData.newPlainText("text", string.replace("\"", ""));
			myClipboard.setPrimaryClip(myClip);
		}

		//取消支付
		@JavascriptInterface
		public void androidCancelPay(String string) {
			String urlOrder = string.substring(string.indexOf("http"), string.length() - 1);
			Intent intent = new Intent(BaseActivity.this, NavActivity.class);
			intent.putExtra("url", urlOrder);
			startActivity(intent);
		}

		//设置指纹支付
		@JavascriptInterface
		public void androidSetTouchPay(String string) {
			// state "8" turns the fingerprint preference on; "1" and "2" build a code-entry dialog
			// whose confirm button sends the typed code to setH5TouchPayState, differing only in
			// the toast; "0" asks the user to confirm turning it off. A payload that fails to
			// parse leaves status empty and falls to default.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				ToastUtils.showToasShort(mwebView, "抱歉,您当前的设备版本不支持指纹支付");
			} else {
				String status = "";
				try {
					JSONObject jo = JSON.parseObject(string);
					status = jo.getString("state");
				} catch (Exception e) {
					e.printStackTrace();
				}
				switch (status) {
					case "8":
						PrefUtils.putString("fingerprint", "1", BaseActivity.this);
						break;
					case "1": {
						final CustomerEditDialog editDialog = new CustomerEditDialog(BaseActivity.this, false, null);
						editDialog.setTitle("开启指纹支付");
						editDialog.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editDialog.dismiss();
							}
						});
						editDialog.setPositiveButton("开启", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mwebView.post(new Runnable() {
									@Override
									public void run() {
										mwebView.evaluateJavascript("setH5TouchPayState('" + editDialog.getEditText() + "')", null);
										editDialog.dismiss();
									}
								});

							}
						});
						ToastUtils.showToasShort(mwebView, "验证码已发送,60秒后可再次发送");
					}
					break;
					case "2": {
						final CustomerEditDialog editDialog = new CustomerEditDialog(BaseActivity.this, false, null);
						editDialog.setTitle("开启指纹支付");
						editDialog.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								editDialog.dismiss();
							}
						});
						editDialog.setPositiveButton("开启", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mwebView.post(new Runnable() {
									@Override
									public void run() {
										mwebView.evaluateJavascript("setH5TouchPayState('" + editDialog.getEditText() + "')", null);
										editDialog.dismiss();
									}
								});

							}
						});
						ToastUtils.showToasShort(mwebView, "验证码有误，请重新输入");
					}
					break;
					case "0": {
						DialogUtils.showDialog(BaseActivity.this, "指纹支付", "确认关闭指纹支付？", "关闭",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Confirming stores "-1", which androidTouchPay treats as
										// off; cancelling tells the page the state is still 1.
										PrefUtils.putString("fingerprint", "-1", BaseActivity.this);
									}
								}, "取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mwebView.evaluateJavascript("setH5TouchPayState('1')", null);
										dialog.dismiss();
									}
								});
					}
					break;
					default:
						break;
				}
			}

		}

		//读取通讯录
		@JavascriptInterface
		public void androidReadContact(String string) {
			// callbackName becomes showMethod. With READ_CONTACTS granted the contact picker opens
			// with request code 1; otherwise permission request 1 reopens it from
			// onRequestPermissionsResult.
			try {
				JSONObject lockObj = JSON.parseObject(string);
				showMethod = lockObj.getString("callbackName");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				//申请读取通讯录权限
				ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
			} else {
				//用户已经有权限，直接进入到读取通讯录页面，
				Uri uri = Uri.parse("content://contacts/people");
				Intent intent = new Intent(Intent.ACTION_PICK, uri);
				startActivityForResult(intent, 1);
			}
		}

		//友盟分享
		@JavascriptInterface
		public void appShare(final String string) {
			JNLog.println("** appShare **" + string);
			try {
				// Expects url, title, des, callback and platform; the callback is called with 1 on
				// success, -1 on error and 0 on cancel.
				final ShareInfo shareInfo = JSON.parseObject(string, new TypeReference<ShareInfo>() {
				});
				final String function = shareInfo.getCallback();
				UMWeb web = new UMWeb(shareInfo.getUrl());
				web.setTitle(shareInfo.getTitle());//标题
				web.setThumb(new UMImage(BaseActivity.this, R.drawable.icon_jflogo));  //缩略图
				web.setDescription(shareInfo.getDes());//描述
				ShareAction shareAction = new ShareAction(BaseActivity.this).withMedia(web)
						.withText(shareInfo.getDes())
						.setCallback(new UMShareListener() {
							@Override
							public void onStart(SHARE_MEDIA share_media) {

							}

							@Override
							public void onResult(SHARE_MEDIA share_media) {
								mwebView.evaluateJavascript(function + "(" + "1" + ")", null);
							}

							@Override
							public void onError(SHARE_MEDIA share_media, Throwable throwable) {
								mwebView.evaluateJavascript(function + "(" + "-1" + ")", null);

							}

							@Override
							public void onCancel(SHARE_MEDIA share_media) {
								mwebView.evaluateJavascript(function + "(" + "0" + ")", null);
							}
						});
				// More than one platform opens a share board limited to those platforms; one
				// platform, or none, shares straight to WEIXIN whatever was listed.
				if (shareInfo.getPlatform().size() > 1) {//有面板
					shareAction.setDisplayList(shareInfo.getPlatform().toArray(new SHARE_MEDIA[shareInfo.getPlatform().size()])).open();
				} else {//直接分享微信
					shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//webview跳转
		@JavascriptInterface
		public void openWebView(final String string) {
			try {
				JNLog.println("** openWebView **" + string);
				TransmitDto transmitDto = JSON.parseObject(string, new TypeReference<TransmitDto>() {
				});
				// Without jumpUrl the payload restyles this page and becomes its stored style;
				// with one it is routed by regionMethod and handed to the next page.
				if (TextUtils.isEmpty(transmitDto.getJumpUrl())) {
					BaseActivity.this.transmitDto = transmitDto;
					initWebStyle(transmitDto);
				} else {
					regionMethod(BaseActivity.this,transmitDto.getJumpUrl(),transmitDto);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//关闭
		@JavascriptInterface
		public void closeWebView(String string) {
			try {
				JNLog.println("** closeWebView **" + string);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the activity whatever the payload says; the try block only logs.
			finish();
		}

		//刷新
		@JavascriptInterface
		public void reload(String string) {
			try {
				JNLog.println("** reload **" + string);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reload is posted so it runs on the WebView's own thread.
			mwebView.post(new Runnable() {
				@Override
				public void run() {
					mwebView.reload();
				}
			});
		}

		//登录接口方法
		@JavascriptInterface
		public void login(String string) {
			try {
				JNLog.println("** login **" + string);
				JSONObject lockObj = JSON.parseObject(string);
				// loginStatus "1" posts guid, geid, eid and uid to handlerWeb, which binds push
				// tags and alias on the main thread, then restarts the task at MainActivity; any
				// other value revokes WEIXIN authorization and restarts at LoginActivity. A
				// missing loginStatus throws inside the try, so nothing happens.
				if (lockObj.getString("loginStatus").equals("1")) {
					Map<String, String> aliasMap = new HashMap<>();
					aliasMap.put("guid", lockObj.getString("guid"));
					aliasMap.put("geid", lockObj.getString("geid"));
					aliasMap.put("eid", lockObj.getString("eid"));
					aliasMap.put("uid", lockObj.getString("uid"));
					Message msgAlias = handlerWeb.obtainMessage(SET_GETUI_ALIAS_TAG, aliasMap);
					handlerWeb.sendMessage(msgAlias);

					Intent intentLogInMain = new Intent(BaseActivity.this, MainActivity.class);
					intentLogInMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentLogInMain);
				} else {
					//登出微信
					mShareAPI.deleteOauth(BaseActivity.this, SHARE_MEDIA.WEIXIN, null);
					//跳转登录
					Intent intentLogIn = new Intent(BaseActivity.this, LoginActivity.class);
					intentLogIn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentLogIn);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void thirdLogin(String string) {
			JNLog.println("** thirdLogin **" + string);
			try {
				JSONObject jsonObject = JSON.parseObject(string);
				String type = jsonObject.getString("type");
				final String callFunc = jsonObject.getString("callFunc");
				// type is converted with SHARE_MEDIA.convertToEmun; only onComplete answers the
				// page, an error shows a toast and a cancel does nothing.
				mShareAPI.getPlatformInfo(BaseActivity.this, SHARE_MEDIA.convertToEmun(type), new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}

					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						JNLog.println(share_media.getName() + "授权\n返参：" + map.toString()); //获取到的用户信息的response
						final String openid = map.get("unionid");
						final String infoOpenId = map.get("openid");
						final String icon = map.get("profile_image_url");
						mwebView.post(new Runnable() {
							@Override
							public void run() {
								// Passes unionid, openid and profile_image_url as three quoted
								// strings, e.g. callFunc "cb" gives cb("U","O","P"); a missing
								// value appears as the text null.
								String strJs = callFunc + "(\"" + openid + "\",\"" + infoOpenId + "\",\"" + icon + "\")";
								JNLog.println("第三方登录信息js方法" + strJs);
								mwebView.evaluateJavascript(strJs, null);
							}
						});
					}

					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						ToastUtils.showToasShort(mwebView, share_media.getName() + "授权失败");
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	//高德定位
	AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// Error code 0 stores latitude and longitude globally, sends message 5 so the page
				// receives them, and stops the client; any other code is only logged and the
				// client keeps running.
				if (amapLocation.getErrorCode() == 0) {
					//可在其中解析amapLocation获取相应内容。
					Constants.latitude = amapLocation.getLatitude();//获取纬度
					Constants.longitude = amapLocation.getLongitude();//获取经度
					JNLog.println("** location 纬度 " + Constants.latitude);
					JNLog.println(" ** location 经度 " + Constants.longitude);
					handlerWeb.sendEmptyMessage(5);
					locationClient.stopLocation();
				} else {
					//定位失败
					JNLog.println("** location 出错");
				}
			}
		}
	};

	/**
	 * Builds the option and the client on first use and reuses them afterwards. From API 23 the
	 * start goes through checkPermissions, which starts at once if nothing needs asking or else
	 * waits for onRequestPermissionsResult with request code 0.
	 */
	public void funStartLocation() {
		JNLog.println("** funStartLocation");

		//初始化定位
		if (locationOption == null) {
			locationOption = new AMapLocationClientOption();
			//设置定位模式为低功耗模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			//获取最近3s内精度最高的一次定位结果
			locationOption.setOnceLocationLatest(true);

		}
		//初始化client
		if (locationClient == null) {
			locationClient = new AMapLocationClient(getApplicationContext());
			//设置定位参数、设置定位监听
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(mAMapLocationListener);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissions(needPermissions);
		} else {
			locationClient.startLocation();
		}
	}

	/**
	 * Storage permissions are requested together with location, and verifyPermissions needs every
	 * result granted, so refusing storage also keeps location from starting.
	 */
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private static final int PERMISSON_REQUESTCODE = 0;

	/**
	 * An empty list from findDeniedPermissions starts location immediately; otherwise only the
	 * permissions still missing are requested.
	 */
	private void checkPermissions(String... permissions) {
		List<String> needRequestPermissonList = findDeniedPermissions(permissions);
		if (null != needRequestPermissonList
				&& needRequestPermissonList.size() > 0) {
			ActivityCompat.requestPermissions(this,
					needRequestPermissonList.toArray(
							new String[needRequestPermissonList.size()]),
					PERMISSON_REQUESTCODE);
		} else {
			locationClient.startLocation();
		}
	}

	/**
	 * 获取权限集中需要申请权限的列表
	 *
	 * @param permissions
	 * @return
	 */
	public List<String> findDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissonList = new ArrayList<>();
		for (String perm : permissions) {
			JNLog.println("--" + perm + "--  :  " + ContextCompat.checkSelfPermission(BaseActivity.this, perm));
			// A permission is added when it is not granted or when the system says a rationale
			// should be shown; the log line above only prints the raw check result.
			if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
				needRequestPermissonList.add(perm);
				JNLog.println("-- 添加申请权限 : " + perm);
			}
		}
		return needRequestPermissonList;
	}

	/**
	 * 检测是否所有的权限都已经授权
	 *
	 * @param grantResults
	 * @return
	 */
	private boolean verifyPermissions(int[] grantResults) {
		// Returns true for an empty array, since no entry can fail.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Request code 0 is location, 1 contacts and 2 camera, matching the requestPermissions calls
	 * in this class. Only location handles refusal: with isTip set a dialog offers the settings
	 * screen, and without it the page gets no answer. Refused contact or camera requests end
	 * silently.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSON_REQUESTCODE) {
			if (verifyPermissions(grantResults)) {
				locationClient.startLocation();
			} else if (isTip) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("需要打开定位服务");
				builder.setMessage("应用列表-->示例应用-->权限-->打开您的位置");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the general application settings list, using CODE_REQUEST_LOCATION
						// as the request code.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
						startActivityForResult(intent, CODE_REQUEST_LOCATION);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button and dismissing the dialog both send message 6, so
						// the page still receives a setLoc call.
						handlerWeb.sendEmptyMessage(6);

					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						handlerWeb.sendEmptyMessage(6);
					}
				});
				builder.show();
			}
		} else if (requestCode == 1) {//读取通讯录
			if (verifyPermissions(grantResults)) {//进入通讯列表
				Uri uri = Uri.parse("content://contacts/people");
				Intent intent = new Intent(Intent.ACTION_PICK, uri);
				startActivityForResult(intent, 1);
			}
		} else if (requestCode == 2) {//扫码
			if (verifyPermissions(grantResults)) {
				startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), 0);
			}
		}
	}

	/**
	 * 推送绑定tag alias
	 */
	public void setGetuiTagAlias(String[] strTag, String strAlias) {
		// The tag array keeps the input length and empty names leave null slots, e.g. {"a","","b"}
		// gives [a, null, b]; an empty input skips setTag. The alias is bound and kept in
		// Constants.alias only when non-empty, and Constants.sequence is passed to both calls.
		if (strTag.length > 0) {
			Tag[] tags = new Tag[strTag.length];
			for (int i = 0; i < tags.length; i++) {
				if (!TextUtils.isEmpty(strTag[i])) {
					Tag t = new Tag();
					t.setName(strTag[i]);
					tags[i] = t;
				}
			}
			PushManager.getInstance().setTag(BaseActivity.this, tags, Constants.sequence);
		}
		//绑定别名
		if (!TextUtils.isEmpty(strAlias)) {
			Constants.alias = strAlias;
			PushManager.getInstance().bindAlias(BaseActivity.this, strAlias, Constants.sequence);
		}
	}

	/**
	 * 清除H5Cookie
	 */
	public void clearCookie() {
		//清除缓存
		DataCleanManager.clearAllCache(getApplicationContext());
		//清除cookie
		CookieManager cookieManager = CookieManager.getInstance();
		// Both removals take a null callback, so nothing reports when they finish.
		cookieManager.removeAllCookies(null);
		cookieManager.removeSessionCookies(null);
	}

	/***
	 * 更新app语言并保存设置
	 * @param newLang 要更新的语言
	 */
	protected void switchLang(String newLang) {
		Resources res = getResources();
		Configuration config = res.getConfiguration();

		Locale locale = Locale.getDefault();
		// "zh" is checked before "en", both as substrings: "en-US" gives English, "zh-CN" gives
		// Locale.CHINA and "fr" keeps the device default. The raw input, not the chosen locale, is
		// saved under "language".
		if (newLang.contains("zh")) {
			//中文
			locale = Locale.CHINA;
		} else if (newLang.contains("en")) {
			//英文
			locale = Locale.ENGLISH;
		}
		config.locale = locale;
		// The new locale is written into this Resources object's configuration.
		res.updateConfiguration(config, res.getDisplayMetrics());

		//改变设置值
		PrefUtils.putString("language", newLang, this);
	}

	//解析风格
	public void initWebStyle(final TransmitDto transmitDto) {
		// Applies a TransmitDto on the UI thread: bar colours, fullscreen mode, webUrl, status bar
		// text colour, title, right-region icons and back button. Colour strings go through
		// Color.parseColor, so they must be in a form it accepts, such as "#RRGGBB".
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(transmitDto.getTitleBackground())) {
					bar_layout.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
					toolbar.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
				}

				//全屏
				if (!TextUtils.isEmpty(transmitDto.getFullscreen()) && transmitDto.getFullscreen().equals("1")) {
					//渐变色
					if (!TextUtils.isEmpty(transmitDto.getGradual()) && transmitDto.getGradual().equals("1")) {
						// fullscreen "1" with gradual "1" shows the bar and ties its alpha to
						// scrolling; fullscreen without gradual leaves the bar as it was.
						bar_layout.setVisibility(View.VISIBLE);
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
								// Alpha grows with scroll offset: 0 px gives 0, about 128 px gives
								// 0.5 and 255 px gives 1.
								bar_layout.setAlpha(mwebView.getWebScrollY() / 255f);
							}
						});
					}
				} else {
					//不全屏
					bar_layout.setVisibility(View.VISIBLE);
					bar_layout.setAlpha(1);
					// Outside fullscreen the page is pushed down by the toolbar's minimum height
					// plus the status bar height stored in onCreate.
					mwebView.setPadding(0, toolbar.getMinimumHeight() + Constants.STATUS_HEIGHT, 0, 0);
				}

				// The jump URL wins over the intent's "url" extra; if both are empty, webUrl keeps
				// its previous value.
				if (!TextUtils.isEmpty(transmitDto.getJumpUrl())) {//有跳转原生
					webUrl = transmitDto.getJumpUrl();
				} else if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
					webUrl = getIntent().getStringExtra("url");
				}

				if (!TextUtils.isEmpty(transmitDto.getStatusBarFontColor())) {
					// "1" passes false, the value setTransparent uses for non-black text; any
					// other non-empty value passes true.
					if (transmitDto.getStatusBarFontColor().equals("1")) {
						StatusBarUtil.changeStatusBarTextColor(BaseActivity.this, false);
					} else {
						StatusBarUtil.changeStatusBarTextColor(BaseActivity.this, true);
					}
				}
				if (!TextUtils.isEmpty(transmitDto.getTitle())) {
					text_bar.setText(transmitDto.getTitle());
				}
				if (!TextUtils.isEmpty(transmitDto.getTitleFontColor())) {
					text_bar.setTextColor(Color.parseColor(transmitDto.getTitleFontColor()));
				}

				//判断右侧
				List<RegionDetail> rightList = transmitDto.getRightRegion();
				if (rightList != null && rightList.size() > 0) {
					bitmapList = new ArrayList<>();
					for (RegionDetail regionDetail : rightList) {
						if (!TextUtils.isEmpty(regionDetail.getIcon())) {//区域不为空，图片下载后填入其位置
							// The index is the list size before the null is added, so entry i
							// always downloads into slot i; entries [icon, text, icon] start
							// downloads for slots 0 and 2 and leave the list as three nulls.
							getBitmapByOk(regionDetail.getIcon(), bitmapList.size());
						}
						bitmapList.add(null);
					}
				}
				invalidateOptionsMenu();

				//默认
				if (TextUtils.isEmpty(transmitDto.getBackState()) || transmitDto.getBackState().equals("1")) {
					//如果背景不是白色就用白色的返回按钮
					if (!TextUtils.isEmpty(transmitDto.getTitleBackground())
							&& !transmitDto.getTitleBackground().toLowerCase().equals("#ffffff")) {
						// An empty background, or exactly "#ffffff" in any letter case, gets black
						// icons and any other background gets white; this whole block runs only
						// when backState is empty or "1".
						toolbar.setNavigationIcon(R.drawable.icon_back_white);
						if (close_bar != null) {
							close_bar.setBackgroundResource(R.drawable.icon_close_white);//关闭webview位置
						}
					} else {
						toolbar.setNavigationIcon(R.drawable.icon_back_black);//退出为返回
						if (close_bar != null) {
							close_bar.setBackgroundResource(R.drawable.icon_close_black);//关闭webview位置
						}
					}
					toolbar.setNavigationOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							//返回根据后台设置的操作
							if (!TextUtils.isEmpty(transmitDto.getBackUrl())) {
								// A backUrl, when present, replaces all other back handling.
								regionMethod(BaseActivity.this, transmitDto.getBackUrl(), null);
							} else {
								//webview判断返回逻辑
								if (webUrl.endsWith("/h5/msorder/list/1#go_webapp")) {
									// One specific order-list URL returns to MainActivity instead
									// of stepping back through history.
									Intent intent = new Intent(BaseActivity.this, MainActivity.class);
									startActivity(intent);
									finish();
								} else if (mwebView.canGoBack()) {
									mwebView.goBack();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											close_bar.setVisibility(View.VISIBLE);
										}
									});
								} else {
									finish();
								}
							}
						}
					});
				}
			}
		});
	}

	/****************************************指纹*******************************************/
	@TargetApi(Build.VERSION_CODES.M)
	public class FingerPrintCallBack extends FingerprintManager.AuthenticationCallback {

		@Override
		public void onAuthenticationFailed() {
			// failTimes counts the earlier failures; past the limit the dialog is dismissed and
			// the page gets touchWithResult(0).
			if (failTimes > 2) {
				dialog.dismiss();
				mwebView.post(new Runnable() {
					@Override
					public void run() {
						mwebView.evaluateJavascript("touchWithResult(0)", null);
					}
				});
				ToastUtils.showToasShort(mwebView, "指纹验证失败次数过多，转入短信验证");
			} else {
				failTimes++;
				ToastUtils.showToasShort(mwebView, "再试一次");
			}
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
			closeFingerPrint();
			dialog.dismiss();
			ToastUtils.showToasShort(mwebView, "验证成功");
			// The page result is delayed 800 ms, after the success toast has appeared.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mwebView.evaluateJavascript("touchWithResult(1)", null);//0或1
				}
			}, 800);
		}
	}

	/**
	 * Calling it again does nothing, because the signal is cleared after it is cancelled.
	 */
	public void closeFingerPrint() {
		if (null != mCancellationSignal) {
			mCancellationSignal.cancel();
			mCancellationSignal = null;
		}
	}

	/**
	 * 处理区域点击事件
	 * JAVASCRIPT:xxx 执行js
	 * APPFUNC:xxx 调用本地功能
	 * HTTP/HTTPS:xxx 打开xxx页面
	 * 其他 打开对应页面
	 */
	public void regionMethod(Activity activity, String funcUrl, TransmitDto transmitDto) {
		// An empty funcUrl is only logged.
		if (TextUtils.isEmpty(funcUrl)) {
			JNLog.println("region无点击事件");
			return;
		}
		int index = funcUrl.indexOf(":");
		String pre = funcUrl.substring(0, index);
		final String end = funcUrl.substring(index + 1, funcUrl.length());
		switch (pre) {

			case "JAVASCRIPT":
				mwebView.post(new Runnable() {
					@Override
					public void run() {
						mwebView.evaluateJavascript(end, null);
					}
				});
				break;

			// APPFUNC handles goHome, which opens MainActivity without clearing the task, and
			// QRcode, which uses the same camera request code 2 and scan request code 0 as the
			// bridge; other names do nothing.
			case "APPFUNC":
				switch (end) {
					case "goHome":
				{
					Intent intentHome = new Intent(BaseActivity.this, MainActivity.class);
					startActivity(intentHome);
				}
				break;

					case "QRcode":
						if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
						} else {
							activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
						}
						break;
					default:
						break;
				}
				break;

			// No break here: the prefix is dropped and the rest falls into default like any other
			// URL.
			case "HTTP/HTTPS":
				funcUrl = end;//去掉前缀后与其他网址一样打开
			default:
				boolean isJump = true;
				// Compares the address before "?" with each open BaseActivity's webUrl; at the
				// first match, every activity after it in mActivitys is finished. If that page's
				// URL equals funcUrl exactly it is kept and nothing opens; otherwise it is
				// finished too and the URL opens anew. E.g. open pages a, b, c and funcUrl
				// "a?x=1": c and b close, a closes because "a" differs from "a?x=1", and a new
				// page opens.
				String nativeUrl = funcUrl.split("\\?")[0];
				for (int i = 0; i < CustomApplication.mActivitys.size(); i++) {
					if (CustomApplication.mActivitys.get(i) instanceof BaseActivity) {
						//判断底部页面是否存在
						String compareUrl = ((BaseActivity) CustomApplication.mActivitys.get(i)).webUrl.split("\\?")[0];
						if (!TextUtils.isEmpty(compareUrl) && compareUrl.equals(nativeUrl)) {//当前底部页面已经存在
							//关闭其上所有页面
							for (int j = (CustomApplication.mActivitys.size() - 1); j > i; j--) {
								CustomApplication.mActivitys.get(j).finish();
							}
							//完全相同则不再跳转
							if (((BaseActivity) CustomApplication.mActivitys.get(i)).webUrl.equals(funcUrl)) {
								isJump = false;
								break;
							}
							//关闭旧页面后重新跳转
							CustomApplication.mActivitys.get(i).finish();
							break;
						}
					}
				}
				if (isJump) {
					// justJump is true, so unless the URL is a login or main-tab URL it opens
					// NavActivity with transmitDto.
					overrideUrl(funcUrl, true, transmitDto);
				}
				break;
		}
	}

	//底部按钮图片下载
	public void getBitmapByOk(String url, final int index) {

		// Each download uses its own OkHttpClient and runs asynchronously; a failure is ignored,
		// leaving that slot null.
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Decoding runs on the OkHttp callback thread; the bitmap, null if decoding fails,
				// goes to handlerWeb as message 7 with its slot in arg1.
				InputStream inputStream = response.body().byteStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				response.close();
				Message message = handlerWeb.obtainMessage();
				message.obj = bitmap;
				message.what = 7;
				message.arg1 = index;
				handlerWeb.sendMessage(message);//不能在子线程里更新UI
			}
		});

	}

	/**
	 * 显示反馈提示，延迟隐藏
	 *
	 * @param path
	 */
	public void feedbackFunc(final String path) {
		//显示
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Shows the feedback banner, loads the image at path into its preview and hides it
				// 4000 ms later through SET_FEEDBACK_GONE. Tapping it opens the feedback page with
				// the image, converted by ImageUtil.bitmapToString and URL-encoded as UTF-8, in
				// the img_path query; each call queues its own hide message.
				feedbackRel.setVisibility(View.VISIBLE);
				feedbackRel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							String prefUrl = "https://s.app.example/#/feedback?img_path=";
							String url = prefUrl + URLEncoder.encode(ImageUtil.bitmapToString(path), "utf-8");
							Intent intent = new Intent(BaseActivity.this, NavActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				handlerWeb.sendEmptyMessageDelayed(SET_FEEDBACK_GONE, 4000);
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					Glide.with(BaseActivity.this).load(file).into(feedbackImg);
				}
			}
		});

	}

	/**
	 * 处理页面消息
	 */
	public Handler handlerWeb = new Handler() {
		// Built with the no-argument constructor while the activity is created, so messages run on
		// the main thread, which lets background callbacks for payment, location and downloads
		// update views. Codes: 1 and 2 load failure, 3 payment result, 5 and 6 location answers, 7
		// icon bitmap, plus the two named constants.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1://加载出错
					btn_refresh.setVisibility(View.VISIBLE);
					mwebView.setVisibility(View.GONE);
					loading_img.setVisibility(View.GONE);
					break;

				// Same as 1, but also stops the current load.
				case 2:
					btn_refresh.setVisibility(View.VISIBLE);
					loading_img.setVisibility(View.GONE);
					mwebView.setVisibility(View.GONE);
					mwebView.stopLoading();
					break;

				case SET_FEEDBACK_GONE:
					feedbackRel.setVisibility(View.GONE);

					break;

				case SET_GETUI_ALIAS_TAG: {
					Map<String, String> aliasMap = (Map) msg.obj;
					// Tags are eid, geid and guid in that order, and guid also serves as the
					// alias.
					setGetuiTagAlias(new String[]{aliasMap.get("eid"), aliasMap.get("geid"), aliasMap.get("guid")}, aliasMap.get("guid"));
				}

				break;

				case 3://支付
					@SuppressWarnings("unchecked")
							PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultStatus = payResult.getResultStatus();
					JNLog.println("aliPayResult:" + resultStatus);
					// The status is inserted unquoted, so a status S becomes alipayAppPayCall(S).
					String aliJs = String.format("alipayAppPayCall(%s)", resultStatus);
					mwebView.evaluateJavascript(aliJs, null);
					break;

				case 5://js回调
				{
					String strJs;
					// With user id 42 at 30.5, 120.1 and no stored name this builds
					// setLoc(42,"30.5,120.1"); the id is unquoted and the two coordinates form one
					// quoted string.
					if (TextUtils.isEmpty(showMethod)) {
						strJs = "setLoc(" + Constants.strUserId + ",\"" + Constants.latitude + "," + Constants.longitude + "\")";
					} else {
						strJs = showMethod + "(" + Constants.strUserId + ",\"" + Constants.latitude + "," + Constants.longitude + "\")";
					}
					JNLog.println("** location strJs " + strJs);
					mwebView.evaluateJavascript(strJs, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
							JNLog.println(" ** location call js return s " + s);
						}
					});
				}
				break;

				case 6://js回调
				{
					// Sent when the user declines the settings dialog; the page receives setLoc
					// with a fixed coordinate string instead of a fix.
					String  strJs = "setLoc(" + Constants.strUserId + ",\"0009,0009\")";
					JNLog.println("** location strJs " + strJs);
					mwebView.evaluateJavascript(strJs, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {
							JNLog.println(" ** location call js return s " + s);
						}
					});
				}
				break;

				case 7: {
					Bitmap bitmap = (Bitmap) msg.obj;
					// Indexes beyond the current list are dropped, e.g. when initWebStyle has
					// since built a shorter list for new style data; each arriving icon triggers
					// another menu rebuild.
					if (msg.arg1 < bitmapList.size()) {
						bitmapList.set(msg.arg1, bitmap);
					}
					invalidateOptionsMenu();
				}
				break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what onCreate and setupWebView set up: both observers are unregistered, the
		// handler thread is quit, the share API is released and the WebView destroyed, so mwebView
		// must be set by now; the bitmap list is then cleared.
		getContentResolver().unregisterContentObserver(mInternalObserver);
		getContentResolver().unregisterContentObserver(mExternalObserver);
		mHandlerThread.quit();
		UMShareAPI.get(this).release();
		mwebView.destroy();
		if (bitmapList != null) {
			bitmapList.clear();
		}
		System.gc();
	}
}
