/*
 * Drives each of the three partnership forms through Robolectric against TestServer. An empty
 * required field must be refused with a toast, and a full form must reach the server's
 * applications list and close the screen. Within each test the helpers run in a fixed order: type
 * fills fields, chooseRegion fills the region from the picker dialog, and smsCode passes the slide
 * check and reads the code the server stored for the phone. After submit, awaitApplication polls
 * the server's data for the saved entry. Server state is always read inside synchronized
 * (server.state), since the server changes it from its own thread.
 */
package com.example.jiayouzhan.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.HZCheDuiActivity;
import com.example.jiayouzhan.ui.activity.HZJiaYouZhanActivity;
import com.example.jiayouzhan.ui.activity.HZShiChangActivity;
import com.example.jiayouzhan.ui.activity.WoYaoHeZuoActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three partnership forms: region from the city picker, SMS code through the slide check, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class PartnershipTest {

    /**
     * Only the gas-station form is reached from the partnership menu. The test checks that the
     * jyz_layout row starts HZJiaYouZhanActivity, then builds the form from that same Intent so
     * anything the menu puts in it is kept. This user is logged in first, while the other two
     * tests only start the server.
     */
    @Test
    public void gasStationFormKeptByServerAndEmptyFieldRefused() {
        TestServer.logInByPhone(Wallet.PHONE);
        WoYaoHeZuoActivity menu = Robolectric.buildActivity(WoYaoHeZuoActivity.class, new Intent()).setup().get();
        menu.findViewById(R.id.jyz_layout).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(HZJiaYouZhanActivity.class.getName(), open.getComponent().getClassName());
        HZJiaYouZhanActivity form = Robolectric.buildActivity(HZJiaYouZhanActivity.class, open).setup().get();

        // With every field blank, the first check must refuse, and its toast is the one for the
        // station name.
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("加油站名称不能为空", ShadowToast.getTextOfLatestToast());

        type(form, R.id.jyz_name, "城南加油站");
        type(form, R.id.jyz_num, "8");
        type(form, R.id.user_address, "城南路1号");
        type(form, R.id.user_name, "王五");
        String phone = "13912340001";
        type(form, R.id.jyz_phone, phone);
        // The picker is opened with R.id.cd_address on this form too, yet the joined names must
        // appear in jyz_address.
        String region = chooseRegion(form, R.id.cd_address);
        assertEquals(region, ((EditText) form.findViewById(R.id.jyz_address)).getText().toString());
        // The phone field is typed before smsCode runs, because smsCode waits for a code stored
        // under this same number.
        type(form, R.id.jyz_yanzhengma, smsCode(form, phone));
        form.findViewById(R.id.tijiao).performClick();
        // The entry is matched by kind "gasEnter" and by the phone under gastel. The fleet and
        // market forms keep their phone under fleetTel and gasTel instead.
        JsonObject kept = awaitApplication("gasEnter", "gastel", phone);
        assertEquals("城南加油站", kept.get("gasName").getAsString());
        assertEquals("8", kept.get("gasNumber").getAsString());
        assertTrue(TestServer.await(form::isFinishing));
    }

    @Test
    public void fleetFormKeptByServerAndEmptyFieldRefused() {
        TestServer.start();
        HZCheDuiActivity form = Robolectric.buildActivity(HZCheDuiActivity.class, new Intent()).setup().get();
        type(form, R.id.cd_name, "顺达车队");
        // With only the name typed, the region is the first empty field the form checks, so its
        // toast is the one expected.
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());
        chooseRegion(form, R.id.cd_address);
        type(form, R.id.cd_money, "5000");
        type(form, R.id.user_name, "赵六");
        String phone = "13912340002";
        type(form, R.id.cd_phone, phone);
        type(form, R.id.cd_yanzhengma, smsCode(form, phone));
        // The name is retyped with an ampersand after the code is in, and the kept entry must show
        // exactly this text, ampersand included.
        type(form, R.id.cd_name, "顺达&安达车队");
        // Counted just before this submit, so the final check sees exactly one new toast and
        // ignores those from the empty submit and the slide check.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("顺达&安达车队", awaitApplication("gasFleet", "fleetTel", phone).get("fleetName").getAsString());
        assertTrue(TestServer.await(form::isFinishing));
        // The server's answer is shown once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void marketFormKeptByServerAndEmptyFieldRefused() {
        TestServer.start();
        HZShiChangActivity form = Robolectric.buildActivity(HZShiChangActivity.class, new Intent()).setup().get();
        type(form, R.id.sc_name, "城东市场");
        chooseRegion(form, R.id.sc_address);
        type(form, R.id.user_address, "城东路2号");
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("合作内容不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.sc_content, "场地合作");
        type(form, R.id.user_name, "钱七");
        String phone = "13912340003";
        type(form, R.id.sc_phone, phone);
        type(form, R.id.sc_yanzhengma, smsCode(form, phone));
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("场地合作", awaitApplication("market", "gasTel", phone).get("cooperativeContents").getAsString());
        assertTrue(TestServer.await(form::isFinishing));
    }

    /**
     * Sets the text directly with no key events. The id must name an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the city picker and picks the first province, city and district; returns the names joined as the form shows them. */
    private static String chooseRegion(Activity form, int button) {
        form.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup lists = (ViewGroup) shadowOf(picker).getView();
        String names = "";
        // Each child of the dialog's view is taken as one ListView level. Its first adapter item
        // is appended after a single space (none before the first), then clicked at position 0
        // with a null view and id 0. With three levels whose first items are A, B and C, the
        // result is "A B C". The child count is read again on every pass.
        for (int level = 0; level < lists.getChildCount(); level++) {
            ListView list = (ListView) lists.getChildAt(level);
            names += (level == 0 ? "" : " ") + list.getAdapter().getItem(0);
            list.performItemClick(null, 0, 0);
        }
        // After the last pick, the picker must have closed by itself.
        assertTrue(!picker.isShowing());
        return names;
    }

    /** Slides the check in huadong_dialog to the end and waits for the answer's toast; returns the code the server sent to the number. */
    private static String smsCode(Activity form, String phone) {
        // Counted before anything is clicked, so the later wait needs a toast shown after the
        // slide passed.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.get_captcha).performClick();
        Dialog slide = ShadowDialog.getLatestDialog();
        SeekBar bar = slide.findViewById(R.id.sb_progress);
        // SeekBar has no getter for its listener, so it is read from the private field and called
        // by hand, as lifting a finger would.
        SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
        // A half slide that is released must not pass: the dialog stays open. Only a release at
        // getMax() is accepted.
        bar.setProgress(bar.getMax() / 2);
        listener.onStopTrackingTouch(bar);
        assertTrue(slide.isShowing());
        bar.setProgress(bar.getMax());
        listener.onStopTrackingTouch(bar);
        StubServer server = TestServer.start();
        // Waits first for the server to hold a code for this phone, then for a new toast, so the
        // code is returned only after both have happened.
        assertTrue(TestServer.await(() -> {
            synchronized (server.state) {
                return server.state.smsCodes.get(phone) != null;
            }
        }));
        assertTrue(TestServer.await(() -> ShadowToast.shownToastCount() > toasts));
        synchronized (server.state) {
            return server.state.smsCodes.get(phone);
        }
    }

    /**
     * found is a one-element array so the lambda can set it. The loop does not stop at a match, so
     * when several entries match, the last one in the array wins. The result of await is ignored;
     * the assertNotNull below reports the failure and quotes the latest toast to show what the
     * form said.
     */
    private static JsonObject awaitApplication(String kind, String telKey, String phone) {
        StubServer server = TestServer.start();
        JsonObject[] found = new JsonObject[1];
        TestServer.await(() -> {
            synchronized (server.state) {
                JsonArray all = server.state.data.getAsJsonArray("applications");
                for (JsonElement e : all) {
                    JsonObject a = e.getAsJsonObject();
                    if (kind.equals(a.get("kind").getAsString()) && phone.equals(a.get(telKey).getAsString())) {
                        found[0] = a;
                    }
                }
                return found[0] != null;
            }
        });
        assertNotNull("application not kept; last toast: " + ShadowToast.getTextOfLatestToast(), found[0]);
        return found[0];
    }
}
