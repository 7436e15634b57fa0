/*
 * Hosts a web page inside the activity and links it to native features. The start data comes from
 * a serialized TransmitDto extra, or from a plain "url" extra wrapped in a new one. That data
 * drives styling, the toolbar's right-hand menu, the back key and reload behaviour. Native results
 * go back to the page through evaluateJavascript: scan text and a picked contact's number go to
 * the function named by showMethod, a stored payment code is sent in onStart, and picked images go
 * to whichever file-chooser callback the page opened. onPause and onResume work as a pair, so a
 * reload or willShow call fires only when the page comes back into view.
 */
package com.main.JFAndroidClient.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.base.bean.RegionDetail;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.custom_view.ScrollWebview;
import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.BitmapUtil;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.DialogUtils;
import com.main.JFAndroidClient.utils.JNLog;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.utils.ToastUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class NavActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pending file-chooser callbacks: the single-Uri form comes from openFileChooser and the array
     * form from onShowFileChooser. Each is answered once and then set to null in chooseBelow or
     * chooseAbove.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    //再按一次退出
    private long exitTime = 0;
    /**
     * Set in onPause and cleared in onResume, so the reload and willShow steps in onResume skip
     * the first resume after onCreate.
     */
    private boolean pagePause = false;
    /**
     * Name of a page-side object, taken only from a TransmitDto passed in the intent; onResume
     * calls its willShow() method.
     */
    private String reloadMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        setTransparent(true);
        mwebView = (ScrollWebview) findViewById(R.id.wv_nav);
        pb_Top = (ProgressBar) findViewById(R.id.pb_Top);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        text_bar = (TextView) findViewById(R.id.text_bar);
        close_bar = (TextView) findViewById(R.id.close_bar);
        loading_img = (ImageView) findViewById(R.id.loading_img);
        bar_layout = (AppBarLayout) findViewById(R.id.bar_layout);
        btn_refresh = (LinearLayout) findViewById(R.id.btn_refresh);
        feedbackRel = (RelativeLayout) findViewById(R.id.feedbackRel);
        feedbackImg = (ImageView) findViewById(R.id.feedbackImg);
        close_bar.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        feedbackRel.setOnClickListener(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        bar_layout.setPadding(0, Constants.STATUS_HEIGHT, 0, 0);
        // The client is set before loadUrl at the end of this method, so progress, title and
        // file-chooser events of the first load are caught.
        mwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    // Nothing in this class clears stopProgress, so once one load reaches 100 the
                    // bar stays hidden for later loads, including reloads.
                    stopProgress = true;
                    pb_Top.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                } else {
                    if (!stopProgress) {
                        pb_Top.setVisibility(View.VISIBLE);
                        pb_Top.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // A title from the start data wins; the page's own title is used only when none
                // was given, and an empty page title never blanks the bar.
                if ((transmitDto == null || TextUtils.isEmpty(transmitDto.getTitle())) && !TextUtils.isEmpty(title)) {
                    text_bar.setText(title);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                // Both chooser hooks store the callback and open the same image picker with
                // request code 2, which onActivityResult answers.
                mUploadCallbackBelow = uploadMsg;
                takePhoto();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = uploadMsg;
                takePhoto();
                // Returning true tells the WebView the chooser is handled, so the stored callback
                // must later receive a value.
                return true;
            }
        });
        Intent intent = getIntent();
        transmitDto = (TransmitDto) intent.getSerializableExtra("transmitDto");
        // Without a serialized dto, a default is built from the plain "url" extra with back state
        // "1". In that case reloadMethod stays null, so onResume never calls willShow.
        if (transmitDto == null) {
            transmitDto = new TransmitDto();
            transmitDto.setBackState("1");
            transmitDto.setJumpUrl(intent.getStringExtra("url"));
        } else {
            reloadMethod = transmitDto.getInstance();
        }
        // Styling from the dto and the web settings are applied before webUrl is loaded.
        initWebStyle(transmitDto);
        setupWebView(mwebView);
        mwebView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // Refresh reloads the page and swaps the refresh button back for the WebView.
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
                break;
            case R.id.close_bar:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so every key handled below without calling super is consumed.
        boolean bRet = true;
        // The double-press exit applies only when the platform_c preference is set and the current
        // URL contains the home page route; any other key in that state falls through to super.
        if (PrefUtils.getBoolean("platform_c", false, NavActivity.this) && webUrl.contains("/#/homePage")) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
                // press at 11500 ms is within 2000 ms and exits; one at 12500 ms shows the toast
                // again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showToasShort(mwebView, getResources().getString(R.string.exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    CustomApplication.appExit();
                    System.exit(0);
                }
            } else {
                bRet = super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back priority: a backUrl from the dto, then the order list page returning to
            // MainActivity, then WebView history, and only then finishing.
            if (!TextUtils.isEmpty(transmitDto.getBackUrl())) {
                regionMethod(this, transmitDto.getBackUrl(), null);
            } else if (webUrl.endsWith("/h5/msorder/list/1#go_webapp")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (mwebView.canGoBack()) {
                mwebView.goBack();
                // After stepping back in history the close button is shown, giving a way to leave
                // without walking back through every page.
                runOnUiThread(new Runnable() {
                    public void run() {
                        close_bar.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                finish();
            }
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A payment result code stored in preferences is passed to the page once and then removed,
        // so a later onStart does not send it again. It is inserted unquoted, e.g. 0 gives
        // weixinAppPayCall(0).
        String errCode = PrefUtils.getString("errCode", null, getApplication());
        if (errCode != null) {
            String jsStr = String.format("weixinAppPayCall(%s)", errCode);
            mwebView.evaluateJavascript(jsStr, null);
            PrefUtils.remove("errCode", getApplication());
            JNLog.println(jsStr);
            JNLog.println("微信支付后 回调 JS");
        }
    }

    /**
     * 设置右上角菜单
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is rebuilt from scratch on each call, so items from an earlier dto state never
        // remain.
        menu.clear();
        if (transmitDto == null||transmitDto.getRightRegion() == null) {
            JNLog.println("右上角功能区无按钮");
            return true;
        }
        try {
            List<RegionDetail> rightList = transmitDto.getRightRegion();
            // Each item's id and order equal its index in rightRegion, which onOptionsItemSelected
            // relies on to find the entry's URL. An entry with neither bitmap nor text adds no
            // item but keeps its index.
            for (int i = 0; i < rightList.size(); i++) {
                String itemText = rightList.get(i).getText();
                // An icon at the same index wins over text; bitmapList may be shorter than
                // rightRegion or hold nulls.
                if (bitmapList != null && i < bitmapList.size() && bitmapList.get(i) != null) {
                    menu.add(0, i, i, null)
                            .setIcon(new BitmapDrawable(getResources(), bitmapList.get(i)))
                            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                } else if(!TextUtils.isEmpty(rightList.get(i).getText())){
                    // On a coloured title background (anything but #ffffff, case ignored) the text
                    // is drawn into a bitmap on white. With no background or a white one, the
                    // plain text title is used.
                    if (!TextUtils.isEmpty(transmitDto.getTitleBackground()) && !transmitDto.getTitleBackground().toLowerCase().equals("#ffffff")) {
                        Bitmap textBitmap = BitmapUtil.drawableTextOnWhiteBg(this, itemText);
                        menu.add(0, i, i, null)
                                .setIcon(new BitmapDrawable(getResources(), textBitmap))
                                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    } else {
                        menu.add(0, i, i, itemText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 右上角菜单点击操作
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (transmitDto!=null&&transmitDto.getRightRegion() != null) {
            List<RegionDetail> rightList = transmitDto.getRightRegion();
            for (int i = 0; i < rightList.size(); i++) {
                RegionDetail regionDetail = rightList.get(i);
                String funcUrl = regionDetail.getUrl();
                // Item ids are list indices, so only the matching entry's URL is passed to
                // regionMethod. Whenever a right region exists, any selection returns true.
                if (i == item.getItemId()) {
                    regionMethod(this, funcUrl, null);
                }
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 指纹开通弹窗
     */
    private void fingerPrintDialog() {
        DialogUtils.showDialog(this, "开通指纹支付", "开通指纹支付，让支付更安全更便捷",
                getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is stored under the fingerprint preference as "1" for yes and
                        // "-1" for no.
                        PrefUtils.putString("fingerprint", "1", NavActivity.this);
                    }
                }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtils.putString("fingerprint", "-1", NavActivity.this);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 0 carries a scanned string in the "result" extra. It is escaped and
            // quoted, then passed to the page function named by showMethod on the view's queue.
            case 0:
                if (data == null) {
                    return;
                }
                final String result = data.getStringExtra("result");
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.evaluateJavascript(showMethod + "('" + MainActivity.escapeJsString(result) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                JNLog.println(" ** qrCode return s " + s);
                            }
                        });
                    }
                });
                break;
            // Request code 1 is a picked contact; only the phone number is sent, with all
            // whitespace removed.
            case 1:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                final String[] contacts = getPhoneContacts(uri);
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String params = "('" + (contacts[1] == null ? "" : contacts[1]) + "')";
                        params = params.replaceAll("\\s*", "");
                        // Example: "+86 123 4567" becomes ('+861234567'). substring(5) drops the
                        // five characters ('+86, leaving 1234567'), and the prefix restores it to
                        // ('1234567').
                        if (params.contains("+86")) {
                            params = "('" + params.substring(5, params.length());
                        }
                        mwebView.evaluateJavascript(showMethod + params, null);
                    }
                });
                break;
            // Request code 2 answers whichever file-chooser callback is pending, checking the
            // single-Uri form first.
            case 2:
                if (null != mUploadCallbackBelow) {
                    chooseBelow(resultCode, data);
                } else if (null != mUploadCallbackAboveL) {
                    chooseAbove(resultCode, data);
                } else {
                    ToastUtils.showToasShort(mwebView, "相册打开失败");
                }
                break;
            default:
                break;
        }
        // Results that reach this point, including unknown request codes, are also forwarded to
        // the base class and to the share SDK.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 读取通讯录中的联系人姓名和电话
     * 需要android.permission.READ_CONTACTS权限
     *
     * @param uri 联系人Uri
     * @return 联系人信息
     */
    private String[] getPhoneContacts(Uri uri) {
        // Slot 0 holds the display name and slot 1 the first phone number, left null when the
        // contact has none. Null is returned when the query gives no cursor.
        String[] contact = new String[2];
        ContentResolver cr = this.getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // 获得DATA表中的名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            // 条件为联系人ID
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // 获得DATA表中的电话号码，条件为联系人ID，取第一个号码
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{ContactId}, null);
            if (phone.moveToNext()) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    private void takePhoto() {
        // Opens a system chooser for any openable image; the result arrives with request code 2.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 2);
    }

    private void chooseAbove(int resultCode, Intent data) {
        // Every path calls the callback once, with null on cancel or missing data, and then clears
        // it, so the page's file input can be used again.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                Uri uriData = data.getData();
                if (uriData != null) {
                    Uri[] results = new Uri[]{uriData};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    private void chooseBelow(int resultCode, Intent data) {
        // Same rules as chooseAbove, but delivers a single Uri instead of an array.
        if (RESULT_OK == resultCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(null);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only a resume that follows onPause acts. The page is reloaded when isReload was set,
        // then the named object's willShow() is called.
        if (mwebView != null && pagePause) {
            pagePause = false;
            if(isReload){
                mwebView.reload();
            }
            if (!TextUtils.isEmpty(reloadMethod)) {
                mwebView.evaluateJavascript(reloadMethod + ".willShow()", null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pagePause = true;
        MobclickAgent.onPause(this);
        // This class never sets isReload back to false. Once a dto with isReload "1" is seen,
        // every later return to the page reloads it.
        if(transmitDto!=null&&!TextUtils.isEmpty(transmitDto.getIsReload())&&transmitDto.getIsReload().equals("1")){
            isReload = true;
        }
    }
}
