/*
 * Shows NewsEntity items as product cards from commodity_item_layout, each with a name, a price, a
 * discount price, an original price drawn struck through, and an image loaded with Glide. The
 * adapter reads the caller's list directly, by position. Tapping a bound card starts
 * ShangPinXiangQingActivity with the item's id and shopId as extras. The holder constructor
 * installs a tap handler that forwards to an OnItemClickListener, but onBindViewHolder replaces it
 * on every bind with the activity-launching one.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsRecycleAdapter.myViewHodler> {

    private Context context;
    private ArrayList<NewsEntity> newsEntityList;
    private OnItemClickListener onItemClickListener;

    public NewsRecycleAdapter(Context context, ArrayList<NewsEntity> newsEntityList ) {
        this.context = context;
        this.newsEntityList=newsEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.commodity_item_layout, null);
        myViewHodler myViewHodler = new myViewHodler(view);
        return myViewHodler;
    }

        @Override
        public void onBindViewHolder(@NonNull final myViewHodler holder, int position) {
        // Declared final so the click handler below can capture this row's entity.
        final NewsEntity data = newsEntityList.get(position);

        holder.mItemNewsName.setText(data.newsName);
        holder.mItemCommodityPrice.setText(data.newsPrice);
        holder.mItemyuanjia.setText(data.pointsDiscountPrice);
        holder.max_price.setText(data.newsYuanPrice);
            // Glide shows the placeholder until imgPath finishes loading, so a recycled card does
            // not keep showing the previous item's picture in the meantime.
            Glide.with(context).load(data.imgPath).placeholder(R.mipmap.zhanweitu).into(holder.iv_commodity_img);

            // A view holds a single click listener, so this one replaces the listener set in the
            // holder constructor; id and shopId are the extras the detail screen is started with.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShangPinXiangQingActivity.class);
                    intent.putExtra("id",data.id);
                    intent.putExtra("shopId", data.shopId);
                    context.startActivity(intent);
                }
            });

        }
        @Override
        public int getItemCount() {
            return newsEntityList.size();
        }
    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mItemNewsName, mItemCommodityPrice, mItemyuanjia,mItemitem_rme,max_price;
        CustomRoundAngleImageView iv_commodity_img;

        public myViewHodler(View itemView) {
            super(itemView);
            mItemNewsName = itemView.findViewById(R.id.item_commodity_name);
            mItemCommodityPrice = itemView.findViewById(R.id.item_commodity_price);
            mItemyuanjia = itemView.findViewById(R.id.item_yuanjia);
            max_price = itemView.findViewById(R.id.max_price);
            iv_commodity_img = itemView.findViewById(R.id.iv_commodity_img);
            mItemitem_rme = itemView.findViewById(R.id.item_rmb);
            // OR-ing the strike-through flag into the existing paint flags keeps the paint's other
            // flags; it is set once here and lasts across rebinds because the paint belongs to the
            // reused TextView.
            max_price.getPaint().setFlags(max_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, newsEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(NewsRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //回调集合
    public interface OnItemClickListener {
        void OnItemClick(View view, NewsEntity newsEntity);
    }
}
