/*
 * Tests the payment bridge calls on NavActivity: Alipay, WeChat Pay and its result activity,
 * fingerprint pay and the touch-pay settings dialogs. Results reach the page as script callbacks,
 * toasts, or the fingerprint and errCode preferences. A WeChat result written while no pay page is
 * open is delivered, then removed, when the next pay page starts.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.main.JFAndroidClient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PayTest extends ScreenTestBase {

    /**
     * Presses a button in the newest dialog and runs the main looper so the click's posted work
     * completes.
     */
    private static void click(int buttonId) {
        ((Button) ShadowDialog.getLatestDialog().findViewById(buttonId)).performClick();
        idle();
    }

    @Test
    public void alipayAnswerReachesThePage() throws Exception {
        // The main looper is advanced five seconds before the pay screen opens. The Alipay answer
        // arrives later, so the test waits for a callback and expects code 4000 in
        // alipayAppPayCall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        NavActivity nav = nav(PAGE + "pay");
        call(nav, "aliPay", "app_id=1&biz_content=%7B%7D&sign=x");
        waitFor(() -> js(nav) != null);
        assertEquals("alipayAppPayCall(4000)", js(nav));
    }

    @Test
    public void wechatPayFailsWithoutWechatAndItsResultReachesThePage() throws Exception {
        NavActivity nav = nav(PAGE + "pay");
        // WeChat Pay is expected to fail to start here and only show the failure toast.
        call(nav, "wxPay", "{\"appId\":\"wx1\",\"package\":\"prepay_id=p1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"paySign\":\"s\"}");
        assertEquals("发起微信支付失败", ShadowToast.getTextOfLatestToast());

        // The response is built the way the SDK delivers it: PayResp fields in a bundle, plus the
        // message content, SDK version, app package, token and checksum extras.
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent fromWechat = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("_mmessage_content", "pay").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("pay", 1, "com.tencent.mm"));
        // The entry activity finishes at once and stores errCode -2. The next pay screen passes
        // that value to weixinAppPayCall and removes the stored value, so it is delivered once.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get().isFinishing());
        assertEquals("-2", PrefUtils.getString("errCode", null, app));
        nav = nav(PAGE + "pay");
        assertEquals("weixinAppPayCall(-2)", js(nav));
        assertNull(PrefUtils.getString("errCode", null, app));
    }

    @Test
    public void fingerprintPayVerifiesOnlyWhenOptedIn() throws Exception {
        NavActivity nav = nav(PAGE + "pay");
        // With fingerprint pay not set up, isTip 0 answers touchWithResult(0).
        call(nav, "androidTouchPay", "{\"isTip\":\"0\"}");
        assertEquals("touchWithResult(0)", js(nav));

        // Four things together let the verification dialog open: detected hardware, one enrolled
        // fingerprint, the permission and fingerprint preference 1. A successful scan then shows
        // the success toast, answers 1 and closes the dialog.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        PrefUtils.putString("fingerprint", "1", app);
        nav = nav(PAGE + "pay");
        call(nav, "androidTouchPay", "{\"isTip\":\"0\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("touchWithResult(1)", js(nav));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // isTip 1 turns fingerprint pay off by storing 0.
        call(nav, "androidTouchPay", "{\"isTip\":\"1\"}");
        assertEquals("0", PrefUtils.getString("fingerprint", "0", app));
    }

    @Test
    public void setTouchPayStates() throws Exception {
        NavActivity nav = nav(PAGE + "settings");
        // State 8 enables fingerprint pay directly by storing 1.
        call(nav, "androidSetTouchPay", "{\"state\":\"8\"}");
        assertEquals("1", PrefUtils.getString("fingerprint", null, app));

        // State 1 sends a code, with a 60-second resend toast, and opens an input dialog; the
        // positive button passes the typed code to setH5TouchPayState in quotes. State 2 reports a
        // wrong code, and the negative button closes the dialog.
        call(nav, "androidSetTouchPay", "{\"state\":\"1\"}");
        assertEquals("验证码已发送,60秒后可再次发送", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit)).setText("2468");
        click(R.id.dialog_positive);
        assertEquals("setH5TouchPayState('2468')", js(nav));
        call(nav, "androidSetTouchPay", "{\"state\":\"2\"}");
        assertEquals("验证码有误，请重新输入", ShadowToast.getTextOfLatestToast());
        click(R.id.dialog_negative);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // State 0 asks for confirmation. The negative button (-2) answers '1' to the page; the
        // positive button (-1) stores fingerprint -1.
        call(nav, "androidSetTouchPay", "{\"state\":\"0\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
        assertEquals("setH5TouchPayState('1')", js(nav));
        call(nav, "androidSetTouchPay", "{\"state\":\"0\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertEquals("-1", PrefUtils.getString("fingerprint", null, app));
    }
}
