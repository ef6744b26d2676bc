/*
 * Shows a list of JiaYouXiangQingEntity records as rows inflated from ming_xi_item_layout, one row
 * per list element. The adapter keeps the caller's list reference and reads it by position, so the
 * caller must change that list and notify the adapter for rows to update. Each holder looks up its
 * TextViews once, and onBindViewHolder copies five entity fields into them. A tap on a row passes
 * the entity at that row's layout position to the listener set through setOnItemClickListener, if
 * one is set.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.JiaYouXiangQingEntity;

import java.util.ArrayList;

public class MingXiRecycleAdapter extends RecyclerView.Adapter<MingXiRecycleAdapter.myViewHodler> {

    private Context context;
    /**
     * Backing data read by position in both binding and click handling; getItemCount reports its
     * size, so an empty list shows no rows.
     */
    private ArrayList<JiaYouXiangQingEntity> transverseEntityList;
    private MingXiRecycleAdapter.OnItemClickListener onItemClickListener;

    public MingXiRecycleAdapter(Context context, ArrayList<JiaYouXiangQingEntity> transverseEntityList ) {
        this.context = context;
        this.transverseEntityList=transverseEntityList;
    }

    @NonNull
    @Override
    public MingXiRecycleAdapter.myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ming_xi_item_layout, null);
        myViewHodler myViewHodler = new myViewHodler(view);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull final MingXiRecycleAdapter.myViewHodler holder, int position) {
        JiaYouXiangQingEntity jiaYouXiangQingEntity = transverseEntityList.get(position);
        holder.name.setText(jiaYouXiangQingEntity.name);
        holder.youhao.setText(jiaYouXiangQingEntity.youhao);
        holder.shijian.setText(jiaYouXiangQingEntity.shijian);
        holder.jiage.setText(jiaYouXiangQingEntity.price);
        holder.jiajian.setText(jiaYouXiangQingEntity.jiajian);

    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView name, youhao, shijian,jiage,jiajian,dizhi,riqi;

        /**
         * Resolves the views once per holder so that each rebind only has to set text.
         */
        public myViewHodler(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.mx_name);
            youhao = itemView.findViewById(R.id.mx_youhao);
            shijian = itemView.findViewById(R.id.mx_shijian);
            jiage= itemView.findViewById(R.id.mx_jiage);
            jiajian= itemView.findViewById(R.id.jiajian);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No listener is required; without one, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(MingXiRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //回调集合
    public interface OnItemClickListener {
        void OnItemClick(View view, JiaYouXiangQingEntity transverseEntity);
    }
}
