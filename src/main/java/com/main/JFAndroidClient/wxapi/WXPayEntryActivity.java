/*
 * Passes WeChat's result intent to the shared API, which reports back through onResp; a pay
 * response's error code is stored as text under "errCode", and the activity closes at once.
 */
package com.main.JFAndroidClient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.main.JFAndroidClient.globle.CustomApplication;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果：保存 errCode，NavActivity 再次显示时回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave any earlier stored code in place.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PrefUtils.putString("errCode", String.valueOf(resp.errCode), this);
        }
    }
}
