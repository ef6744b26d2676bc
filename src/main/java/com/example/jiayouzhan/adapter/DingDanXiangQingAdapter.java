/*
 * Builds a two-level list. Each outer row shows a DatasBean title and holds an inner one-column
 * RecyclerView that lists that entry's options through ShanPinAdapter. Every holder owns one
 * options list and one inner adapter, both created on the first bind and reused afterwards. Later
 * binds refill the list, pass the new position and tell the inner adapter to redraw.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.GridSpacingItemDecoration;
import com.example.jiayouzhan.ui.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class DingDanXiangQingAdapter extends RecyclerView.Adapter<DingDanXiangQingAdapter.ViewHolder> {

    public static final int ITEM_TYPE = 100;
    private Context mContext;
    private List<Bean.DatasBean> mList;


    public DingDanXiangQingAdapter(Context context, List<Bean.DatasBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dingdan_xiangqing, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        holder.tv_title.setText(mList.get(position).getTitle());
        // This list object is the one handed to ShanPinAdapter when it was created, so it is
        // cleared and refilled in place rather than replaced.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions());

        if (holder.mRvAdapter == null) {
            // 如果没有适配器则新建适配器，并给recyclerView设置适配
            holder.mRvAdapter = new ShanPinAdapter(mContext, holder.list,position);
            //设置表格布局管理器 效果：指定跨度显示
            GridLayoutManager layoutManager=new GridLayoutManager(mContext,1);
            holder.rvItemItem.setLayoutManager(layoutManager);
            /**
             * 第一个参数：横向/纵向 间隔
             * 第二个参数：列
             * 第三个参数： true:包含部分 false;被切一半
             */
            if (holder.rvItemItem.getItemDecorationCount() == 0) {
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
            }

            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            // A reused holder may now stand for another outer row, so the inner adapter gets the
            // new position before it is asked to redraw the refilled list.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


      static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout mdianpu_biaoti;
        RecyclerView rvItemItem;
        private List<Bean.DatasBean.Option> list;
        private ShanPinAdapter mRvAdapter;

        ViewHolder(View itemView) {

            super(itemView);

            list = new ArrayList<>();
            rvItemItem = itemView.findViewById(R.id.mt_recyclerview);
            tv_title = itemView.findViewById(R.id.tv_store_names);
            mdianpu_biaoti = itemView.findViewById(R.id.dianpu_biaoti);

        }



    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, List<Bean.DatasBean> data);

    }

    @Override
    public int getItemViewType(int position) {

        // Every row returns the same constant, so all rows share one view type and one holder
        // pool.
        return ITEM_TYPE;


    }

}
