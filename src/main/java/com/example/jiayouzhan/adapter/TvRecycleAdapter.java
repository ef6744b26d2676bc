/*
 * Fills commodity_item_layout rows from a list of TvEntity, writing each entry's tvName into the
 * name TextView. A tap on a row passes that row's entity, looked up by its current layout
 * position, to the registered OnItemClickListener, if there is one.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.TvEntity;

import java.util.ArrayList;

public class TvRecycleAdapter extends RecyclerView.Adapter<TvRecycleAdapter.myViewHodler> {
    private Context context;

    /**
     * Held by reference, so changes the caller makes to the list appear after the adapter is
     * notified.
     */
    private ArrayList<TvEntity> tvEntityList;


    public TvRecycleAdapter(Context context, ArrayList<TvEntity> mTvEntityList) {

        this.context = context;

        this.tvEntityList = mTvEntityList;

    }


    //2.创建ViewHodler，必须有ViewHodler。
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i1) {
        // A null parent means the layout's root size attributes are dropped, and the layout
        // manager supplies defaults.
        View view = View.inflate(context, R.layout.commodity_item_layout, null);
        myViewHodler hodler = new myViewHodler(view);
        return hodler;
    }

    //3.数据和控件绑定
    @Override
    public void onBindViewHolder(myViewHodler myViewHodler, int i) {
        // Indexed by bound position. The list must not shrink without a notify call.
        final TvEntity tvEntity = tvEntityList.get(i);

        myViewHodler.mItemTvName.setText(tvEntity.tvName);

    }


    //4.多少条目
    @Override
    public int getItemCount() {
        return tvEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private ImageView mItemGoodsImg;
        private TextView mItemTvName;
        private TextView mItemCommodityPrice;

        //在父类的构造中，一定要有这个view。否则会报错
        public myViewHodler(final View itemView) {
            super(itemView);

            mItemTvName = itemView.findViewById(R.id.item_commodity_name);
            mItemCommodityPrice = itemView.findViewById(R.id.item_commodity_price);

            // Set once per holder. The position is resolved when the tap happens, so recycled
            // holders report their current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps are ignored until setOnItemClickListener has been called.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(itemView, tvEntityList.get(getLayoutPosition()));
                    }


                }
            });
        }
    }

    /**
     * One listener slot; each call to the setter replaces the previous listener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void OnItemClick(View itemView, TvEntity bossEntity);
    }
}
