/*
 * Shows each GasEntity's gasName as a selectable chip and keeps one chip highlighted, the one at
 * currentIndex. A tap on a bound row does two things. It posts a YouHao event on the default
 * EventBus carrying the row position, the entity's id and its pointsDiscountPrice. It then moves
 * currentIndex to that row, and setCurrentIndex rebinds every row so bindData can restyle both the
 * old and the new selection. currentIndex starts at 0, so the first row is highlighted before any
 * tap.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @brief 规格的Adapter
 */
public class GuiGeRecycleAdapter extends RecyclerView.Adapter<GuiGeRecycleAdapter.myViewHodler> {
    /**
     * Held by reference, not copied; a null list makes getItemCount throw NullPointerException.
     */
    private ArrayList<GasEntity> transverseEntityList;
    private Context context;
    /**
     * Index of the highlighted row; it is not checked against the list size, so an index past the
     * end simply highlights no row.
     */
    private int currentIndex;
    private GuiGeRecycleAdapter.OnItemClickListener onItemClickListener;

    public GuiGeRecycleAdapter(Context context, ArrayList<GasEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

        class myViewHodler extends RecyclerView.ViewHolder {
        private  TextView mitem_youpin;
        public myViewHodler(View itemView) {
            super(itemView);
            mitem_youpin = itemView.findViewById(R.id.item_youpin);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, transverseEntityList.get(getLayoutPosition()));
                }
            }
        });
    }
//        TextView  下面是关键代码返回按钮颜色，背景。
        public void bindData(GasEntity data, int position, int currentIndex1) {
            // Both branches set background, text color and elevation, so a recycled holder never
            // keeps the previous row's highlight.
            if (position == currentIndex1) {
                mitem_youpin.setBackgroundResource(R.drawable.radius_blue);
                // 动态设置背景颜色
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                // 动态设置字体颜色为白色
                mitem_youpin.setElevation(3.0f);
                // 设置阴影
            } else {
                mitem_youpin.setBackgroundResource(R.drawable.xian_blue);
                // 恢复默认背景颜色
                 mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue_qian));
                // 恢复默认字体颜色
                mitem_youpin.setElevation(0.0f);
                // 清除阴影
            }
        }
    }
    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.youpin_item_layout, null);
        return new GuiGeRecycleAdapter.myViewHodler(view);
    }
    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, final int position) {
        GasEntity data =  transverseEntityList.get(position);
        holder.mitem_youpin.setText(data.gasName);
        holder.bindData( transverseEntityList.get(position), position, this.currentIndex);
        // Example: with currentIndex 0, tapping row 2 posts youhao 2 with that entity's id and
        // price, then setCurrentIndex(2) rebinds all rows, so row 0 falls back to xian_blue and
        // row 2 takes radius_blue.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YouHao youHao=new YouHao();
                youHao.setYouhao(position);
                youHao.setSpecId(data.id);
                youHao.setPointsDiscountPrice(data.pointsDiscountPrice);
                EventBus.getDefault().post(youHao);//发送
                setCurrentIndex(position);

            }
        });
    }
    public void setCurrentIndex(int currentIndex){
        this.currentIndex=currentIndex;
        // A full refresh is used because both the old and the new selected rows must be redrawn,
        // and the old index is not kept anywhere.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    public void setOnItemClickListener(GuiGeRecycleAdapter.OnItemClickListener onItemClickListener){
                this.onItemClickListener=onItemClickListener;
    }
    public interface OnItemClickListener {
        void OnItemClick(View v, GasEntity data);
    }
}
