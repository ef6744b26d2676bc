/*
 * Shows fuel grade chips from GasEntity items, with one chip highlighted as the current choice.
 * currentIndex starts at 0, so the first grade appears selected before any tap. Each bind compares
 * the row position with currentIndex to choose the filled or outlined style. A tap first moves the
 * selection and redraws every row. It then posts a YHQBean holding the tapped position and grade
 * name on the default EventBus.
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
import com.example.jiayouzhan.bean.YHQBean;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class YouPinRecycleAdapter extends RecyclerView.Adapter<YouPinRecycleAdapter.myViewHodler> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<GasEntity> transverseEntityList;
    /**
     * Default 0 marks the first row selected; with an empty list nothing is drawn.
     */
    private int currentIndex=0;

    /**
     * No starting index is taken, so every new adapter starts with row 0 highlighted.
     */
    public YouPinRecycleAdapter(Context context, ArrayList<GasEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }



    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the item's XML root layout_ params are ignored and default params
        // apply.
        View view=View.inflate(context,R.layout.youpin_item_layout,null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, final int position) {

        // position is the index at bind time and is captured by the click handler.
        final GasEntity data=transverseEntityList.get(position);

        hodler.mitem_youpin.setText(data.gasyoupin);

        hodler.bindData(transverseEntityList.get(position),position,currentIndex);

        hodler.itemView.setOnClickListener( new  View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection moves and the redraw is requested before the event goes out.
                setCurrentIndex(position);
                // The event carries only the index as youpin and the grade text as name; no price
                // is included.
                YHQBean  yhqBean=new YHQBean();
                yhqBean.setYoupin(position);
                yhqBean.setName(data.gasyoupin);
                EventBus.getDefault().post(yhqBean);

            }
        });

    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Rebinding every row lets bindData clear the old highlight and apply the new one.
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
         * Equal positions give the rounded blue background, white text and elevation 3. Any other
         * row gets the outlined background, light blue text and elevation 0.
         */
        public void bindData(GasEntity entity, int position,int currentIndex ) {

            if (position==currentIndex){
                mitem_youpin.setBackgroundResource(R.drawable.radius_blue);
                mitem_youpin.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));//函数中获取颜色值
                // setElevation takes pixels, so this lifts the chip by 3 px.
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
