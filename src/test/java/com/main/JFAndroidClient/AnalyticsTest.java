package com.main.JFAndroidClient;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.main.JFAndroidClient.activity.NavActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Alone in its class, which surefire runs in a JVM of its own: the analytics SDK keeps the first app it meets. */
public class AnalyticsTest extends ScreenTestBase {

    /** The SDK that the app starts keeps the pages that a session reports in ua.db's __sd.__a. */
    @Test
    public void screenResumedThenPausedIsRecordedAsAPage() throws Exception {
        Robolectric.buildActivity(NavActivity.class).setup().pause();
        SQLiteDatabase analytics = SQLiteDatabase.openDatabase(app.getDatabasePath("ua.db").getPath(), null, 0);
        waitFor(() -> DatabaseUtils.queryNumEntries(analytics, "__sd", "__a is not null") > 0);
        assertEquals(1, DatabaseUtils.queryNumEntries(analytics, "__sd", "__a is not null"));
    }
}
