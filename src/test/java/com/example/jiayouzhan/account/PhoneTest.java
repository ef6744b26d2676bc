package com.example.jiayouzhan.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.BDSJActivity;
import com.example.jiayouzhan.ui.activity.GenHuanPhoneActivity;
import com.example.jiayouzhan.ui.activity.PhoneTowActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.jiayouzhan.TestServer.freshUser;
import static com.example.jiayouzhan.TestServer.logIn;
import static com.example.jiayouzhan.TestServer.state;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the account's phone number, and binding a phone after a WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private JsonObject user;

    @Before
    public void setUp() {
        TestServer.start();
        user = freshUser();
    }

    private static Intent awaitStarted(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void phoneNumberIsChanged() {
        logIn(user);
        String newPhone = "137" + phone(user).substring(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenHuanPhoneActivity.class).putExtra("username", phone(user));
        GenHuanPhoneActivity first = Robolectric.buildActivity(GenHuanPhoneActivity.class, intent).setup().get();
        assertEquals(phone(user), ((TextView) first.findViewById(R.id.yuan_phone)).getText().toString());
        text(first, R.id.user_phone, newPhone);
        first.findViewById(R.id.phone_xiayibu).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(PhoneTowActivity.class.getName(), next.getComponent().getClassName());
        // the second step sends the code to the new number at once, with the countdown running
        PhoneTowActivity second = Robolectric.buildActivity(PhoneTowActivity.class, next).setup().get();
        String code = codeFor(newPhone);
        TextView button = second.findViewById(R.id.get_captcha);
        TestServer.await(() -> button.getText().toString().matches("\\d+秒后重新获取"));
        assertTrue(button.getText().toString().matches("\\d+秒后重新获取"));
        text(second, R.id.user_phone, code);
        second.findViewById(R.id.phone_wancheng).performClick();
        Intent main = awaitStarted(second);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("flag", 0));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(newPhone, phone(user));
        assertSame(user, state().userByPhone(newPhone));
    }

    @Test
    public void phoneIsBoundAfterWeChatLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BDSJActivity.class)
                .putExtra("access_token", "at-1").putExtra("openid", "oid-" + phone(user)).putExtra("unionid", "uid-" + phone(user));
        BDSJActivity activity = Robolectric.buildActivity(BDSJActivity.class, intent).setup().get();
        text(activity, R.id.user_name, phone(user));
        activity.findViewById(R.id.get_captcha).performClick();
        slideToVerify();
        text(activity, R.id.password, codeFor(phone(user)));
        activity.findViewById(R.id.login).performClick();
        Intent main = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertSame(user, state().tokens.get(storedToken()));
        assertEquals("uid-" + phone(user), user.get("wxUnionid").getAsString());
        assertEquals("oid-" + phone(user), user.get("wxOpenId").getAsString());
    }
}
