/*
 * Drives the login screen under Robolectric against TestServer, which is started before each test
 * and then the screen is built. Each test types into fields with Accounts.text, clicks, and polls
 * with TestServer.await until the server's asynchronous answer shows up as a started screen, a
 * toast or a button label. A good password login must store a token that the server maps to the
 * known user and open MainActivity. A wrong password must leave no token. A code login first needs
 * the slide-to-verify dialog and then a countdown on the code button.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.jiayouzhan.TestServer.freshUser;
import static com.example.jiayouzhan.TestServer.state;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LogActivity: logging in with a password or an SMS code, and the code's slide-to-verify dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LogActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(LogActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity hands out each started intent only once, so it is captured inside the
     * same poll that tests it. A one-element array is used because a lambda cannot assign a local.
     * If the wait ends without a start, null is returned.
     */
    private Intent awaitStarted() {
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void passwordLoginKeepsTokenAndOpensMain() {
        // A number and password the test server already accepts, since the test expects this login
        // to succeed.
        text(activity, R.id.user_name, "13800000001");
        text(activity, R.id.password, "123456");
        activity.findViewById(R.id.login).performClick();
        Intent main = awaitStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // assertSame checks object identity: the token kept in the "TestXML" preferences must be
        // one the server issued for this very user record.
        assertSame(state().userByPhone("13800000001"), state().tokens.get(storedToken()));
        assertTrue(TestServer.postedWithout("/login/userLogin", "password"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        text(activity, R.id.user_name, "13800000001");
        text(activity, R.id.password, "654321");
        activity.findViewById(R.id.login).performClick();
        // await's boolean result is the assertion here, so a toast that never arrives fails the
        // test rather than hanging it.
        assertTrue(TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // storedToken falls back to "" when no token key is stored.
        assertEquals("", storedToken());
    }

    @Test
    public void smsCodeLoginAfterSlideToVerify() {
        JsonObject user = freshUser();
        text(activity, R.id.user_name, phone(user));
        // Switches the form to code login, after which the password field takes the code.
        activity.findViewById(R.id.short_message_text).performClick();
        TextView button = activity.findViewById(R.id.get_captcha);
        button.performClick();
        slideToVerify();
        String code = codeFor(phone(user));
        assertNotNull(code);
        // Waits for the countdown label to appear, then the next lines check that it is digits
        // followed by the fixed suffix and that the button is disabled while it runs.
        TestServer.await(() -> button.getText().toString().endsWith("秒后重新获取"));
        assertTrue(button.getText().toString(), button.getText().toString().matches("\\d+秒后重新获取"));
        assertTrue(!button.isEnabled());
        text(activity, R.id.password, code);
        activity.findViewById(R.id.login).performClick();
        Intent main = awaitStarted();
        assertNotNull(main);
        assertSame(user, state().tokens.get(storedToken()));
    }
}
