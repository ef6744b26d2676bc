/*
 * Robolectric tests for the address list, the add and edit form with its three-level region
 * picker, deleting addresses in edit mode, and choosing an address on the order confirmation
 * screen. The helpers read rows from the list and read the user's saved addresses straight from
 * server data through Mall.mine. They also find the picker's ListViews by walking the latest
 * AlertDialog's views and click an entry by its text. The first test checks, through the server
 * access log, that two deletions bring exactly two list reloads and one row on screen. The second
 * checks that a points deduction survives choosing another address, and that the order placed
 * records the chosen one.
 */
package com.example.jiayouzhan.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.AddAddressActivity;
import com.example.jiayouzhan.ui.activity.DiZhiActivity;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses (DiZhiActivity, AddAddressActivity with the city picker) and choosing one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Returns the rows currently laid out in the address list.
     */
    private static List<View> rows(DiZhiActivity activity) {
        return Screens.rows((RecyclerView) activity.findViewById(R.id.dz_recyclerview));
    }

    private static JsonArray addresses() {
        // Reads the server's saved copy of the addresses rather than the screen, so checks see
        // what was actually stored.
        return Mall.mine().getAsJsonArray("addresses");
    }

    /**
     * Returns the first saved address with that consignee, or null if none matches, in which case
     * the caller's next get throws.
     */
    private static JsonObject address(String consignee) {
        for (JsonElement e : addresses()) {
            if (e.getAsJsonObject().get("consignee").getAsString().equals(consignee)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The picker dialog's lists: provinces, cities, districts. */
    private static List<ListView> pickerLists() {
        // The picker must be the most recently shown AlertDialog. Its lists are gathered in
        // view-tree order, which the callers take as province, city, district.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<ListView> lists = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), lists);
        return lists;
    }

    /**
     * Depth-first walk: a ListView is collected but not searched inside, and any other ViewGroup
     * has each of its children visited.
     */
    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /**
     * Finds an entry by its toString and clicks it by position, passing the position as the id too
     * and a null view. If no entry has that name it throws an AssertionError naming it.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the list");
    }

    /**
     * Clicks the given button on the list screen and checks that it started AddAddressActivity.
     * The form is then built from that intent, so an edit carries the row's data.
     */
    private static AddAddressActivity form(DiZhiActivity list, View button) {
        button.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
    }

    @Test
    public void addressesAddedWithThePickerEditedAndDeleted() throws InterruptedException {
        Mall.login();
        DiZhiActivity list = Robolectric.buildActivity(DiZhiActivity.class).setup().get();
        // 编辑 tapped on and off before the list has come.
        list.findViewById(R.id.btn_editor).performClick();
        list.findViewById(R.id.btn_editor).performClick();
        // The list must still arrive with its single address after the two early taps.
        assertTrue(TestServer.await(() -> rows(list).size() == 1));
        assertEquals("上海市 上海市 黄浦区 南京东路1号", Screens.text(rows(list).get(0), R.id.dz_address));

        AddAddressActivity add = form(list, list.findViewById(R.id.add_dz));
        ((EditText) add.findViewById(R.id.edittext_name)).setText("王五");
        ((EditText) add.findViewById(R.id.edittext_phones)).setText("13822223333");
        ((EditText) add.findViewById(R.id.edittext_dizhi)).setText("文三路90号3#楼");
        ((EditText) add.findViewById(R.id.edittext_youzheng)).setText("310000");
        add.findViewById(R.id.suozaidiqu).performClick();
        // Picks go province, city, district in turn, and the dialog's lists are read again for
        // each level after the pick above it.
        pick(pickerLists().get(0), "浙江省");
        pick(pickerLists().get(1), "杭州市");
        pick(pickerLists().get(2), "西湖区");
        assertEquals("浙江省 杭州市 西湖区", Screens.text(add, R.id.diqu));
        ((Switch) add.findViewById(R.id.s_v)).setChecked(true);
        add.findViewById(R.id.baocun).performClick();
        // Saving must both finish the form and make the list show two rows.
        assertTrue(TestServer.await(() -> add.isFinishing() && rows(list).size() == 2));
        JsonObject added = address("王五");
        // The saved record carries the codes and names chosen in the picker, along with the typed
        // street.
        assertEquals("330000", added.get("provinceCode").getAsString());
        assertEquals("330106", added.get("areaCode").getAsString());
        assertEquals("杭州市", added.get("cityName").getAsString());
        // The switched-on default is saved as "1", and the address that was there before drops to
        // "0".
        assertEquals("1", added.get("defaultval").getAsString());
        assertEquals("文三路90号3#楼", added.get("address").getAsString());
        assertEquals("0", address("李四").get("defaultval").getAsString());
        // The default address comes first.
        assertEquals("浙江省 杭州市 西湖区 文三路90号3#楼", Screens.text(rows(list).get(0), R.id.dz_address));

        // Edit opens from the bianji_text view on the 李四 row, and the form comes filled in with
        // that address's phone.
        AddAddressActivity edit = form(list, Mall.row(rows(list), R.id.dz_name, "李四").findViewById(R.id.bianji_text));
        assertEquals("13911112222", Screens.text(edit, R.id.edittext_phones));
        ((EditText) edit.findViewById(R.id.edittext_dizhi)).setText("南京东路100号");
        edit.findViewById(R.id.baocun).performClick();
        assertTrue(TestServer.await(() -> "南京东路100号".equals(address("李四").get("address").getAsString())));
        // Region fields not touched in the edit keep their saved values.
        assertEquals("黄浦区", address("李四").get("areaName").getAsString());
        assertTrue(TestServer.await(() -> Mall.row(rows(list), R.id.dz_address, "上海市 上海市 黄浦区 南京东路100号") != null));

        // A third address is added by a direct server request, so the screen shows it only after
        // the pull-down refresh.
        TestServer.ask("/address/add", "consignee", "赵六", "consigneePhone", "13833334444", "address", "文二路1号");
        ((SmartRefreshLayout) list.findViewById(R.id.sc_smartrefreshlayout)).autoRefresh();
        assertTrue(TestServer.await(() -> rows(list).size() == 3));
        // In edit mode row clicks pick rows, and add_dz opens a confirm dialog instead of the
        // form.
        list.findViewById(R.id.btn_editor).performClick();
        Mall.row(rows(list), R.id.dz_name, "王五").performClick();
        Mall.row(rows(list), R.id.dz_name, "赵六").performClick();
        list.findViewById(R.id.add_dz).performClick();
        // TestServer.start returns the running server's access log, and its size now marks where
        // this step's requests begin.
        List<String> log = TestServer.start().accessLog;
        int logged = log.size();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        // Both deletions answered before the screen takes either: each reloads the list, which
        // shows the one address left, once.
        Thread.sleep(500);
        // The log is locked because the server thread appends to it. Only the requests made after
        // the mark are counted, and they must include exactly two list reloads, one per deletion.
        // The row count is only required to be at least one, because the screen may not have
        // applied the reloads yet.
        assertTrue(TestServer.await(() -> {
            synchronized (log) {
                return addresses().size() == 1 && rows(list).size() >= 1
                        && log.subList(logged, log.size()).stream().filter(line -> line.contains("/address/list")).count() == 2;
            }
        }));
        // The sleep and main-looper idle let any late reload reach the screen before the count,
        // which must be exactly one. A reply that added rows to those already shown would give
        // more.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows(list).size() + " rows", 1, rows(list).size());
        assertEquals("李四", addresses().get(0).getAsJsonObject().get("consignee").getAsString());

        // The last one picked, then deleted elsewhere: the pull-down empties the list, and deleting
        // the pick finds nothing left to delete.
        rows(list).get(0).performClick();
        // The picked address is deleted on the server, out of the screen's sight.
        TestServer.ask("/address/delByIds", "ids", address("李四").get("id").getAsString());
        ((SmartRefreshLayout) list.findViewById(R.id.sc_smartrefreshlayout)).autoRefresh();
        // The refresh finds no addresses left, so the empty view is shown.
        assertTrue(TestServer.await(() -> list.findViewById(R.id.rl_no_contant).getVisibility() == View.VISIBLE));
        list.findViewById(R.id.add_dz).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        // Confirming the stale pick must leave the list with no rows.
        assertEquals(0, rows(list).size());
    }

    @Test
    public void addressChosenForAnOrder() {
        Mall.login();
        // A second address is saved on the server before the confirmation screen opens.
        TestServer.ask("/address/add", "consignee", "王五", "consigneePhone", "13822223333", "provinceName", "浙江省",
                "cityName", "杭州市", "areaName", "西湖区", "address", "文三路90号");
        // The confirmOrder result for one unit of spec k3 is passed to the screen as the JSON
        // string extra "weather", together with dispatchingType and finalDire set to "2".
        JsonObject data = TestServer.ask("/order/confirmOrder", "specId", "k3", "commodityNumber", "1").getAsJsonObject("result");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingDanQueRenActivity.class)
                .putExtra("weather", data.toString()).putExtra("dispatchingType", "2").putExtra("finalDire", "2");
        DingDanQueRenActivity confirm = Robolectric.buildActivity(DingDanQueRenActivity.class, intent).setup().get();
        // The user's existing address, 李四, is shown first on the confirmation screen.
        assertTrue(TestServer.await(() -> "李四".equals(Screens.text(confirm, R.id.user_name))));
        // Points taken off the price stay taken off when another address is chosen.
        confirm.findViewById(R.id.srje_jfdk).performClick();
        // 27.90 is checked again after the address swap at the end.
        assertEquals("27.90", Screens.text(confirm, R.id.ddxq_zhifu));
        confirm.findViewById(R.id.ddxq_address).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        assertEquals(DiZhiActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is built from the intent the confirmation screen started, so tapping a row
        // returns that address instead of editing it.
        DiZhiActivity list = Robolectric.buildActivity(DiZhiActivity.class, choose).setup().get();
        assertTrue(TestServer.await(() -> rows(list).size() == 2));
        Mall.row(rows(list), R.id.dz_name, "王五").performClick();
        // The confirmation screen is read without waiting, so the chosen address has to reach it
        // during the click.
        assertTrue(list.isFinishing());
        assertEquals("王五", Screens.text(confirm, R.id.user_name));
        assertEquals("浙江省 杭州市 西湖区 文三路90号", Screens.text(confirm, R.id.address));
        assertEquals("27.90", Screens.text(confirm, R.id.ddxq_zhifu));

        confirm.findViewById(R.id.zhifu).performClick();
        // Paying must both add an order to the server data and show the dialog holding
        // xiayibu_layout, so both are awaited.
        assertTrue(TestServer.await(() -> Mall.mall().getAsJsonArray("orders").size() > 0 && Screens.dialogView(R.id.xiayibu_layout) != null));
        JsonArray orders = Mall.mall().getAsJsonArray("orders");
        // The newest order is the last one in the list.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("王五", order.getAsJsonObject("userAddress").get("consignee").getAsString());
    }
}
