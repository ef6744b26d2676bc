/*
 * Shows a list of orders, each row with a title and a nested single-column RecyclerView of its
 * options driven by an AllJiFenAdapter. Each ViewHolder owns its option list and its inner
 * adapter. The first bind creates the adapter over that list and sets up the layout, decoration
 * and button clicks. Later binds refill the list and only tell the inner adapter the new position.
 * The buttons open the order detail, tracking and review screens without extras.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.GridSpacingItemDecoration;
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.DingDanZhuiZongActivity;
import com.example.jiayouzhan.ui.activity.FaBuPingJiActivity;
import com.example.jiayouzhan.ui.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class JiFenDingDanAdapter extends RecyclerView.Adapter<JiFenDingDanAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Static so the static ViewHolder can reach it; all instances share one list, and constructing
     * a new adapter replaces the list seen by earlier ones.
     */
    private static List<Bean.DatasBean> mList;
    private static OnItemClickListener onItemClickListener;
    Intent intent;

    public JiFenDingDanAdapter(Context context, List<Bean.DatasBean> list) {
        super();
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params for the row's root attributes; false because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_jifen_ding, parent, false);
        ViewHolder mViewHolder = new ViewHolder(v);
        return mViewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(mList.get(position).getTitle()); //标题
        // holder.list is the same object handed to the inner adapter's constructor, so it is
        // cleared and refilled in place instead of being replaced.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions()); //图片集合
        //商品名字 规格 价格等一些信息
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new AllJiFenAdapter(mContext, holder.list, position);
            // Span count 1 lays the options out in a single column.
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            holder.rvItemItem.setLayoutManager(manager);
            // The check stops a second decoration being stacked if this setup ever runs again on
            // the same RecyclerView.
            if (holder.rvItemItem.getItemDecorationCount() == 0) {
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
                // 增加可能存在的分割线
            }
            holder.rvItemItem.setAdapter(holder.mRvAdapter);    //下面处理 点击事件
            holder.mdianpu_biaoti.setOnClickListener(new View.OnClickListener() {//订单详情
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, DingDanXiangQingActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.chakanwuliu.setOnClickListener(new View.OnClickListener() {  //跳到物流界面
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, DingDanZhuiZongActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(mContext, FaBuPingJiActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Later binds reuse the inner adapter, pass it the new row index, and refresh it
            // because holder.list now holds another order's options.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        private List<Bean.DatasBean.Option> list = new ArrayList<>();
        RecyclerView rvItemItem;
        TextView chakanwuliu;
        TextView queren;
        private AllJiFenAdapter mRvAdapter;
        LinearLayout mdianpu_biaoti;


        ViewHolder(View view) {
            super(view);
            rvItemItem = view.findViewById(R.id.mt_recyclerview);
            tv_title = view.findViewById(R.id.tv_store_names);
            mdianpu_biaoti = view.findViewById(R.id.dianpu_biaoti);
            chakanwuliu = view.findViewById(R.id.chakanwuliu);
            queren = view.findViewById(R.id.queren);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes the whole shared list, not the tapped row's item; the receiver
                        // must work out the position itself.
                        onItemClickListener.OnItemClick(v, mList);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return mList == null ? 0 : mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, List<Bean.DatasBean> data);
    }


    /**
     * Single view type for every row; onCreateViewHolder ignores viewType.
     */
    public static final int ITEM_TYPE = 100;

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }
}
