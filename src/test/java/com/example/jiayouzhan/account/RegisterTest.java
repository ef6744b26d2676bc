/*
 * Tests the register screen against TestServer. sendCode types a number, opens the slide-to-verify
 * dialog, reads the code the server keeps for that number and waits for the countdown. A correct
 * code with a known user's invitation code must create a user holding the password hash and the
 * inviter, store its token and open MainActivity. A wrong code must leave no user and start no
 * screen. On this screen the code goes into the field yaoqingma and the invitation code into
 * duanxin.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.RegisterActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.example.jiayouzhan.TestServer.state;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RegisterActivity: the code (slide to verify, countdown), then registering with an invitation code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private RegisterActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Returns only after the server has a code and the button shows the countdown, so callers can
     * type the code at once.
     */
    private String sendCode(String phone) {
        text(activity, R.id.user_name, phone);
        TextView button = activity.findViewById(R.id.yanzhengma);
        button.performClick();
        slideToVerify();
        String code = codeFor(phone);
        TestServer.await(() -> button.getText().toString().matches("\\d+秒后重新获取"));
        assertTrue(button.getText().toString(), button.getText().toString().matches("\\d+秒后重新获取"));
        return code;
    }

    @Test
    public void registerWithCodeAndInvitation() {
        String phone = "13711112222";
        String code = sendCode(phone);
        assertNotNull(code);
        text(activity, R.id.yaoqingma, code);
        text(activity, R.id.password, "abc123");
        // The inviter is the account the server already holds under 13800000001, read from its
        // record.
        String inviter = state().userByPhone("13800000001").get("invitationCode").getAsString();
        text(activity, R.id.duanxin, inviter);
        activity.findViewById(R.id.zhuce).performClick();
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        JsonObject user = state().userByPhone(phone);
        assertEquals(hash("abc123"), user.get("password").getAsString());
        assertEquals(inviter, user.get("invitedBy").getAsString());
        // Uses assertEquals rather than identity, unlike the login tests.
        assertEquals(user, state().tokens.get(storedToken()));
    }

    @Test
    public void wrongCodeIsRefused() {
        String phone = "13711113333";
        String code = sendCode(phone);
        // Always differs from the real code: if the server's code is 000000 the test types 111111,
        // otherwise 000000.
        text(activity, R.id.yaoqingma, code.equals("000000") ? "111111" : "000000");
        text(activity, R.id.password, "abc123");
        activity.findViewById(R.id.zhuce).performClick();
        assertTrue(TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No record exists for the number, so the refused attempt registered nothing.
        assertNull(state().userByPhone(phone));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
