/*
 * Feeds a RecyclerView with order summary rows from a DingDanEntity list. onCreateViewHolder
 * inflates the row, the holder looks up its avatar and text views once, and onBindViewHolder fills
 * them and loads the picture through Glide. With more than three entries, the adapter reports
 * Integer.MAX_VALUE items and maps every adapter position back onto the list with a modulo, so
 * scrolling never reaches an end. Clicks are mapped the same way before they reach the listener
 * set by setOnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.DingDanEntity;
import com.example.jiayouzhan.view.CircleImageView;

import java.util.ArrayList;

public class DingDanRecycleAdapter extends RecyclerView.Adapter<DingDanRecycleAdapter.myViewHodler> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<DingDanEntity> transverseEntityList;//传递过来的页面数据集合

    public DingDanRecycleAdapter(Context context, ArrayList<DingDanEntity> list) {

        this.context = context;
        this.transverseEntityList = list;


    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.ding_dan_item_layout, viewGroup, false);


        //将创建的View注册点击事件
        return new myViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {


        // In looping mode positions run past the list size, so they are folded back: with 5
        // entries, position 12 binds entry 12 % 5 = 2. An empty list gives a count of 0, so this
        // line never runs with size zero.
        int realpositon = position % transverseEntityList.size();


        final DingDanEntity transverseEntity = transverseEntityList.get(realpositon);

        //将要传递的数据源绑定到View中
        holder.mitem_pj_phone.setText(transverseEntity.DingPhone);
        holder.mitem_dd_price.setText(transverseEntity.DingPrice);

        holder.mitem_dd_jiesheng.setText(transverseEntity.DingJieSheng);

        Glide.with(context).load(transverseEntity.DingImage).placeholder(R.mipmap.jyz_loading).into(holder.mitem_touxiang);
    }

    @Override
    public int getItemCount() {

        // 超过3条时无限循环滚动
        if (transverseEntityList.size() <= 3) {
            return transverseEntityList.size();

        } else {
            // Three or fewer rows are shown once. From four up, the count is effectively endless
            // and the modulo in onBindViewHolder repeats the entries.
            return Integer.MAX_VALUE;
        }


    }

    class myViewHodler extends RecyclerView.ViewHolder {


        private CircleImageView mitem_touxiang;
        private TextView mitem_pj_phone;
        private TextView mitem_dd_price;
        private TextView mitem_dd_jiesheng;
        private TextView mitem_dd_chexing;

        public myViewHodler(@NonNull View itemView) {

            super(itemView);


            mitem_touxiang = itemView.findViewById(R.id.pj_touxiang);
            mitem_pj_phone = itemView.findViewById(R.id.pj_phone);
            mitem_dd_price = itemView.findViewById(R.id.dd_price);
            mitem_dd_jiesheng = itemView.findViewById(R.id.dd_jiesheng);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {

                        // Applies the same modulo as onBindViewHolder, so the click reports the
                        // entry drawn in this row rather than an index past the list.
                        onItemClickListener.OnItemClick(v, transverseEntityList.get(getLayoutPosition() % transverseEntityList.size()));


                    }
                }
            });


        }
    }


    /**
     * 创建点击监听事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建点击监听接口
     */
    public interface OnItemClickListener {
        //数据
        void OnItemClick(View view, DingDanEntity data);
    }
}
