/*
 * Binds each TabOneEntity to a child_item row, filling six TextViews from its name, time, price,
 * number and amount fields. A tap on a row passes the entity at the row's current layout position
 * to the registered OnItemClickListener, if one is set. The list is the caller's own instance,
 * held by reference.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.TabOneEntity;

import java.util.ArrayList;

public class TabOneRecycleAdapter extends RecyclerView.Adapter<TabOneRecycleAdapter.myViewHodler> {
    private Context context;

    private ArrayList<TabOneEntity> TabOneEntityList;


    public TabOneRecycleAdapter(Context context, ArrayList<TabOneEntity> mTabOneEntityList) {

        this.context = context;

        this.TabOneEntityList = mTabOneEntityList;

    }


    //2.创建ViewHodler，必须有ViewHodler。
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i1) {
        // With a null parent, the root size attributes of child_item are ignored, and the layout
        // manager supplies default layout params.
        View view = View.inflate(context, R.layout.child_item, null);
        myViewHodler hodler = new myViewHodler(view);
        return hodler;
    }

    //3.数据和控件绑定
    @Override
    public void onBindViewHolder(myViewHodler myViewHodler, int i) {
        // Fetched by bound position. The list must not change size without notifying the adapter,
        // or this lookup can go out of range.
        final TabOneEntity newsEntity = TabOneEntityList.get(i);

        myViewHodler.mshangpin_name.setText(newsEntity.name);
        myViewHodler.mcreation_time.setText(newsEntity.time);
        myViewHodler.mprice.setText(newsEntity.price);
        // number feeds both mnumber here and mnumber_shangpin below, so the two views show the
        // same value.
        myViewHodler.mnumber.setText(newsEntity.number);
        // The total view shows the entity's amount field.
        myViewHodler.mtotal.setText(newsEntity.amount);
        myViewHodler.mnumber_shangpin.setText(newsEntity.number);

    }


    //4.多少条目
    @Override
    public int getItemCount() {
        return TabOneEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mshangpin_name;
        private TextView mcreation_time;
        private TextView mprice;
        private TextView mnumber;

        private TextView mtotal;
        private TextView mnumber_shangpin;
        private ImageView mshangpin_img;

        //在父类的构造中，一定要有这个view。否则会报错
        public myViewHodler(final View itemView) {
            super(itemView);

            // View lookups happen once per holder, not on every bind, so onBindViewHolder only
            // sets text.
            mshangpin_name = itemView.findViewById(R.id.shangpin_name);
            mcreation_time = itemView.findViewById(R.id.creation_time);
            mprice = itemView.findViewById(R.id.price);
            mnumber = itemView.findViewById(R.id.number);
            mtotal = itemView.findViewById(R.id.total);
            mnumber_shangpin = itemView.findViewById(R.id.number_shangpin);
            mshangpin_img = itemView.findViewById(R.id.shangpin_img);

            // Registered once when the holder is created. Because the position is read at tap
            // time, recycling does not leave a stale entity behind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a registered listener, the tap is ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(itemView, TabOneEntityList.get(getLayoutPosition()));
                    }


                }
            });
        }

    }

    /**
     * Holds only one listener; a later setOnItemClickListener call overwrites it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void OnItemClick(View itemView, TabOneEntity bossEntity);
    }
}
