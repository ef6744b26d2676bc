/*
 * Shows a row for each GoodsEntity with its goodsName, and marks the row at currentIndex with a
 * white background and red name and bar, the rest with grey rounded backgrounds and black text. A
 * tap on a row first moves that mark to the row, rebinding the whole list, and then posts the
 * row's id as a plain String on the default EventBus. The selected index lives in the adapter and
 * is read by every bind.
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

import org.greenrobot.eventbus.EventBus;

public class CollectRecycleAdapter extends RecyclerView.Adapter<CollectRecycleAdapter.myViewHodler> {
    private Context context;
    /**
     * Held as passed in, so the row count and bound data follow the caller's list once a notify
     * call runs.
     */
    private ArrayList<GoodsEntity> goodsEntityList; //横向的集合
    /**
     * Selected row index; 0 means the first row is marked before any tap.
     */
    private int currentIndex = 0;
    private OnItemClickListener onItemClickListener;

    public CollectRecycleAdapter(Context context, ArrayList<GoodsEntity> goodsEntityList) {
        this.context = context;
        this.goodsEntityList = goodsEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, final int position) {
        holder.bindData(goodsEntityList.get(position), position, currentIndex);
        // Kept for the click listener, which posts this entity's id.
        GoodsEntity data = goodsEntityList.get(position);
        holder.mItemGoodsName.setText(data.goodsName);
        holder.bindData(goodsEntityList.get(position), position, currentIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is moved before the id is posted, so subscribers run after the
                // rows are queued for rebinding.
                setCurrentIndex(position);
                String idCate = data.id;
                // The id is posted as a bare String, so it reaches subscribers whose event type is
                // String.
                EventBus.getDefault().post(idCate);

            }
        });
    }

    /**
     * Rebinds all rows so the old selection loses its colours and the new one gains them.
     */
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodsEntityList.size();
    }

    /**
     * 这个类继承RecycleView.ViewHolder
     */
    class myViewHodler extends RecyclerView.ViewHolder {

        private RelativeLayout mfollow_category_ll;
        private TextView mdj_tast;
        private TextView mItemGoodsName;
        private ImageView mItemGoodsImg;

        public myViewHodler(View view) {
            super(view);
            mItemGoodsName = view.findViewById(R.id.item_goods_name);
            mfollow_category_ll = view.findViewById(R.id.follow_category_ll);
            mdj_tast = view.findViewById(R.id.dj_tast);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断用户有无调用，设置方法，然后获取点击item的内容文本，传给调用者
                    if (onItemClickListener != null) {
                        // The row index at tap time is taken from the current layout position, not
                        // from the position captured at bind time.
                        onItemClickListener.OnItemClick(v, goodsEntityList.get(getLayoutPosition()));
                    }

                }
            });
        }


        /**
         * Each branch sets both backgrounds and the text colour, so a recycled holder is fully
         * restyled. Example: with currentIndex 1, row 1 gets the white background and red text,
         * rows 0 and 2 get grey backgrounds and black text.
         */
        public void bindData(final GoodsEntity data, int position, int currentIndex) {
            if (position == currentIndex) {
                //当前选择的item设置为 红色字，白色底
                mfollow_category_ll.setBackgroundResource(R.drawable.bj_white);
                mdj_tast.setBackgroundResource(R.color.chihong);
                mItemGoodsName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.chihong));
            } else {
                //其他设置为灰色底,黑色字
                mdj_tast.setBackgroundResource(R.drawable.vision_bg_category_rv_ll_gray_round);
                mItemGoodsName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
                mfollow_category_ll.setBackgroundResource(R.drawable.vision_bg_category_rv_ll_gray_round);


            }

        }


    }

    /**
     * The listener is read at tap time, so it may be set after the adapter is attached.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, GoodsEntity entity);
    }

}
