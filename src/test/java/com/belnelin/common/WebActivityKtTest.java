/*
 * One test follows the web screen end to end. It opens it through actionStart from a plain caller
 * activity, starts the screen from the recorded Intent, then clicks refresh, the menu's first item
 * and close in turn. Each step is checked against a title view, the shadow WebView, a toast, the
 * clipboard or the finishing flag.
 */
package com.belnelin.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belnelin.common.ui.WebActivityKt;
import com.example.jiayouzhan.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen: opened through actionStart, title, refresh, copy link, close. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityKtTest {

    @Test
    public void opensUrlWithTitleRefreshesCopiesLinkAndCloses() {
        String url = TestServer.start().base + "/img/x.png";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivityKt.actionStart(caller, url, "页面标题");
        // The caller's shadow records the Intent instead of launching anything, so the test can
        // inspect it and build the screen from it.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebActivityKt.class.getName(), started.getComponent().getClassName());

        // Building from the recorded Intent is what carries the URL and title extras into the
        // screen.
        ActivityController<WebActivityKt> controller = Robolectric.buildActivity(WebActivityKt.class, started).setup();
        WebActivityKt web = controller.get();
        assertEquals("页面标题", ((TextView) web.findViewById(R.id.text_title_title)).getText().toString());
        // The shadow WebView only records the last loadUrl argument, so this shows the extra
        // reached loadUrl unchanged.
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        web.findViewById(R.id.iv_refresh).performClick();
        // Refresh is confirmed only through its toast text.
        assertEquals(web.getString(R.string.value_web_refresh_hint), ShadowToast.getTextOfLatestToast());

        web.findViewById(R.id.iv_menu).performClick();
        // The menu is an AlertDialog list; item 0 is the copy-link entry.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        shadowOf(menu).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the same URL that was loaded.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(web.getString(R.string.value_copy_success), ShadowToast.getTextOfLatestToast());

        // The title bar's close button finishes the screen.
        web.findViewById(R.id.img_click_title_close).performClick();
        assertTrue(web.isFinishing());
    }
}
