/*
 * Drives the favourites screen against the test server. The rows shown are compared with the
 * user's favourites on the server, then edit mode is switched on, one row is selected and the
 * confirm dialog is accepted, and both the server list and the screen must shrink by one. The
 * second half shows that a pull-to-refresh in edit mode clears the selection, so confirming a
 * delete afterwards removes nothing. Each TestServer.await waits for a condition on the screen or
 * server, and its result is asserted.
 */
package com.example.jiayouzhan.fuel;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.Screens;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.ui.activity.ShouCangActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favourite stations (ShouCangActivity): listed, one selected in edit mode and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void favouriteSelectedInEditModeIsDeleted() {
        Fuel.login("13800000001");
        // Id "3" is the station deleted below, so it must be present at the start.
        assertTrue(Fuel.favourites().contains("3"));
        // Later counts are taken relative to this value, so the test does not depend on how many
        // favourites are seeded.
        int held = Fuel.favourites().size();
        ShouCangActivity activity = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.sc_recyclerview);
        assertTrue(TestServer.await(() -> Screens.count(list) == held));
        activity.findViewById(R.id.btn_editor).performClick();
        View shell = null;
        // The row is found by its title, so the test does not depend on row order.
        for (View row : Screens.rows(list)) {
            if ("壳牌外滩加油站".equals(Screens.text(row, R.id.tv_title))) {
                shell = row;
            }
        }
        shell.performClick();
        // The selection counter reads 1 after one row is clicked in edit mode.
        assertEquals("1", Screens.text(activity.getWindow().getDecorView(), R.id.tv_select_num));
        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除该收藏？", Screens.text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(TestServer.await(() -> !Fuel.favourites().contains("3")));
        assertEquals(held - 1, Fuel.favourites().size());
        assertTrue(TestServer.await(() -> Screens.count(list) == held - 1));
        // The deleted station is no longer the first row.
        assertFalse(Screens.text(Screens.rows(list).get(0), R.id.tv_title).equals("壳牌外滩加油站"));

        // A pull-down in edit mode drops the selection, so a delete then takes nothing away.
        activity.findViewById(R.id.btn_editor).performClick();
        // The first row is selected, and the refresh that follows should drop that selection.
        Screens.rows(list).get(0).performClick();
        ((SmartRefreshLayout) activity.findViewById(R.id.sc_smartrefreshlayout)).autoRefresh();
        assertTrue(TestServer.await(() -> Screens.count(list) == held - 1));
        activity.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        // The count is unchanged, because the refresh left nothing selected to delete.
        assertEquals(held - 1, Fuel.favourites().size());
    }
}
