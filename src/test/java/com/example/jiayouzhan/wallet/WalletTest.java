/*
 * Exercises the wallet screens with Robolectric against TestServer, comparing what they show or
 * send with the server's records for the logged-in Wallet.PHONE user. Balances go through
 * Wallet.balance, and other server data is read inside synchronized (TestServer.start().state),
 * because the server changes it from its own thread. Two tests share the withdraw helper, which
 * takes one withdrawal from amount entry through the agreement dialog and the password keypad to
 * its final toast.
 */
package com.example.jiayouzhan.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ChongZhiActivity;
import com.example.jiayouzhan.ui.activity.JYDingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.MingXiActivity;
import com.example.jiayouzhan.ui.activity.TiXianActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet tab, recharge, withdrawal and the consumption details, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void walletTabShowsBalanceAndPointsAndPassesBalanceToWithdrawal() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.three_lin).performClick();
        // String.valueOf on a double always has a decimal point: 100 becomes "100.0". The tab must
        // show the balance in exactly that form, and the same string must reach TiXianActivity as
        // its money extra.
        String balance = String.valueOf(Wallet.balance(user));
        // money_text is looked up inside the poll, which also accepts it being null, because the
        // tab's views need not exist right after the click.
        assertTrue(TestServer.await(() -> main.findViewById(R.id.money_text) != null
                && balance.equals(((TextView) main.findViewById(R.id.money_text)).getText().toString())));
        assertEquals(String.valueOf(user.get("integral").getAsInt()),
                ((TextView) main.findViewById(R.id.memberPoints_text)).getText().toString());
        main.findViewById(R.id.qb_tixian).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(balance, next.getStringExtra("money"));
    }

    @Test
    public void walletAnswerThatComesAfterTheAppClosedIsDropped() throws InterruptedException {
        TestServer.logInByPhone(Wallet.PHONE);
        // A session that the server no longer knows: its answer would send the user to login.
        RuntimeEnvironment.getApplication().getSharedPreferences("TestXML", Context.MODE_PRIVATE).edit()
                .putString("token", "expired").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The tab is clicked and the activity fully destroyed while the holder thread runs. The
        // thread is joined before the check.
        Thread holder = TestServer.hold(1000);
        controller.get().findViewById(R.id.three_lin).performClick();
        controller.pause().stop().destroy();
        // Starts recorded so far, including any from setup, are cleared, so only a start caused
        // after the destroy can be seen below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        holder.join();
        // The sleep leaves time for a late answer, and idling the main looper runs whatever
        // callbacks it posted. None of them may start an activity.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rechargeListsOptionsAndLeavesBalanceUnpaid() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        double before = Wallet.balance(user);
        ChongZhiActivity activity = Robolectric.buildActivity(ChongZhiActivity.class, new Intent()).setup().get();
        RecyclerView options = activity.findViewById(R.id.cz_recyclerview);
        // Waits until the adapter is set and holds exactly four options before any row is read.
        assertTrue(TestServer.await(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 4));
        List<String> rows = Screens.rowTexts(options);
        assertEquals("￥200|赠送30积分|", rows.get(1));
        // Clicking the second row fills the amount and the bonus from that option: 200 and 30积分.
        options.getChildAt(1).performClick();
        assertEquals("200", ((EditText) activity.findViewById(R.id.cz_jine)).getText().toString());
        assertEquals("30积分", ((TextView) activity.findViewById(R.id.cz_zengsong)).getText().toString());
        JsonArray orders = TestServer.start().state.data.getAsJsonArray("rechargeOrders");
        // Orders already on the server are counted, or 0 when the array does not exist yet, so the
        // two new orders sit at indexes held and held + 1.
        int held = orders == null ? 0 : orders.size();

        activity.findViewById(R.id.zfb_zf).performClick();
        activity.findViewById(R.id.xiayibu_layout).performClick();
        // The Alipay stand-in answers unpaid: the screen says the payment failed.
        assertTrue(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals(activity.getString(R.string.pay_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.findViewById(R.id.wx_zf).performClick();
        activity.findViewById(R.id.xiayibu_layout).performClick();
        JsonArray all = TestServer.start().state.data.getAsJsonArray("rechargeOrders");
        // The two submits add orders in click order: the zfb_zf one first with payType 2, then the
        // wx_zf one with payType 1.
        assertTrue(TestServer.await(() -> all.size() == held + 2));
        synchronized (TestServer.start().state) {
            JsonObject alipay = all.get(held).getAsJsonObject(), wechat = all.get(held + 1).getAsJsonObject();
            assertEquals("2", alipay.get("payType").getAsString());
            assertEquals("1", wechat.get("payType").getAsString());
            assertEquals(200, alipay.get("money").getAsDouble(), 0);
            assertEquals(0, wechat.get("status").getAsInt());
        }
        // Neither payment completed, so the balance must be exactly what it was.
        assertEquals(before, Wallet.balance(user), 0);
    }

    @Test
    public void withdrawalTakesBalance() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        double before = Wallet.balance(user);
        assertEquals("成功", withdraw(before, "50", "123456"));
        assertEquals(before - 50, Wallet.balance(user), 0.001);
        assertTrue(TestServer.postedWithout("/wallet/appAlipayWithdrawal", "password"));
    }

    @Test
    public void withdrawalOverBalanceOrWithWrongPasswordIsRefused() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        double before = Wallet.balance(user);
        // (int) truncates before one is added, so the amount exceeds the balance by more than 0
        // and at most 1. Both 100.5 and 100.0 give "101".
        assertEquals("余额不足", withdraw(before, String.valueOf((int) before + 1), "123456"));
        // A valid amount with a password other than the one accepted in withdrawalTakesBalance
        // must be refused with its own toast, and neither refusal may touch the balance.
        assertEquals("支付密码错误", withdraw(before, "1", "654321"));
        assertEquals(before, Wallet.balance(user), 0);
    }

    /** Withdraws through TiXianActivity as the wallet tab opens it; returns the toast it ends with. */
    private static String withdraw(double balance, String amount, String password) {
        // Reset so the wait at the end only passes on a toast from this withdrawal, not one left
        // by an earlier call in the same test.
        ShadowToast.reset();
        // balance + "" gives the same text as String.valueOf, matching the extra the wallet tab
        // sends.
        TiXianActivity activity = Robolectric.buildActivity(TiXianActivity.class,
                new Intent().putExtra("money", balance + "")).setup().get();
        ((EditText) activity.findViewById(R.id.tx_jine)).setText(amount);
        activity.findViewById(R.id.xiayibu_layout).performClick();
        // The withdrawal agreement first; confirming it brings up the password keypad.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.queren).performClick();
        // The keypad label must echo the typed amount: "50" shows as 提现金额 ￥50.
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(keypad);
        assertEquals("提现金额 ￥" + amount, ((TextView) keypad.getContentView().findViewById(R.id.pass_amount)).getText().toString());
        Screens.enterPassword(activity, password);
        // Entering the password must close the keypad before the result toast is awaited.
        assertFalse(keypad.isShowing());
        assertTrue(TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void consumptionDetailsListedNewestFirstAndOrderBreakdownShown() {
        JsonObject user = TestServer.logInByPhone(Wallet.PHONE);
        MingXiActivity activity = Robolectric.buildActivity(MingXiActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.mx_recyclerview);
        assertTrue(TestServer.await(() -> list.getAdapter() != null));
        JsonObject newest;
        int count;
        synchronized (TestServer.start().state) {
            JsonArray records = user.getAsJsonArray("consumerDetails");
            // The newest record is the last element of consumerDetails, and it must be the first
            // row shown.
            newest = records.get(records.size() - 1).getAsJsonObject();
            count = records.size();
        }
        // At most ten rows are listed: 15 records give 10 rows, and 3 give 3.
        assertEquals(Math.min(count, 10), list.getAdapter().getItemCount());
        String first = Screens.rowTexts(list).get(0);
        assertTrue(first, first.contains(newest.get("remark").getAsString()));
        assertTrue(first, first.contains(newest.get("money").getAsString()));
        // Type "1" shows a plus sign; any other type shows a minus.
        assertTrue(first, first.contains("1".equals(newest.get("type").getAsString()) ? "+" : "-"));

        // A fuel order's breakdown opens from its detail screen, with the order's amounts.
        Intent order = new Intent().putExtra("jine", "200").putExtra("payPrice", "190").putExtra("gasProportion", "1")
                .putExtra("isCoupon", "1").putExtra("youhuiquan", "10").putExtra("payNumber", "JY1");
        JYDingDanXiangQingActivity detail = Robolectric.buildActivity(JYDingDanXiangQingActivity.class, order).setup().get();
        detail.findViewById(R.id.chakanmingxi).performClick();
        // Idling the main looper lets the fragment transaction from the click complete before the
        // comd container is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment breakdown = detail.getSupportFragmentManager().findFragmentById(R.id.comd);
        assertNotNull(breakdown);
        // payPrice 190 appears as the consumption. jine 200 is shown with 元 appended, and
        // youhuiquan 10 is shown as -10元.
        assertEquals("190", ((TextView) breakdown.getView().findViewById(R.id.consumption)).getText().toString());
        assertEquals("200元", ((TextView) breakdown.getView().findViewById(R.id.money)).getText().toString());
        assertEquals("-10元", ((TextView) breakdown.getView().findViewById(R.id.youhuo)).getText().toString());
    }
}
