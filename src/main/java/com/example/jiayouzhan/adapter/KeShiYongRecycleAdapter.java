/*
 * Renders GongGaoEntity items as rows and colours each one red or grey, showing one of two stamp
 * images, first from the item's status and fettle fields and then from the type given to the
 * constructor. onBindViewHolder applies those three checks in a fixed order, and each can
 * overwrite what an earlier one set, so the last check that matches decides the colours. type is
 * fixed for the adapter's life, so every row of one adapter goes through the same type branch.
 * Taps on a row go to the optional OnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GongGaoEntity;

import java.util.ArrayList;

public class KeShiYongRecycleAdapter extends RecyclerView.Adapter<KeShiYongRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<GongGaoEntity> transverseEntityList;
    /**
     * Set by the caller: "1", "2" and "3" each pick a style branch at the end of onBindViewHolder.
     * Any other value, null included, leaves the per-item styling as it is.
     */
    private String type;

    public KeShiYongRecycleAdapter(Context context, ArrayList<GongGaoEntity> transverseEntityList, String type) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
        this.type = type;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ke_shi_yong_item_layout, null);
        myViewHodler viewHodler = new myViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler hodler, int position) {
        GongGaoEntity data = transverseEntityList.get(position);
        hodler.gg_name.setText(data.name);
        hodler.gg_xiaoxi.setText(data.xiaoxi);
        // ksy_zt shows the same xiaoxi text as gg_xiaoxi.
        hodler.ksy_zt.setText(data.xiaoxi);
        hodler.gg_tiem.setText(data.tiem);
        hodler.gg_riqi.setText(data.riqi);
        hodler.jiage.setText(data.jiage);
        // status "2" greys the price, the yhq_rmb text and the ksy_shiyong button, and shows
        // yishiyong_img while hiding yiguoqi_img.
        if ("2".equals(data.status)) {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_hui_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yishiyong_img.setVisibility(View.VISIBLE);
            hodler.yiguoqi_img.setVisibility(View.GONE);
        }
        // This check runs after the status check and sets the colours in both branches. fettle "2"
        // keeps them grey and swaps to yiguoqi_img, while any other fettle sets them red. For
        // example, an item with status "2" and fettle "1" ends with red colours but with
        // yishiyong_img still visible from the step above.
        if ("2".equals(data.fettle)) {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_hui_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yishiyong_img.setVisibility(View.GONE);
            hodler.yiguoqi_img.setVisibility(View.VISIBLE);
        } else {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.red));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.red));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_red_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The type branches run last, so they override both item checks. "1" forces red but leaves
        // the stamp images as the item checks set them. "2" repeats the status "2" look, and "3"
        // repeats the fettle "2" look. For example, type "3" with an item whose fettle is "0"
        // first turns red at the fettle check, then ends grey with yiguoqi_img shown.
        if ("1".equals(type)) {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.red));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.red));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_red_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.red));
        } else if ("2".equals(type)) {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_hui_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yishiyong_img.setVisibility(View.VISIBLE);
            hodler.yiguoqi_img.setVisibility(View.GONE);
        } else if ("3".equals(type)) {
            hodler.jiage.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yhq_rmb.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.ksy_shiyong.setBackgroundResource(R.drawable.xian_hui_45dp);
            hodler.ksy_shiyong.setTextColor(context.getResources().getColor(R.color.yq_guoqi_hui));
            hodler.yishiyong_img.setVisibility(View.GONE);
            hodler.yiguoqi_img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView yiqiang;
        private TextView gg_name;
        private TextView gg_xiaoxi;
        private TextView gg_tiem;
        private TextView gg_riqi;
        private TextView jiage;
        private TextView ksy_zt;
        private TextView ksy_shiyong;
        private ImageView yishiyong_img;
        private ImageView yiguoqi_img;
        private TextView yhq_rmb;

        /**
         * Looks up each view once per inflated row, so binding only sets text, colours and
         * visibility.
         */
        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            gg_name = itemView.findViewById(R.id.gg_name);
            gg_xiaoxi = itemView.findViewById(R.id.gg_xiaoxi);
            gg_riqi = itemView.findViewById(R.id.gg_riqi);
            gg_tiem = itemView.findViewById(R.id.gg_tiem);
            jiage = itemView.findViewById(R.id.jiage);
            ksy_zt = itemView.findViewById(R.id.ksy_zt);
            ksy_shiyong = itemView.findViewById(R.id.ksy_shiyong);
            yhq_rmb = itemView.findViewById(R.id.yhq_rmb);
            yishiyong_img = itemView.findViewById(R.id.yishiyong_img);
            yiguoqi_img = itemView.findViewById(R.id.yiguoqi_img);


            // onItemClickListener is read when the tap happens, so it may be set after the holders
            // exist. getLayoutPosition chooses the item the row showed at its last layout.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, GongGaoEntity data);
    }
}
