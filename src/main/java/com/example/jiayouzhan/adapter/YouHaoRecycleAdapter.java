/*
 * Shows fuel grade chips from GasEntity items and keeps one highlighted as selected. currentIndex,
 * seeded by the constructor, holds the selected position. Every bind compares the row's position
 * with it to choose the filled or outlined style. Tapping a row posts a YouHao event on the
 * default EventBus with the position, grade text and unit price. The tap then moves the selection
 * to that row and redraws every row.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.YouHao;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class YouHaoRecycleAdapter extends RecyclerView.Adapter<YouHaoRecycleAdapter.myViewHodler> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<GasEntity> transverseEntityList;
    /**
     * Selected position; if it matches no row, for example -1 or a value past the end, no chip is
     * highlighted.
     */
    private int currentIndex=0;

    public YouHaoRecycleAdapter(Context context, ArrayList<GasEntity> transverseEntityList, int currentIndex) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
        this.currentIndex=currentIndex;
    }

    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate with a null root drops the layout_ params of the item's XML root, so the
        // row gets default params.
        View view=View.inflate(context,R.layout.youpin_item_layout,null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, final int position) {

        // position is the bind-time index and is captured by the click handler below.
        final GasEntity data=transverseEntityList.get(position);

        hodler.mitem_youpin.setText(data.gasyoupin);

        hodler.bindData(transverseEntityList.get(position),position,currentIndex);

        hodler.itemView.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the index as youhao, the grade text as num and the price as
                // unitPrice; it is posted before the highlight moves.
                YouHao youHao=new YouHao();
                youHao.setYouhao(position);
                youHao.setNum(data.gasyoupin);
                youHao.setUnitPrice(data.gasPrice);
                EventBus.getDefault().post(youHao);
                // Example: with row 0 selected, tapping row 2 sets currentIndex to 2, so on redraw
                // row 0 rebinds outlined and row 2 filled.
                setCurrentIndex(position);
            }
        });

    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // A full refresh rebinds every row, which clears the old highlight and draws the new one
        // in one call.
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // Expects a non-null list; there is no null check here.
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder{

        private TextView mitem_youpin;


            public myViewHodler(@NonNull  View view) {
                super(view);

                mitem_youpin = view.findViewById(R.id.item_youpin);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener!=null){
                            onItemClickListener.OnItemClick(view,transverseEntityList.get(getLayoutPosition()));
                        }
                    }
                });
            }

        /**
         * Styling depends only on the two positions. When they are equal the chip gets the rounded
         * blue background, white text and elevation 3. Otherwise it gets the outlined background,
         * light blue text and no elevation.
         */
        public void bindData(GasEntity entity, int position,int currentIndex ) {

            if (position==currentIndex){
                mitem_youpin.setBackgroundResource(R.drawable.radius_blue);
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));//函数中获取颜色值
                // View.setElevation takes pixels, so this is 3 px rather than 3 dp.
                mitem_youpin.setElevation(3);
            }else {
                mitem_youpin.setBackgroundResource(R.drawable.xian_blue);
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue_qian));//函数中获取颜色值
                mitem_youpin.setElevation(0);
            }


        }
    }






    public  interface  OnItemClickListener{

        void OnItemClick(View view, GasEntity transverseEntityList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListene) {
        this.onItemClickListener=onItemClickListene;
    }

}
