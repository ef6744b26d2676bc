/*
 * Shows one row per TabOneEntity, with its name, jifen, price and number in four text views that
 * the holder finds once. A tap on a row passes the entity at that row's position to the listener
 * set through setOnItemClickListener, if one is set.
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
import com.example.jiayouzhan.entity.TabOneEntity;

import java.util.ArrayList;

public class DingDanZiTiRecycleAdapter extends RecyclerView.Adapter<DingDanZiTiRecycleAdapter.myViewHodler> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<TabOneEntity> TabOneEntityList;//传递过来的页面数据集合

    public DingDanZiTiRecycleAdapter(Context context, ArrayList<TabOneEntity> list) {

        this.context = context;
        this.TabOneEntityList = list;


    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated without a parent, so layout_* attributes on the row's root are not applied
        // against the RecyclerView.
        View inflate = View.inflate(context, R.layout.dingdan_ziti_item, null);


        //将创建的View注册点击事件
        return new myViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {

        // Positions map one-to-one onto the list, since getItemCount is exactly its size.
        final TabOneEntity tabOne = TabOneEntityList.get(position);

        //将要传递的数据源绑定到View中
        holder.mshangpin_name.setText(tabOne.name);
        holder.mjifen.setText(tabOne.jifen);
        holder.mjige.setText(tabOne.price);
        holder.mshuliang.setText(tabOne.number);
    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows, so onBindViewHolder is not called in that case.
        return TabOneEntityList.size();

    }

    class myViewHodler extends RecyclerView.ViewHolder {


        private TextView mshangpin_name;
        private TextView mjifen;
        private TextView mjige;
        private TextView mshuliang;
        private ImageView mshangpin_img;


        public myViewHodler(@NonNull View itemView) {

            super(itemView);


            mshangpin_name = itemView.findViewById(R.id.shangpin_name);
            mjifen = itemView.findViewById(R.id.jifen);
            mjige = itemView.findViewById(R.id.jige);
            mshuliang = itemView.findViewById(R.id.shuliang);
            mshangpin_img = itemView.findViewById(R.id.shangpin_img);


            // Registered once per holder in the constructor, so it reads the position at click
            // time instead of capturing one item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clicks are dropped silently until a listener is registered.
                    if (onItemClickListener != null) {

                        // getLayoutPosition is the row's position in the current layout and is
                        // used directly as the list index.
                        onItemClickListener.OnItemClick(v, TabOneEntityList.get(getLayoutPosition()));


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
        void OnItemClick(View view, TabOneEntity data);
    }
}
