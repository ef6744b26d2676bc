/*
 * Shows GasEntity items as selectable chips from youpin_item_layout, each labelled with
 * gasqianghao, and keeps one chip highlighted. currentIndex holds the selected position. Tapping a
 * chip stores its position, redraws all rows through notifyDataSetChanged and posts a QiangHaoBean
 * with that position and gasqianghao on the default EventBus, where subscribers elsewhere pick up
 * the choice. Because currentIndex starts at 0, the first row shows as selected before any tap.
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
import com.example.jiayouzhan.bean.QiangHaoBean;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QiangHaoRecycleAdapter extends RecyclerView.Adapter<QiangHaoRecycleAdapter.myViewHodler> {

    private Context context;
    private ArrayList<GasEntity> transverseEntityList;
    private OnItemClickListener onItemClickListener;
    private int currentIndex; // 当前被点击的位置


    public QiangHaoRecycleAdapter(Context context, ArrayList<GasEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.youpin_item_layout, null);
        myViewHodler myViewHodler = new myViewHodler(view);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHodler holder, final int position) {
        // Declared final so the tap handler below can capture it; each rebind installs a fresh
        // handler holding the current position.
        final GasEntity data = transverseEntityList.get(position);

        holder.mitem_youpin.setText(data.gasqianghao);
        holder.bindData(transverseEntityList.get(position), position, currentIndex);
        // This listener replaces the one set in the holder constructor. Example: with row 0
        // selected, tapping row 2 sets currentIndex to 2. The rebind draws row 2 with radius_blue
        // and row 0 with xian_blue, and a bean with position 2 is posted.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentIndex(position);
                QiangHaoBean qiangHaoBean = new QiangHaoBean();
                qiangHaoBean.setPosition(position);
                qiangHaoBean.setQianghao(data.gasqianghao);
                EventBus.getDefault().post(qiangHaoBean);
            }
        });
    }

    /**
     * A full refresh is needed because both the previously selected row and the new one change
     * style; an index with no matching row leaves no chip highlighted.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mitem_youpin;


        public myViewHodler(View itemView) {
            super(itemView);
            mitem_youpin = itemView.findViewById(R.id.item_youpin);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }

        /**
         * Both branches set background, text color and elevation, so a recycled holder never keeps
         * the selected styling of the row it showed before.
         */
        public void bindData(GasEntity item, int position, int currentSelectedIndex) {
            if (position == currentSelectedIndex) {
                // 选中状态的样式
                mitem_youpin.setBackgroundResource(R.drawable.radius_blue);
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
                mitem_youpin.setElevation(3f); // 升高阴影效果
            } else {
                // 未选中状态的样式
                mitem_youpin.setBackgroundResource(R.drawable.xian_blue);
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue_qian));
                mitem_youpin.setElevation(0f); // 取消阴影
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //回调集合
    public interface OnItemClickListener {
        void OnItemClick(View view, GasEntity transverseEntity);
    }
}
