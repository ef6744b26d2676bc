/*
 * Two tests, each starting TestServer itself. One logs out through the settings screen and checks
 * that the token is gone from the preferences and from the server, and that the server then
 * refuses it. The other calls the server directly through HttpHelper to pin the rules the account
 * tests rely on: unknown tokens, wrong passwords and wrong codes are refused, a code request for
 * an already-registered number with type 1 is refused, and a code works once.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;

import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.SheZhiActivity;
import com.google.gson.JsonObject;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings: logging out, and the server rules the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Written by the HTTP callback and polled by post, so it holds only the latest answer.
     */
    private Bean bean;

    /**
     * Clears bean first so the wait sees this call's answer and not an earlier one. onFailed does
     * nothing, so if the request fails bean stays null and null is returned.
     */
    private Bean post(String path) {
        bean = null;
        HttpHelper.obtain().post("https://app.example/gasStation/api" + path, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean b) {
                bean = b;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        TestServer.await(() -> bean != null);
        return bean;
    }

    @Test
    public void logoutDropsTokenHereAndOnServer() {
        TestServer.start();
        JsonObject user = freshUser();
        String token = logIn(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SheZhiActivity.class).putExtra("username", phone(user));
        SheZhiActivity activity = Robolectric.buildActivity(SheZhiActivity.class, intent).setup().get();
        activity.findViewById(R.id.tuichu).performClick();
        // Checks that the key itself is removed, not just emptied.
        assertTrue(TestServer.await(() -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("TestXML", 0).contains("token")));
        assertFalse(state().tokens.containsKey(token));
        // The old token now gets a 403 from the server, the same code an unknown token gets.
        assertEquals(403, post("/appUserRelated/getUserInfo?token=" + token).code);
    }

    @Test
    public void serverRefusesWrongCodePasswordAndToken() {
        TestServer.start();
        JsonObject user = freshUser();
        assertEquals(403, post("/appUserRelated/getUserInfo?token=nosuchtoken").code);
        // The password is sent as Accounts.hash, as the app sends it; a hash of the wrong password
        // gets the failure message.
        assertEquals("账号或密码错误", post("/login/userLogin?username=" + phone(user) + "&password=" + hash("wrong")).message);
        assertEquals(200, post("/login/userLogin?username=" + phone(user) + "&password=" + hash("123456")).code);
        // Type 2 asks for a code for an existing number; the code is then read from the server
        // state.
        assertEquals(200, post("/login/getMobileCode?mobile=" + phone(user) + "&type=2").code);
        String code = state().smsCodes.get(phone(user));
        // Always differs from the real code: 111111 if the code is 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A wrong attempt does not use up the real code, since the real code still succeeds
        // afterwards.
        assertEquals("验证码错误", post("/login/telLogin?username=" + phone(user) + "&verification=" + wrong).message);
        assertEquals("该手机号已注册", post("/login/getMobileCode?mobile=" + phone(user) + "&type=1").message);
        assertEquals(200, post("/login/telLogin?username=" + phone(user) + "&verification=" + code).code);
        // a code serves once
        assertEquals("验证码错误", post("/login/telLogin?username=" + phone(user) + "&verification=" + code).message);
    }
}
