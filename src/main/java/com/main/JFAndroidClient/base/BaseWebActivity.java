/*
 * Base activity for plain web screens. Subclasses set strDefaultUrl and install setWebClient,
 * whose URL filter opens '#go_webapp' links in a new NavActivity and finishes on '#go_back'. It
 * ignores both markers when the URL equals strDefaultUrl.
 */
package com.main.JFAndroidClient.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.activity.NavActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 封装的普通的webview
 */
public class BaseWebActivity extends BaseActivity{

    public String strDefaultUrl, strRequestUrl;
    public String webTitle = "" ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setWebClient(){
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Keeps the title of the page being left before each navigation is filtered.
                webTitle = webview.getTitle();
                boolean isUrl = overrideUrl(url);
                if (isUrl){
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(webview, url);
                }
            }
        });
    }

    /**
     * 重写url
     * @param url
     * @return
     */
    private boolean overrideUrl(String url){
        boolean isUrl = true;
        // Returns true only for "#go_webapp", which opens NavActivity with a slide-in animation.
        // "#go_back" finishes this activity but still returns false, so the WebView handles that
        // URL itself.
        if (url.endsWith("#go_webapp") && !url.equals(strDefaultUrl)) {
            Intent intent = new Intent(this, NavActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_out_to_left);
        } else {
            if (url.endsWith("#go_back") && !url.equals(strDefaultUrl)){
                finish();
                overridePendingTransition(R.anim.anim_previous_out, R.anim.anim_previous_in);
            }
            isUrl = false;
        }
        return isUrl;
    }
}
