/*
 * Opens MainActivity with the extras the splash hands on and checks its bottom bar. Each of the
 * four tab rows shows one fragment in R.id.frame and colours its own label. The wallet tab sends a
 * logged-out user to LogActivity, and two back presses end the process. The static open helper is
 * also used by HomeFragmentPromptTest. shown idles the main looper before it reads the fragments,
 * so transactions committed by a click have been applied.
 */
package com.example.jiayouzhan.start;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.fragment.HomeFragment;
import com.example.jiayouzhan.ui.fragment.MyFragment;
import com.example.jiayouzhan.ui.fragment.QianBaoFragment;
import com.example.jiayouzhan.ui.fragment.ShangChengFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs over R.id.frame, the login gate of the wallet, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        System.setProperty("gasStation.location", "31.23,121.47");
    }

    /** MainActivity as the splash opens it, with no popup to show. */
    static MainActivity open(String zj, String version, String androidStatus) {
        // The image URL is built on the test server's base address. Only ZJ, version and
        // androidStatus come from the caller; the content and time extras are fixed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("image", TestServer.start().base + "/img/x.png").putExtra("ZJ", zj)
                .putExtra("activityContent", "活动").putExtra("createTime", "2026-12-01 08:00:00")
                .putExtra("version", version).putExtra("androidStatus", androidStatus);
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached when open returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // A tab click commits its fragment change through the main looper; idling it first makes
        // getFragments reflect the latest click.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Hidden fragments and fragments outside the frame are skipped. A second visible one
            // fails the one-tab rule. If none is visible, null is returned and the caller's
            // instanceof check fails.
            if (f.getId() == R.id.frame && !f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static void assertTab(MainActivity main, int selected) {
        // Label ids are listed in tab order 0 to 3. The selected index must be tian_blue and every
        // other label black: selected 2 expects three_text blue and the other three black.
        int[] texts = {R.id.one_text, R.id.tow_text, R.id.three_text, R.id.four_text};
        for (int i = 0; i < texts.length; i++) {
            int color = main.getResources().getColor(i == selected ? R.color.tian_blue : R.color.black);
            assertEquals(color, ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
        }
    }

    @Test
    public void tabsSwitchFragmentsAndColours() {
        // Logging in first means three_lin shows QianBaoFragment rather than starting LogActivity,
        // as it does in the next test.
        TestServer.logInByPhone("13800000001");
        MainActivity main = open("0", "1.3.1", "1");
        assertTrue(shown(main) instanceof HomeFragment);
        assertTab(main, 0);
        main.findViewById(R.id.two_lin).performClick();
        assertTrue(shown(main) instanceof ShangChengFragment);
        assertTab(main, 1);
        main.findViewById(R.id.three_lin).performClick();
        assertTrue(shown(main) instanceof QianBaoFragment);
        assertTab(main, 2);
        main.findViewById(R.id.four_lin).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        assertTab(main, 3);
        main.findViewById(R.id.one_lin).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTab(main, 0);
    }

    @Test
    public void walletWithoutLoginOpensLogin() {
        MainActivity main = open("0", "1.3.1", "1");
        main.findViewById(R.id.three_lin).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        // The login gate leaves the current tab in place: home stays visible and keeps the blue
        // label.
        assertTrue(shown(main) instanceof HomeFragment);
        assertTab(main, 0);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = open("0", "1.3.1", "1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed, since onKeyDown returns true, and only shows the toast; the
        // text sits in the toast's custom view under TextViewInfo.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo)).getText().toString());
        // Within two seconds: the app ends its process (System.exit, caught here).
        SecurityManager previous = System.getSecurityManager();
        // The replacement manager turns any exit into a SecurityException whose message carries
        // the status. Its empty checkPermission also allows the previous manager to be put back in
        // finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second back should end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored whatever happens, so later tests in the same JVM
            // are not left with exits that throw.
            System.setSecurityManager(previous);
        }
    }
}
