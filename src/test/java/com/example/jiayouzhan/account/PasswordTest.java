/*
 * Covers two password flows against TestServer, each with a fresh user from setUp. The reset
 * screen first checks the SMS code and then takes the new password. The change screen is filled by
 * Accounts.setPasswordWithCode after logIn. Both tests read the result straight from the user's
 * server-side JsonObject, where the password is kept as Accounts.hash of the new one.
 */
package com.example.jiayouzhan.account;

import android.content.Intent;
import android.widget.TextView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.DengLuMiMaActivity;
import com.example.jiayouzhan.ui.activity.RetrievePasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.example.jiayouzhan.TestServer.freshUser;
import static com.example.jiayouzhan.TestServer.logIn;
import static com.example.jiayouzhan.account.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password reset with an SMS code, and the logged-in user's change of password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private JsonObject user;

    @Before
    public void setUp() {
        TestServer.start();
        user = freshUser();
    }

    @Test
    public void forgottenPasswordIsReset() {
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        text(activity, R.id.user_phone, phone(user));
        activity.findViewById(R.id.get_captcha).performClick();
        slideToVerify();
        String code = codeFor(phone(user));
        // The code can be read from the server state before the screen has it; a disabled code
        // button shows that the server's answer has reached the screen.
        TestServer.await(() -> false == activity.findViewById(R.id.get_captcha).isEnabled());
        text(activity, R.id.yanzhengma, code);
        TextView next = activity.findViewById(R.id.xiayibu);
        // the screen compares with the code in the server's answer, which comes back on its own time
        assertTrue(TestServer.await(() -> next.performClick() && "完成".equals(next.getText().toString())));
        // On the second step both fields get the same new password.
        text(activity, R.id.user_name, "newpw1");
        text(activity, R.id.password, "newpw1");
        next.performClick();
        // The screen finishes only after the server accepts the reset, so the stored hash can be
        // compared right after.
        assertTrue(TestServer.await(activity::isFinishing));
        assertEquals(hash("newpw1"), user.get("password").getAsString());
    }

    @Test
    public void loginPasswordIsChanged() {
        // The change screen needs a logged-in token, so logIn comes before the screen is built.
        logIn(user);
        DengLuMiMaActivity activity = Robolectric.buildActivity(DengLuMiMaActivity.class).setup().get();
        setPasswordWithCode(activity, user, "changed2");
        Intent[] started = new Intent[1];
        // Same capture-in-the-poll pattern as elsewhere, because each started intent is handed out
        // once.
        TestServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(hash("changed2"), user.get("password").getAsString());
    }
}
