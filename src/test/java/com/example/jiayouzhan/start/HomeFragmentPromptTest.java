/*
 * Opens MainActivity through MainActivityTest.open with ZJ "1" and androidStatus "2", changing
 * only the version extra, and checks which start-up prompt HomeFragment shows. A version unlike
 * the installed BuildConfig.VERSION_NAME brings the upgrade alert with its message. The installed
 * version brings the activity popup with its image, which the quxiao view dismisses.
 */
package com.example.jiayouzhan.start;

import android.app.AlertDialog;
import android.app.Dialog;

import com.example.jiayouzhan.BuildConfig;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeFragment's start-up prompts, from the extras MainActivity was opened with. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentPromptTest {

    @Before
    public void setUp() {
        TestServer.start();
        // A fixed coordinate pair, set in each test before MainActivity is opened.
        System.setProperty("gasStation.location", "31.23,121.47");
    }

    @Test
    public void forcedUpgradeWhenPublishedVersionDiffers() {
        MainActivityTest.open("1", "9.9.9", "2");
        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(upgrade);
        assertTrue(upgrade.isShowing());
        assertEquals("App已发布了最新版本，请点击确定去下载最新版本", shadowOf(upgrade).getMessage().toString());
    }

    @Test
    public void activityPopupWhenInstalledVersionIsCurrent() {
        MainActivityTest.open("1", BuildConfig.VERSION_NAME, "2");
        // With a matching version there must be no AlertDialog at all, so the latest plain Dialog
        // can only be the activity popup.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(R.id.huodong_image));
        popup.findViewById(R.id.quxiao).performClick();
        assertTrue(!popup.isShowing());
    }
}
