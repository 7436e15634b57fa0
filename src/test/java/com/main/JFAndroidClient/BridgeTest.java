package com.main.JFAndroidClient;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;

import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class BridgeTest extends ScreenTestBase {

    private static ShadowActivity.IntentForResult startedForResult(BaseActivity screen) {
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void answer(BaseActivity screen, int requestCode, int grant) {
        screen.onRequestPermissionsResult(requestCode, new String[0], new int[]{grant});
    }

    @Test
    public void scanResultReachesThePage() throws Exception {
        MainActivity main = main();
        call(main, "openScan", "{\"funcName\":\"onCode\"}");
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        answer(main, 2, PackageManager.PERMISSION_GRANTED);
        assertEquals(0, startedForResult(main).requestCode);
        main.onActivityResult(0, RESULT_OK, new Intent().putExtra("result", "a\"b<\n"));
        assertEquals("onCode(\"a\\u0022b\\u003c\\u000a\")", js(main));
        main.onActivityResult(0, RESULT_OK, new Intent().putExtra("result", ""));
        assertEquals("onCode(\"\")", js(main));
        main.showMethod = null;
        main.onActivityResult(0, RESULT_OK, new Intent().putExtra("result", "x1"));
        assertEquals("scanCallback(\"x1\")", js(main));
        main.onActivityResult(0, RESULT_OK, new Intent().putExtra("result", ""));
        assertEquals("", js(main));

        shadowOf(app).grantPermissions(CAMERA);
        NavActivity nav = nav(PAGE + "pay");
        call(nav, "androidScan", "{\"funcName\":\"showCode\"}");
        Intent scan = startedForResult(nav).intent;
        shadowOf(nav).receiveResult(scan, RESULT_CANCELED, null);
        assertNull(js(nav));
        shadowOf(nav).receiveResult(scan, RESULT_OK, new Intent().putExtra("result", "c'9"));
        assertEquals("showCode('c\\u00279')", js(nav));
    }

    @Test
    public void locationFixReachesThePage() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        NavActivity nav = nav(PAGE + "map");
        call(nav, "getLocation", "{\"parm1\":\"8\",\"parm2\":\"0\",\"funcName\":\"onLoc\"}");
        assertEquals("onLoc(8,\"30.5,114.25\")", js(nav));
        MainActivity main = main();
        call(main, "getLocation", "{\"parm1\":\"9\",\"parm2\":\"0\"}");
        assertEquals("setLoc(9,\"30.5,114.25\")", js(main));
    }

    @Test
    public void refusedLocationAsksForSettingsOrGivesPlaceholder() throws Exception {
        NavActivity nav = nav(PAGE + "map");
        call(nav, "getLocation", "{\"parm1\":\"8\",\"parm2\":\"1\"}");
        assertEquals(4, shadowOf(nav).getLastRequestedPermission().requestedPermissions.length);
        answer(nav, 0, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = startedForResult(nav);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);

        answer(nav, 0, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("setLoc(8,\"0009,0009\")", js(nav));

        MainActivity main = main();
        call(main, "getLocation", "{\"parm1\":\"9\",\"parm2\":\"1\"}");
        answer(main, 0, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("setLoc(9,\"0009,0009\")", js(main));
    }

    @Test
    public void pickedContactNumberReachesThePage() throws Exception {
        provide(new String[]{"display_name", "_id", "data1"}, new Object[]{"Li", "5", "+86 138 0013 8000"}, "contacts", "com.android.contacts");

        NavActivity nav = nav(PAGE + "transfer");
        call(nav, "androidReadContact", "{\"callbackName\":\"onPick\"}");
        assertEquals(1, shadowOf(nav).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(READ_CONTACTS);
        answer(nav, 1, PackageManager.PERMISSION_GRANTED);
        Intent picker = startedForResult(nav).intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(nav).receiveResult(picker, RESULT_CANCELED, null);
        assertNull(js(nav));
        shadowOf(nav).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/5")));
        assertEquals("onPick('13800138000')", js(nav));
    }

    @Test
    public void chosenPhotoGoesBackToThePage() {
        NavActivity nav = nav(PAGE + "upload");
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) { chosen[0] = value; }
        };
        assertTrue(shadowOf(web(nav)).getWebChromeClient().onShowFileChooser(web(nav), callback, null));
        ShadowActivity.IntentForResult chooser = startedForResult(nav);
        assertEquals(2, chooser.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/3");
        shadowOf(nav).receiveResult(chooser.intent, RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, chosen[0]);

        shadowOf(web(nav)).getWebChromeClient().onShowFileChooser(web(nav), callback, null);
        shadowOf(nav).receiveResult(startedForResult(nav).intent, RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }
}
