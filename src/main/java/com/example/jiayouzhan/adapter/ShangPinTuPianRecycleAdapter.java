/*
 * Shows a list of GoodsEntity pictures with one ImageView per row, where each entity's imgPath
 * holds a drawable resource id written as decimal text. Tapping a row hands the entity at that
 * holder's layout position to an optional OnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GoodsEntity;

import java.util.ArrayList;

public class ShangPinTuPianRecycleAdapter extends RecyclerView.Adapter<ShangPinTuPianRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<GoodsEntity> transverseEntityList;
    private OnItemClickListener onItemClickListener;



    public interface OnItemClickListener{
        void OnItemClick(View view, GoodsEntity data);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ShangPinTuPianRecycleAdapter(Context context, ArrayList<GoodsEntity> newsEntityList) {
        this.context = context;
        this.transverseEntityList = newsEntityList;
    }


    @Override
    public myViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's own root layout params are not applied.
        View view = View.inflate(context, R.layout.shangpin_tupian_item_layout, null);
        myViewHodler myChechViewHodler = new myViewHodler(view);
        return myChechViewHodler;
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, int position) {
        GoodsEntity newsscrollerEntity = transverseEntityList.get(position);
        // imgPath is parsed with Integer.parseInt and used as a resource id. A null or non-numeric
        // string throws NumberFormatException, and the number must name an existing drawable.
        hodler.sp_image.setImageResource(Integer.parseInt(newsscrollerEntity.imgPath));

    }


    @Override
    public int getItemCount() {
        // Expects a non-null list, since size() is read directly.
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private ImageView sp_image;

        public myViewHodler(View itemView) {
            super(itemView);
            sp_image = itemView.findViewById(R.id.sp_image);
            // Set once per holder. The entity is looked up at click time by layout position, so a
            // recycled holder reports the row it currently shows.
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
}
