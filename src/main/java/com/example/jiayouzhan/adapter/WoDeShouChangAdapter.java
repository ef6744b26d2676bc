/*
 * Shows MyLiveList entries with a title, a struck-through source text, two prices and a
 * Glide-loaded picture, and works in two modes chosen by mEditMode. In MYLIVE_MODE_CHECK (0) the
 * check image is hidden and the qwer label reads "编辑", and tapping a row opens
 * ShangPinXiangQingActivity with the item's id. In any other mode the check image reflects the
 * item's isSelect flag, the label reads "取消", and a tap forwards the position and the whole list
 * to the registered OnItemClickListener. Tapping the tianjia image posts a ShopBean carrying the
 * item's id to EventBus in either mode. setEditMode switches the mode and rebinds every row.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WoDeShouChangAdapter extends RecyclerView.Adapter<WoDeShouChangAdapter.ViewHolder> {

    /**
     * Only this value is named. Any other value passed to setEditMode counts as the selecting
     * mode.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    /**
     * 当前模式
     */
    int mEditMode = MYLIVE_MODE_CHECK;

    private int secret = 0;
    private String title = "";

    private List<MyLiveList> mMyLiveList;

    private Context context;

    public WoDeShouChangAdapter(Context context, List<MyLiveList> list) {
        this.context = context;
        this.mMyLiveList = list;
    }

    /**
     * 返回列表list
     */
    public List<MyLiveList> getMyLiveList() {
        // Returns the held list itself, not a copy. A null list is replaced with a new empty one,
        // which the adapter then keeps.
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the root layout params against the
        // RecyclerView and leaves attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wo_de_shou_cang, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        final MyLiveList myLive = mMyLiveList.get(adapterPosition);
        holder.mTvTitle.setText(myLive.getTitle());
        holder.mTvSource.setText(myLive.getSource());
        holder.mgas_price.setText(myLive.getPrice());
        holder.mgas_cn_price.setText(myLive.getGuoprice());
        // Glide shows zhanweitu until shopPicture loads. Loading into the same view replaces any
        // earlier request left on a recycled holder.
        Glide.with(context).load(myLive.shopPicture).placeholder(R.mipmap.zhanweitu).into(holder.iv_advertisement);
        // The label text and the check image visibility are both set from the mode in the same
        // pass, so they always agree for a bound row.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.qwer.setText("编辑");
            holder.mCheckBox.setAnimation(AnimationUtils.makeOutAnimation(context, false));
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.qwer.setText("取消");
            // The selection state lives on the item, not on the holder, so it survives recycling
            // and rebinds.
            if (myLive.isSelect()) {
                holder.mCheckBox.setImageResource(R.mipmap.sc_yixuanze);
            } else {
                holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
            }

        }
        // Replaced on every bind, so the listener captures the item bound this time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows the label text rather than mEditMode itself. Changing a label
                // literal above means changing it here too.
                if (holder.qwer.getText().toString().equals("编辑")) {
                    Intent intent = new Intent();
                    intent.setClass(context, ShangPinXiangQingActivity.class);
                    intent.putExtra("id", myLive.id);
                    context.startActivity(intent);
                }else{
                    // Gives the position at tap time and the whole list, and leaves it to the
                    // listener to toggle isSelect and refresh.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
                }
            }
        });
        // This works in both modes and posts a ShopBean with only its id set.
        holder.tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    ShopBean  sbd = new ShopBean();
                    sbd.setId(myLive.id);
                    EventBus.getDefault().post(sbd);
            }
        });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvSource;
        LinearLayout mRootView,msc_xuanze;
        ImageView mCheckBox,tianjia;
        ImageView mRadioImg;
        CustomRoundAngleImageView iv_advertisement;//封面
        TextView mgas_price;
        TextView mgas_cn_price;
        TextView mgas_jiang_price;//降价
        TextView mguoji;

        TextView mitem_rmb;
        TextView qwer;//编辑按钮

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSource = itemView.findViewById(R.id.tv_source);
            mRootView = itemView.findViewById(R.id.root_view);
            mCheckBox = itemView.findViewById(R.id.check_box);
            tianjia = itemView.findViewById(R.id.tianjia);
            msc_xuanze = itemView.findViewById(R.id.sc_xuanze);
            iv_advertisement=itemView.findViewById(R.id.iv_advertisement);
            mgas_price = itemView.findViewById(R.id.gas_price);
            mgas_cn_price = itemView.findViewById(R.id.gas_cn_price);
            qwer = itemView.findViewById(R.id.qwer);
            mitem_rmb = itemView.findViewById(R.id.item_rmb);
            // Adds the strike-through flag and keeps the paint's other flags, such as anti-aliasing.
            mTvSource.getPaint().setFlags(mTvSource.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }


    /**
     * One listener slot; the setter overwrites it.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param data 自己动态传数据
     */
    public void setOnItemClickListener(OnItemClickListener data) {
        this.mOnItemClickListener = data;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MyLiveList> list);
    }

    /**
     * 通过设置模式来显示具体的ui
     */
    public void setEditMode(int editMode) {
        // notifyDataSetChanged rebinds every row. Example: setEditMode(1) shows each check image
        // and "取消", and setEditMode(0) hides them and restores "编辑".
        this.mEditMode = editMode;

        notifyDataSetChanged();
    }


}
