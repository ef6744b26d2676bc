/*
 * Shows saved addresses in a RecyclerView, one row per AddressBean with its name, phone and
 * address text. The list given to the constructor is kept by reference and read on each bind and
 * each tap, so changes to it show once the RecyclerView refreshes. A tap on a row is passed to the
 * listener set through setOnItemClickListener, if one has been set.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.ui.bean.AddressBean;

import java.util.ArrayList;

/**
 * 地址管理列表
 */
public class AddressRecycleAdapter extends RecyclerView.Adapter<AddressRecycleAdapter.myViewHodler>{

    private Context context;
    private ArrayList<AddressBean> newsEntityList;

    public AddressRecycleAdapter(Context context, ArrayList<AddressBean> newsEntityList) {
        this.context = context;
        this.newsEntityList = newsEntityList;

    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates address_item_layout with no parent, once per new holder; the text is filled in
        // later by onBindViewHolder.
        View view = View.inflate(context, R.layout.address_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        // RecyclerView supplies a position from 0 to size minus 1 of the list as it stood at the
        // last refresh.
        AddressBean bean = newsEntityList.get(position);
        holder.mdz_name.setText(bean.address_name);
        holder.mdz_phone.setText(bean.address_phone);
        holder.mdz_address.setText(bean.address_dizhi);
    }

    @Override
    public int getItemCount() {
        return newsEntityList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView mdz_name;

        private TextView mdz_phone;
        private TextView mdz_address;
        private ImageView mItemGoodsImg;
        private RelativeLayout dz_xuanze;

        public myViewHodler(View view) {
            super(view);
            mdz_name = view.findViewById(R.id.dz_name);
            mdz_phone = view.findViewById(R.id.dz_phone);
            mdz_address = view.findViewById(R.id.dz_address);
            dz_xuanze = view.findViewById(R.id.dz_xuanze);

            // Attached once per holder; on each tap it looks up the entity at the holder's current
            // layout position, so a recycled holder reports the address it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.OnItemClick(v, newsEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(View v, AddressBean entity);
    }

}
