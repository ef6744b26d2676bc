/*
 * Shows a row for each ChongZhiEntity with its chongzhi and zengsong texts, and highlights the row
 * at currentIndex in blue while the others are grey. A tap on a row posts a ChongZhiBean copied
 * from that row on the default EventBus, then moves the highlight to that row and rebinds the
 * whole list. The highlight index is the only state shared between the click handlers and
 * bindData.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.ChongZhiBean;
import com.example.jiayouzhan.entity.ChongZhiEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChongZhiRecycleAdapter extends RecyclerView.Adapter<ChongZhiRecycleAdapter.myViewHodler> {
    private Context context;
    /**
     * The list is kept as passed in, so getItemCount and binding always read the caller's current
     * contents; changes show only after a notify call.
     */
    private ArrayList<ChongZhiEntity> transverseEntityList; //横向的集合
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap, and it is never checked against the list size.
     */
    private int currentIndex = 0;
    private OnItemClickListener onItemClickListener;

    public ChongZhiRecycleAdapter(Context context, ArrayList<ChongZhiEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
      
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.cong_zhi_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, final int position) {
        // Captured for the click listener below, so the tap reports the entity bound to this row
        // at bind time.
        ChongZhiEntity data = transverseEntityList.get(position);
        holder.mitem_chongzhi.setText(data.chongzhi);
        holder.mitem_zengsong.setText(data.zengsong);
        // Colours this row blue or grey by comparing its position with currentIndex.
        holder.bindData(transverseEntityList.get(position), position, currentIndex);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's zengsong value is copied into the bean's jifen field, not a field of
                // the same name.
                ChongZhiBean chongZhiBean = new ChongZhiBean();
                chongZhiBean.chongzhi = data.chongzhi;
                chongZhiBean.jifen = data.zengsong;
                // Subscribers receive the amounts before the highlight moves.
                EventBus.getDefault().post(chongZhiBean);
                // Example: with currentIndex 0, a tap on row 2 rebinds all rows, so row 0 turns
                // grey and row 2 turns blue.
                setCurrentIndex(position);

            }
        });
    }

    /**
     * notifyDataSetChanged rebinds every row, because the old and the new highlighted rows can be
     * anywhere in the list.
     */
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    /**
     * 这个类继承RecycleView.ViewHolder
     */
    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mitem_chongzhi;
        private TextView mitem_zengsong;
        private LinearLayout cz_ke;

        public myViewHodler(View view) {
            super(view);
            mitem_chongzhi = view.findViewById(R.id.item_congzhi);
            mitem_zengsong = view.findViewById(R.id.item_zengsong);
            cz_ke = view.findViewById(R.id.cz_ke);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断用户有无调用，设置方法，然后获取点击item的内容文本，传给调用者
                    if (onItemClickListener != null) {
                        // getLayoutPosition gives the row's place as laid out, which is the index
                        // into the list at the time of the tap.
                        onItemClickListener.OnItemClick(v, transverseEntityList.get(getLayoutPosition()));
                    }

                }
            });
        }


        /**
         * Both branches set the background and both text colours, so a recycled holder never keeps
         * the colours of the row it showed before.
         */
        public void bindData(final ChongZhiEntity data, int position, int currentIndex) {
            if (position == currentIndex) {
                //当前选择的item设置为蓝色字
                cz_ke.setBackgroundResource(R.drawable.xian_blue);
                mitem_chongzhi.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tian_blue));
                mitem_zengsong.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.tian_blue));
            } else {
                //其他设置为灰色字
                cz_ke.setBackgroundResource(R.drawable.xian_hui);
                mitem_chongzhi.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.hui_color));
                mitem_zengsong.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.hui_color));

            }

        }
      

    }

    /**
     * Passing null turns the forwarding in the holder's listener into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void OnItemClick(View view, ChongZhiEntity entity);
    }
}
