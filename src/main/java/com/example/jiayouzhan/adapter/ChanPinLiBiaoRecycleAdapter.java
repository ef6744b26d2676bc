/*
 * Shows a product list in one of two layouts, a detailed row or a grid cell, chosen by the type
 * given to the constructor or to setType. getItemViewType returns that one type for every
 * position, so onCreateViewHolder builds a single holder kind at a time, and onBindViewHolder
 * fills whichever kind it gets from GuanZhuDianEntity fields. Tapping a row's cart icon posts a
 * ShopBean with the product id on the default EventBus. Tapping the item opens
 * ShangPinXiangQingActivity with the product and shop ids.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.entity.GuanZhuDianEntity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.view.CircleImageView;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 产品列表
 */
public class ChanPinLiBiaoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<GuanZhuDianEntity> DianPuEntityList;

    /**
     * Line and Grid are final with literal values, which makes them constant variables and lets
     * them serve as case labels in onCreateViewHolder.
     */
    private final int Line = 1;
    /**
     * Starts as Line, but the constructor always overwrites it with its argument.
     */
    private int type = Line;
    private final int Grid = 2;
    /**
     * The type should be Line (1) or Grid (2); any other value matches no case in
     * onCreateViewHolder, and the holder it returns stays null.
     */
    public ChanPinLiBiaoRecycleAdapter(Context context, ArrayList<GuanZhuDianEntity> newsEntityList,
                                       int type) {
        this.context = context;
        DianPuEntityList = newsEntityList;
        this.type = type;
    }
    //得到列表中条目的类型
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, so for example type 2 makes every item a grid
        // cell.
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = null;
        View view;

        switch (viewType) {
            case Line:
                //当条目类型为Line, 加载条目布局并实例化ViewHolder
                view = LayoutInflater.from(context).inflate(R.layout.chan_pin_li_biao_item_layout, null);
                myViewHolder = new myViewHodler(view);
                break;
            case Grid:
                //当条目类型为Grid, 加载条目布局并实例化ViewHolder
                view = LayoutInflater.from(context).inflate(R.layout.grid_item_layout, null);
                myViewHolder = new GridHolder(view);
                break;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuanZhuDianEntity bean = DianPuEntityList.get(position) ;

        // The branch is picked by the holder's runtime class, not by the current type field, so a
        // holder made before setType is still filled to match its own layout.
        if (holder instanceof myViewHodler) {
            //当为列表条目的时候，直接获取ViewHolder动态填充数据
            myViewHodler myViewHodler =(myViewHodler) holder;
            myViewHodler.mItemShangPinName.setText(bean.dianpu_name);
            // The list row also shows the points price and the struck-through max price, while the
            // grid cell shows only name, number, review count and rating.
            myViewHodler.mItemgshangpin_price.setText(bean.dianpu_num);
            myViewHodler.mpingjia_num.setText(bean.dianpu_pingjia_num);
            myViewHodler.mbaifenbi.setText(bean.dianpu_haopinglv);
            myViewHodler.jifendi.setText(bean.dianpu_pointsDiscountPrice);
            myViewHodler.yuanjia.setText(bean.dianpu_shopMaxPrice);
            //加载图片
            Glide.with(context)
                    .load(bean.dianpu_img)
                    .placeholder(R.mipmap.zhanweitu)
                    .into(myViewHodler.iv_advertisement);

        } else {
            //否则为网格条目，直接获取GridHolder动态填充数据
            GridHolder gridHolder =(GridHolder) holder;
            gridHolder.grid_item_name.setText(bean.dianpu_name);
            gridHolder.grid_item_price.setText(bean.dianpu_num);
            gridHolder.grid_item_pingjia.setText(bean.getDianpu_pingjia_num());
            gridHolder.grid_item_haoping.setText(bean.dianpu_haopinglv);
        }
        if (holder instanceof myViewHodler) {
            myViewHodler myViewHodler =(myViewHodler) holder;
            // Only the list layout has the cart icon, hence this second instanceof check; the new
            // listener set on each bind captures this position's bean for the posted ShopBean.
            myViewHodler.add_gwc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopBean shopBean = new ShopBean();
                    shopBean.setId(bean.dianpu_id);
                    //然后讲这个实体作为Event事件发出去
                    EventBus.getDefault().post(shopBean);
                }
            });
        }

        // Set on every bind for both holder kinds; on list rows it replaces the listener the
        // holder constructor put on this same view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass( context, ShangPinXiangQingActivity.class);
                // Both extras come from the bound entity: dianpu_id goes as "id" and dianpu_shopid
                // as "shopId".
                intent.putExtra("id",bean.dianpu_id);
                intent.putExtra("shopId",bean.dianpu_shopid);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The list is not checked for null, so the constructor must get a non-null list.
        return DianPuEntityList.size() ;
    }

    //网格条目ViewHolder
    class GridHolder extends RecyclerView.ViewHolder{
        private ImageView grid_item_img;
        private TextView grid_item_name;
        private TextView grid_item_price;
        private TextView grid_item_pingjia;
        private TextView grid_item_haoping;

        public GridHolder(View itemView) {
            super(itemView);
            grid_item_img=itemView.findViewById(R.id.iv_commodity_img);
            grid_item_name =itemView.findViewById(R.id.item_commodity_name);
            grid_item_price =itemView.findViewById(R.id.item_commodity_price);
            grid_item_pingjia =itemView.findViewById(R.id.item_pingjia);
            grid_item_haoping=itemView.findViewById(R.id.haopinglv);

        }
    }

    //回控网格与列表的条目类型，该方法获取实例然后在不同的ViewHolder中动态展开数据从而实现网格列表布局切换
    public void setType(int type) {
        // Only changes what getItemViewType returns from now on; holders already on screen keep
        // their layout until RecyclerView asks for view types again, as after a notify call.
        this.type = type;
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView mItemShangPinName;
        private TextView mItemgshangpin_price;
        private CircleImageView mItemGoodsImg;
        private TextView mpingjia_num;
        private TextView mbaifenbi;
        private ImageView add_gwc;
        private CustomRoundAngleImageView iv_advertisement;
        private TextView jifendi,yuanjia;


        public myViewHodler(View view) {
            super(view);

            mItemShangPinName = view.findViewById(R.id.shangpin_name);
            mItemgshangpin_price = view.findViewById(R.id.shangpin_price);
            mItemGoodsImg = view.findViewById(R.id.touxiang_img);
            mpingjia_num = view.findViewById(R.id.pingjia_num);
            mbaifenbi = view.findViewById(R.id.baifenbi);
            add_gwc = view.findViewById(R.id.add_gwc);
            iv_advertisement = view.findViewById(R.id.iv_advertisement);
            jifendi = view.findViewById(R.id.jifendi);
            yuanjia = view.findViewById(R.id.yuanjia);

            // Adds strike-through to the paint's flags. It is done once here because the holder
            // keeps the same TextView across binds.
            yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Looks up the entity at the current layout position when tapped; onBindViewHolder
            // sets a listener on this same view, and that one replaces this.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.OnItemClick(v, DianPuEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null unless set, and only the holder listener above reads it.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(View v, GuanZhuDianEntity entity);
    }

}
