/*
 * Shows a list of GasEntity entries, each labelled with its gasnum, and turns a tap into an
 * EventBus message. The listener set in onBindViewHolder records the tapped position as
 * currentIndex, which rebinds every row. It then fills params1 with the entry's gasnum and the
 * flag "1" and posts that array on the default EventBus. The holder's constructor also sets a
 * click listener that reports the entity at the holder's layout position to an optional
 * OnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ShaiXuanRecycleAdapter extends RecyclerView.Adapter<ShaiXuanRecycleAdapter.myViewHodler> {
    /**
     * Position of the last tapped row, starting at 0 and passed to bindData on every bind.
     */
    private int currentIndex;
    private Context context;
    /**
     * Two-slot message for EventBus: slot 0 holds the tapped entry's gasnum and slot 1 a flag
     * naming the page to show. The same array object is overwritten and posted again on every tap.
     */
    public String params1[] = new String[2];
    private ArrayList<GasEntity> transverseEntityList;
    private OnItemClickListener onItemClickListener;



    public interface OnItemClickListener{
        void OnItemClick(View view, GasEntity data);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ShaiXuanRecycleAdapter(Context context, ArrayList<GasEntity> newsEntityList) {
        this.context = context;
        this.transverseEntityList = newsEntityList;
    }


    @Override
    public myViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's own root layout params are not applied.
        View view = View.inflate(context, R.layout.youhao_shaixuan_item_layout, null);
        myViewHodler myChechViewHodler = new myViewHodler(view);
        return myChechViewHodler;
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, int position) {
        final GasEntity newsscrollerEntity = transverseEntityList.get(position);
        hodler.pingjia_num.setText(newsscrollerEntity.gasnum);
        hodler.bindData(transverseEntityList.get(position), position, currentIndex);

        // Set on every bind so that it captures this bind's position and entity.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // The selection is stored first, and setCurrentIndex
                                                   // starts a full rebind before the event is posted.
                                                   setCurrentIndex(position);
                                                   params1[0] = newsscrollerEntity.gasnum;
                                                   //标识要显示的页面
                                                   params1[1] = "1";
                                                   //推到fragment
                                                   EventBus.getDefault().post(params1);
                                               }
                                           }

        );

    }



    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Redraws every row so that each bind sees the new index.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, since size() is read directly.
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView pingjia_num;
        private LinearLayout pj_bj;

        public myViewHodler(View itemView) {
            super(itemView);
            pj_bj=itemView.findViewById(R.id.pj_bj);
            pingjia_num = itemView.findViewById(R.id.pingjia_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getLayoutPosition picks the entity for the row as it is currently laid
                        // out.
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }

        public void bindData(GasEntity pingjiaBean, int position, int currentIndex) {
        }
    }
}
