/*
 * Shows a row for each GoodsEntity with its goodsName and marks the row at currentIndex with a
 * white background and a red bar and name, the others grey with black text. Unlike the
 * EventBus-posting variants, a row tap here only moves the mark to that row and rebinds the list;
 * it posts nothing. The selected index is the only state the click handler and bindData share.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GoodsEntity;

import java.util.ArrayList;

public class CollectRecycleTowAdapter extends RecyclerView.Adapter<CollectRecycleTowAdapter.myViewHodler> {
    private Context context;
    /**
     * Held as passed in; getItemCount reads its size directly.
     */
    private ArrayList<GoodsEntity> shangEntityList; //横向的集合
    /**
     * Selected row; 0 marks the first row until a tap moves it.
     */
    private int currentIndex = 0;
    private OnItemClickListener onItemClickListener;

    public CollectRecycleTowAdapter(Context context, ArrayList<GoodsEntity> shangEntityList) {
        this.context = context;
        this.shangEntityList = shangEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_layout_tow, null);

        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, final int position) {
        GoodsEntity entity = shangEntityList.get(position);
        holder.mItemThreeName.setText(entity.goodsName);
        // Applies the selected or unselected colours by comparing this row's position with
        // currentIndex.
        holder.bindData(shangEntityList.get(position), position, currentIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only effect of a tap: the mark moves here and every row is rebound.
                setCurrentIndex(position);
            }
        });
    }

    /**
     * notifyDataSetChanged is used because both the old and the new selected rows must be redrawn.
     */
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shangEntityList.size();
    }

    /**
     * 这个类继承RecycleView.ViewHolder
     */
    class myViewHodler extends RecyclerView.ViewHolder {
        private RelativeLayout mer_relative;
        private TextView mduanxian;
        private TextView mItemThreeName;
        private ImageView mItemGoodsImg;


        public myViewHodler(View view) {
            super(view);
            mItemThreeName = view.findViewById(R.id.item_three_name);
            mer_relative = view.findViewById(R.id.er_relative);
            mduanxian = view.findViewById(R.id.duanxian);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断用户有无调用，设置方法，然后获取点击item的内容文本，传给调用者
                    if (onItemClickListener != null) {
                        // The entity is looked up by the row's current layout position when the
                        // tap happens.
                        onItemClickListener.OnItemClick(v, shangEntityList.get(getLayoutPosition()));
                    }

                }
            });
        }


        /**
         * Both branches reset the container, the bar and the text colour, so a recycled view shows
         * no leftover selection.
         */
        public void bindData(final GoodsEntity data, int position, int currentIndex) {
            if (position == currentIndex) {
                //当前选择的item设置为 红色字，白色底
                mer_relative.setBackgroundResource(R.drawable.bj_white);
                mduanxian.setBackgroundResource(R.color.chihong);
                mItemThreeName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.chihong));
            } else {
                //其他设置为灰色底,黑色字
                mduanxian.setBackgroundResource(R.drawable.vision_bg_category_rv_ll_gray_round);
                mItemThreeName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                mer_relative.setBackgroundResource(R.drawable.vision_bg_category_rv_ll_gray_round);

            }

        }
    }

    /**
     * Read only at tap time; a null listener makes the holder's handler do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, GoodsEntity entity);
    }

}
