/*
 * Shows FenLeiEntity goods from a list the caller owns and sends two different actions out of each
 * row. The cart button is rebound on every bind and captures that row's entity, then posts a
 * ShopBean on EventBus's default bus, so it reaches whichever ShopBean subscribers are registered
 * at that moment. The row tap is wired once per holder and looks the entity up again by adapter
 * position. It then either hands the entity to the listener or starts the details screen with the
 * goods and shop ids. Setting a listener therefore replaces that navigation rather than adding to
 * it.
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
import com.example.jiayouzhan.bean.ShopBean;
import com.example.jiayouzhan.entity.FenLeiEntity;
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Goods rows of a shop or category: picture, name with the 自营/加盟 tag laid over its leading
 * blanks, price, points deduction and the original price struck through. The cart button posts a
 * ShopBean with the goods id (the screens open their spec dialog on it). A row tap goes to the
 * OnItemClickListener when one is set, otherwise it opens ShangPinXiangQingActivity for the goods.
 */
public class FenLeiRecycleAdapter extends RecyclerView.Adapter<FenLeiRecycleAdapter.myViewHodler> {

    private Context context;
    private ArrayList<FenLeiEntity> fenLeiEntityList;
    /**
     * Null by default, which selects the built-in details navigation on tap.
     */
    private OnItemClickListener onItemClickListener;

    public FenLeiRecycleAdapter(Context context, ArrayList<FenLeiEntity> fenLeiEntityList) {
        this.context = context;
        this.fenLeiEntityList = fenLeiEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Null parent: the row root's layout_ attributes from the XML are not applied.
        View view = View.inflate(context, R.layout.fen_lei_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        // Final so the cart listener below can capture this row's entity; when the holder is
        // recycled, the next bind replaces that listener with one for the new entity.
        final FenLeiEntity data = fenLeiEntityList.get(position);
        holder.sp_name.setText(data.sp_name);
        holder.sp_ziying.setText(data.sp_ziying);
        holder.sp_xianjia.setText(data.sp_xianjia);
        holder.sp_jifendi.setText(data.sp_jifendi);
        holder.sp_yuanjia.setText(data.sp_yuanjia);
        Glide.with(context).load(data.sp_image).placeholder(R.mipmap.zhanweitu).into(holder.sp_image);

        holder.add_gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new event on every tap, carrying only the goods id and no quantity or other
                // fields.
                ShopBean shopBean = new ShopBean();
                shopBean.setId(data.id);
                // With no ShopBean subscriber registered on the default bus, the tap has no
                // visible effect.
                EventBus.getDefault().post(shopBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fenLeiEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView sp_image;
        private TextView sp_name, sp_ziying, sp_xianjia, sp_jifendi, sp_yuanjia, add_gwc;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            sp_image = itemView.findViewById(R.id.sp_image);
            sp_name = itemView.findViewById(R.id.sp_name);
            sp_ziying = itemView.findViewById(R.id.sp_ziying);
            sp_xianjia = itemView.findViewById(R.id.sp_xianjia);
            sp_jifendi = itemView.findViewById(R.id.sp_jifendi);
            sp_yuanjia = itemView.findViewById(R.id.sp_yuanjia);
            add_gwc = itemView.findViewById(R.id.add_gwc);
            // OR-ing keeps the paint's other flags. The flag lives on the holder's paint, so
            // setting it once here strikes through the original price for every entity bound
            // later.
            sp_yuanjia.getPaint().setFlags(sp_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Drops taps on a holder whose position is unknown, e.g. while its row is
                    // being removed, instead of indexing the list with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FenLeiEntity data = fenLeiEntityList.get(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, data);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, ShangPinXiangQingActivity.class);
                        // Keys "id" and "shopId" carry the entity's values as they are.
                        intent.putExtra("id", data.id);
                        intent.putExtra("shopId", data.shopId);
                        // Started from the adapter's context with no extra intent flags, so that
                        // context should be an Activity.
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // A non-null listener replaces the details navigation for every row, including rows
        // already bound; null brings the navigation back.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, FenLeiEntity data);
    }
}
