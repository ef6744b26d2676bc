/*
 * Shows a vertical list of coupons that the usable tab can use, built from two fixed sample
 * entries instead of a request. initDataTow fills the list, and initRecyclerView then binds it
 * with type "1"; the item click listener does nothing.
 */
package com.example.jiayouzhan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.adapter.KeShiYongRecycleAdapter;
import com.example.jiayouzhan.custom.DividerItemDecorations;
import com.example.jiayouzhan.entity.GongGaoEntity;
import com.belnelin.common.base.BaseFragment;

import java.util.ArrayList;

public class KeShiYongFragment extends BaseFragment { //可使用
    private View  view;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter, so it must be refilled in place.
     */
    private ArrayList<GongGaoEntity> ArrayList = new ArrayList<>();//展示列表数据
    private KeShiYongRecycleAdapter mAdapter;
    /**
     * Passed to the adapter; "1" marks the usable tab.
     */
    String type = "1";
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab1, container, false);
        recyclerView = view.findViewById(R.id.el_main_ordercenter);
        initDataTow();
        initRecyclerView(type);
        return view;
    }
    private void initDataTow() {
        // Cleared first, so creating the view again leaves two entries, not four.
        ArrayList.clear();
        GongGaoEntity gongGaoEntity = new GongGaoEntity();
        gongGaoEntity.setName("满10可用");
        gongGaoEntity.setXiaoxi("仅限示例商城使用");
        gongGaoEntity.setTiem("13:11");
        gongGaoEntity.setRiqi("2020.02.03");
        gongGaoEntity.setJiage("2");
        gongGaoEntity.setYiqiang("已抢11.2%");

        GongGaoEntity gongGaoEntity1 = new GongGaoEntity();
        gongGaoEntity1.setName("满100可用");
        gongGaoEntity1.setXiaoxi("仅限示例商城使用");
        gongGaoEntity1.setTiem("13:15");
        gongGaoEntity1.setRiqi("2020.02.04");
        gongGaoEntity1.setJiage("2");
        gongGaoEntity1.setYiqiang("已抢15.2%");

        ArrayList.add(gongGaoEntity);
        ArrayList.add(gongGaoEntity1);
    }

    private void initRecyclerView(String type) {
        mAdapter = new KeShiYongRecycleAdapter(getContext(), ArrayList, type);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL)); //纵向布局
        // Added once per view creation; each new view has a fresh RecyclerView, so the divider
        // does not stack.
        recyclerView.addItemDecoration(new DividerItemDecorations(getContext(), DividerItemDecorations.VERTICAL));
        //点击item暂不处理
        mAdapter.setOnItemClickListener(new KeShiYongRecycleAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, GongGaoEntity entity) {
            }
        });
    }
}
