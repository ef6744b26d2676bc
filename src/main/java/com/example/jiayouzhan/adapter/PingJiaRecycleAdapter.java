/*
 * Lists GasEntity items from ping_jia_item_layout, filling each row with the entity's gasleixing
 * and gasnum values. The adapter reads the caller's list by position without copying it. A tap on
 * a row forwards the entity at its current layout position to an optional OnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

public class PingJiaRecycleAdapter extends RecyclerView.Adapter<PingJiaRecycleAdapter.myViewHodler> {

    private Context context;
    /**
     * Shared with the caller; changes made to it show only after the adapter is notified.
     */
    private ArrayList<GasEntity> transverseEntityList;
    private OnItemClickListener onItemClickListener;


    public PingJiaRecycleAdapter(Context context, ArrayList<GasEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ping_jia_item_layout, null);
        myViewHodler myViewHodler = new myViewHodler(view);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHodler holder, final int position) {
        GasEntity gasEntity = transverseEntityList.get(position);

        holder.mitem_leixing.setText(gasEntity.gasleixing);
        holder.mitem_num.setText(gasEntity.gasnum);


    }
    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mitem_leixing, mitem_num, mitem_qianghao;

        public myViewHodler(View itemView) {
            super(itemView);
            mitem_leixing = itemView.findViewById(R.id.pingjia_leixing);
            mitem_num = itemView.findViewById(R.id.pingjia_num);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The entity is read at tap time using getLayoutPosition, so it matches
                        // the row as currently laid out rather than as it was when the holder was
                        // created.
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //回调集合
    public interface OnItemClickListener {
        void OnItemClick(View view, GasEntity transverseEntity);
    }
}
