/*
 * Tests two phone flows against TestServer, each with a fresh user. The number change runs over
 * two screens: the first takes the new number and the second sends it a code at once and submits
 * that code. The result must open MainActivity and leave the server's user record under the new
 * number. The WeChat test delivers a login answer the way the SDK does, lets WXEntryActivity pass
 * it to the server, and follows the resulting phone-binding screen. There it checks the stored
 * nickname, the token and the WeChat ids saved on the newly bound record.
 */
package com.example.jiayouzhan.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.BDSJActivity;
import com.example.jiayouzhan.ui.activity.GenHuanPhoneActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.PhoneTowActivity;
import com.example.jiayouzhan.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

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

    /**
     * Static so both tests can pass any screen; it captures the started intent inside the poll,
     * because each one is handed out once.
     */
    private static Intent awaitStarted(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void phoneNumberIsChanged() {
        logIn(user);
        // Keeps all but the first three digits; for example a user phone of 13912345678 gives
        // 13712345678.
        String newPhone = "137" + phone(user).substring(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenHuanPhoneActivity.class).putExtra("username", phone(user));
        GenHuanPhoneActivity first = Robolectric.buildActivity(GenHuanPhoneActivity.class, intent).setup().get();
        // The first screen shows the current number taken from the "username" extra.
        assertEquals(phone(user), ((TextView) first.findViewById(R.id.yuan_phone)).getText().toString());
        text(first, R.id.user_phone, newPhone);
        first.findViewById(R.id.phone_xiayibu).performClick();
        // Not awaited: the click starts the second screen at once.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(PhoneTowActivity.class.getName(), next.getComponent().getClassName());
        // the second step sends the code to the new number at once, with the countdown running
        PhoneTowActivity second = Robolectric.buildActivity(PhoneTowActivity.class, next).setup().get();
        // Waits until the server holds a code for the new number, not the old one.
        String code = codeFor(newPhone);
        TextView button = second.findViewById(R.id.get_captcha);
        TestServer.await(() -> button.getText().toString().matches("\\d+秒后重新获取"));
        assertTrue(button.getText().toString().matches("\\d+秒后重新获取"));
        // On this screen the code goes into the field with id user_phone.
        text(second, R.id.user_phone, code);
        second.findViewById(R.id.phone_wancheng).performClick();
        Intent main = awaitStarted(second);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Flag 3 is the same value ProfileTest passes to MainActivity to open the mine tab.
        assertEquals(3, main.getIntExtra("flag", 0));
        // Only one screen is started after the code is submitted.
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(newPhone, phone(user));
        // The server changed the phone in place on the same record, so a lookup by the new number
        // returns the identical object.
        assertSame(user, state().userByPhone(newPhone));
    }

    @Test
    public void weChatLoginLeadsToBindingANewPhone() throws Exception {
        // WeChat's app hands its login answer to <package>.wxapi.WXEntryActivity, as the SDK sends it
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code is derived from the user's phone. The checks below follow it through the
        // server: the unionid is "wxu-" plus the code, the openId is "wxo-" plus the code, and the
        // nickname ends with its last four characters, so "c13912345678" gives a suffix of 5678.
        resp.code = "c" + phone(user);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Adds the SDK's token pair to the bundle, alongside the answer fields written by
        // toBundle.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + LogActivity.APP_ID;
        args.bundle = bundle;
        // Under Robolectric the start is only recorded, so the next line picks up the intent, and
        // the entry screen is built with it by hand.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        // The entry screen passes the code to the server and then opens the phone-binding screen
        // with the unionid as an extra.
        Intent bind = awaitStarted(entry);
        assertEquals(BDSJActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wxu-" + resp.code, bind.getStringExtra("unionid"));
        assertTrue(entry.isFinishing());
        String info = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("responseInfo", "");
        // The server's user info is saved as JSON text in the "userInfo" preferences under
        // "responseInfo".
        assertEquals("微信用户" + resp.code.substring(resp.code.length() - 4), new JSONObject(info).getString("nickname"));

        String newPhone = "136" + phone(user).substring(3);
        BDSJActivity activity = Robolectric.buildActivity(BDSJActivity.class, bind).setup().get();
        text(activity, R.id.user_name, newPhone);
        activity.findViewById(R.id.get_captcha).performClick();
        slideToVerify();
        // The binding screen takes the code in its password field.
        text(activity, R.id.password, codeFor(newPhone));
        activity.findViewById(R.id.login).performClick();
        Intent main = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server created or bound a record under the new number that holds both WeChat ids,
        // and the stored token maps to that exact record.
        JsonObject bound = state().userByPhone(newPhone);
        assertSame(bound, state().tokens.get(storedToken()));
        assertEquals("wxu-" + resp.code, bound.get("wxUnionid").getAsString());
        assertEquals("wxo-" + resp.code, bound.get("wxOpenId").getAsString());
    }
}
