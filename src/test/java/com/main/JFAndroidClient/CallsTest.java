/*
 * Exercises the JavaScript bridge methods of NavActivity and checks what each one does. Each test
 * passes a method name and its argument string through the shared call helper. The effect is then
 * checked: a script handed back to the page, a toast, a stored preference, a started Intent, or a
 * change to the screen. Each test opens a NavActivity on a page under PAGE, so the bridge has a
 * live web view to answer into.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;

public class CallsTest extends ScreenTestBase {

    @Test
    public void shareAndThirdPartySignInEndInError() throws Exception {
        NavActivity nav = nav(PAGE + "goods");
        // The test expects sharing to fail, so the callback named in the argument receives -1. The
        // second call checks that the callback name is taken from the argument and that a list of
        // two platforms ends the same way.
        call(nav, "appShare", "{\"url\":\"https://s.app.example/#/g/1\",\"callback\":\"onShare\",\"platform\":[\"WEIXIN\"]}");
        assertEquals("onShare(-1)", js(nav));
        call(nav, "appShare", "{\"url\":\"u\",\"callback\":\"onShared\",\"platform\":[\"WEIXIN\",\"WEIXIN_CIRCLE\"]}");
        assertEquals("onShared(-1)", js(nav));
        // Third-party sign-in reports its failure as a toast rather than through the callFunc
        // script.
        call(nav, "thirdLogin", "{\"type\":\"weixin\",\"callFunc\":\"onAuth\"}");
        assertEquals("weixin授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginBindsPushAndOpensMainElseSignsOut() throws Exception {
        NavActivity nav = nav(PAGE + "login-check");
        // A loginStatus of 1 binds the push alias to guid and opens MainActivity in a new, cleared
        // task.
        call(nav, "login", "{\"loginStatus\":\"1\",\"guid\":\"g1\",\"geid\":\"ge1\",\"eid\":\"e1\",\"uid\":\"u1\"}");
        assertEquals("g1", PushManager.getInstance().getAlias());
        // Tags are read by index, so the expected array below fixes the order eid, geid, guid in
        // which they are added.
        String[] tags = new String[3];
        for (int i = 0; i < 3; i++) {
            Tag tag = PushManager.getInstance().getTags()[i];
            tags[i] = tag.getName();
        }
        assertArrayEquals(new String[]{"e1", "ge1", "g1"}, tags);
        Intent main = next(nav);
        assertEquals(".activity.MainActivity", main.getComponent().getShortClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());

        // Any other status, here 2, sends the user to LoginActivity instead.
        call(nav, "login", "{\"loginStatus\":\"2\"}");
        assertEquals(".activity.LoginActivity", nextScreen(nav));
    }

    @Test
    public void customerServiceOpensChatWithClientInfo() throws Exception {
        NavActivity nav = nav(PAGE + "help");
        // tel arrives as the JSON number 139 but must reach the chat screen as the string "139" in
        // the clientInfo map.
        call(nav, "androidMeiQia", "{\"name\":\"Li\",\"tel\":139}");
        HashMap<String, String> info = new HashMap<>();
        info.put("name", "Li");
        info.put("tel", "139");
        assertEquals(info, next(nav).getSerializableExtra("clientInfo"));
    }

    @Test
    public void smallCalls() throws Exception {
        NavActivity nav = nav(PAGE + "order/1");
        // jsCallAndroid only logs: the newest JNLog entry must be at INFO level and end with the
        // text sent.
        call(nav, "jsCallAndroid", "hello");
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("JNLog").get(ShadowLog.getLogsForTag("JNLog").size() - 1);
        assertEquals(Log.INFO, last.type);
        assertTrue(last.msg.endsWith("hello"));

        call(nav, "jsCallAndroidCopy", "\"CODE-1\"");
        assertEquals("CODE-1", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // The url extra passed on is PAGE plus order/1, not the s.app.example address given, so
        // the address is rewritten before the cancel screen opens.
        call(nav, "androidCancelPay", "\"https://s.app.example/#/order/1\"");
        assertEquals(PAGE + "order/1", next(nav).getStringExtra("url"));

        // A nav entry becomes a right-region button whose url is the script prefixed with
        // JAVASCRIPT:, the form regionMethod runs later.
        call(nav, "androidSetNav", "[{\"navTitle\":\"Edit\",\"navJs\":\"edit()\"}]");
        assertEquals("JAVASCRIPT:edit()", nav.transmitDto.getRightRegion().get(0).getUrl());
        assertEquals("Edit", nav.transmitDto.getRightRegion().get(0).getText());

        // Changing language stores the code under the language preference and also switches the
        // running activity's locale.
        call(nav, "androidReplaceLanguage", "{\"language\":\"en\"}");
        assertEquals("en", PrefUtils.getString("language", null, app));
        assertEquals(Locale.ENGLISH, nav.getResources().getConfiguration().locale);

        // reload is called from a plain thread, as the page would call it. The web view does not
        // reload until the main looper runs, so the count is 0 after join and 1 after idle.
        Thread bridge = new Thread(() -> nav.new JavaScriptObject(nav).reload(""));
        bridge.start();
        bridge.join();
        assertEquals(0, shadowOf(web(nav)).getReloadInvocations());
        idle();
        assertEquals(1, shadowOf(web(nav)).getReloadInvocations());
        // closeWebView finishes the activity.
        call(nav, "closeWebView", "");
        assertTrue(nav.isFinishing());
    }
}
