/*
 * Checks the screenshot-feedback bubble on NavActivity. A new image row is fed to the MediaStore
 * query and a content change is fired; the loopers are then drained and the bubble's visibility is
 * read. Only an image whose path is a screenshot's and whose date_added is recent shows the
 * bubble. Clicking the bubble opens the feedback page with the file's bytes in the URL, and the
 * bubble hides itself about four seconds after showing.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.main.JFAndroidClient.activity.NavActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class FeedbackTest extends ScreenTestBase {

    /** A new image reaches MediaStore; true when the feedback bubble shows. */
    private boolean imageAdded(NavActivity nav, String path, long secondsAgo) throws Exception {
        // date_added is in seconds, so secondsAgo is subtracted from the current millis divided by
        // 1000. A screenshot 60 seconds old is too old; one 1 second old is fresh enough.
        provide(new String[]{"_data", "date_added"}, new Object[]{path, System.currentTimeMillis() / 1000 - secondsAgo}, "media");
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Every looper is drained, then the main one, so the change notification and anything it
        // posts have run before visibility is read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        idle();
        return nav.feedbackRel.getVisibility() == View.VISIBLE;
    }

    @Test
    public void freshScreenshotShowsFeedbackBubbleThatOpensFeedbackPage() throws Exception {
        File shot = new File(app.getCacheDir(), "Pictures/Screenshots/Screenshot_20261217.png");
        shot.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/icon_jflogo.png"), shot.toPath());
        NavActivity nav = nav(PAGE + "goods");
        assertFalse(imageAdded(nav, "/sdcard/DCIM/Camera/IMG_1.jpg", 0));
        assertFalse(imageAdded(nav, shot.getPath(), 60));
        assertTrue(imageAdded(nav, shot.getPath(), 1));
        long shownAt = SystemClock.uptimeMillis();
        // The thumbnail is set some time after the bubble shows, so the test waits for the
        // drawable.
        waitFor(() -> nav.feedbackImg.getDrawable() != null);
        assertNotNull(nav.feedbackImg.getDrawable());

        nav.feedbackRel.performClick();
        // The expected img_path is the file's bytes as Base64 without line breaks, then
        // URL-encoded as UTF-8.
        String base64 = Base64.encodeToString(Files.readAllBytes(shot.toPath()), Base64.NO_WRAP);
        assertEquals(PAGE + "feedback?img_path=" + URLEncoder.encode(base64, "utf-8"), next(nav).getStringExtra("url"));

        // Idling to 3900 ms after the bubble appeared leaves it visible, and 100 ms more hides it,
        // which pins the hide delay between 3900 and 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + 3900 - SystemClock.uptimeMillis()));
        assertEquals(View.VISIBLE, nav.feedbackRel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, nav.feedbackRel.getVisibility());
    }
}
