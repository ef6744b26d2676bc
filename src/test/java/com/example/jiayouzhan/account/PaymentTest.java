/*
 * Tests the payment screens with a fresh user who is already logged in before each test. Setting
 * the payment password goes through Accounts.setPasswordWithCode, and the server must then hold
 * its hash under "payPassword". The binding test goes from the settings screen, whose state label
 * is loaded from the server, to the binding screen built from the captured intent. It fills the
 * account, name and SMS code there and submits. It then checks both the server record and that the
 * still-open settings screen switches its label.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ZhiFuBaoBDActivity;
import com.example.jiayouzhan.ui.activity.ZhiFuMiMaActivity;
import com.example.jiayouzhan.ui.activity.ZhiFuSheZhiActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.example.jiayouzhan.TestServer.freshUser;
import static com.example.jiayouzhan.TestServer.logIn;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment password, the payment settings and binding an Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private JsonObject user;

    @Before
    public void setUp() {
        TestServer.start();
        user = freshUser();
        logIn(user);
    }

    @Test
    public void paymentPasswordIsSet() {
        ZhiFuMiMaActivity activity = Robolectric.buildActivity(ZhiFuMiMaActivity.class).setup().get();
        setPasswordWithCode(activity, user, "246810");
        // The screen closes only once the server has answered, so the stored hash is checked after
        // that.
        assertTrue(TestServer.await(activity::isFinishing));
        assertEquals(hash("246810"), user.get("payPassword").getAsString());
        assertTrue(TestServer.postedWithout("/appUserRelated/paymentPassword", "password"));
    }

    @Test
    public void alipayIsBoundFromPaymentSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiFuSheZhiActivity.class).putExtra("username", phone(user));
        ZhiFuSheZhiActivity settings = Robolectric.buildActivity(ZhiFuSheZhiActivity.class, intent).setup().get();
        TextView alipayState = settings.findViewById(R.id.bangding_one);
        // The first label comes from a server query, so it is awaited instead of read at once.
        assertTrue(TestServer.await(() -> "未绑定".equals(alipayState.getText().toString())));
        settings.findViewById(R.id.zfb_bangding).performClick();
        // Not awaited: the click starts the binding screen on the spot.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ZhiFuBaoBDActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so whatever extras the settings screen put in reach the
        // binding screen.
        ZhiFuBaoBDActivity bind = Robolectric.buildActivity(ZhiFuBaoBDActivity.class, next).setup().get();
        TextView tel = bind.findViewById(R.id.user_phone);
        // The phone field is filled asynchronously from the server, so the test waits for the
        // user's number to show.
        assertTrue(TestServer.await(() -> phone(user).equals(tel.getText().toString())));
        text(bind, R.id.user_zfb, "pay@example.com");
        text(bind, R.id.user_name, "张三");
        bind.findViewById(R.id.yanzhengma).performClick();
        slideToVerify();
        // The server stores one code per number, so this is the code just sent to the user's
        // phone.
        text(bind, R.id.user_yanzhengma, codeFor(phone(user)));
        ((CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        bind.findViewById(R.id.wancheng).performClick();
        assertTrue(TestServer.await(bind::isFinishing));
        assertEquals("pay@example.com", user.get("alipay").getAsString());
        assertEquals("张三", user.get("alipayName").getAsString());
        // The settings screen is not rebuilt, so this checks that it refreshes its label by itself
        // after the binding.
        assertTrue(TestServer.await(() -> "已绑定".equals(alipayState.getText().toString())));
    }
}
