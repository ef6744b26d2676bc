/*
 * Shows MyLiveList titles, each row with a check image, and marks as selected the one row whose
 * position equals currentIndex. Tapping a row stores its position in currentIndex, asks for every
 * row to be rebound so the check images move, and posts the row's title string to the default
 * EventBus. An OnItemClickListener can be registered, and the holder's constructor wires it to the
 * row click.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.MyLiveList;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TKYYRecycleAdapter extends RecyclerView.Adapter<TKYYRecycleAdapter.myViewHodler> {
    private Context context;

    private ArrayList<MyLiveList> transverseEntityList;


    public TKYYRecycleAdapter(Context context, ArrayList<MyLiveList> mTransverseEntityList) {

        this.context = context;

        this.transverseEntityList = mTransverseEntityList;

    }
    /**
     * Starts at 0, so the first row shows as selected before any tap. On an empty list, no row
     * matches.
     */
    private int currentIndex = 0;
    //2.创建ViewHodler，必须有ViewHodler。
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i1) {
        View view = View.inflate(context, R.layout.tkyy_item_layout, null);
        myViewHodler hodler = new myViewHodler(view);
        return hodler;
    }

    //3.数据和控件绑定
    @Override
    public void onBindViewHolder(myViewHodler myViewHodler , final int position) {
        final MyLiveList data = transverseEntityList.get(position);
        myViewHodler.ttly.setText(data.getTitle());
        // The check image depends only on whether this position equals currentIndex at bind time.
        myViewHodler.bindData(transverseEntityList.get(position),position,currentIndex);
        // A View keeps a single click listener, so this one replaces the listener set in the
        // holder's constructor. It captures the position and data from this bind.
        myViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The selection is updated and the rebind requested before the title is posted, so
               // the new choice is recorded first.
               setCurrentIndex(position);
                EventBus.getDefault().post(data.getTitle());

            }
        });


    }

    /**
     * No range check is done. Example: with currentIndex 0, tapping row 2 sets it to 2, and the
     * rebind gives row 0 ic_uncheck and row 2 sc_yixuanze. An index outside the list leaves no row
     * checked.
     */
    public void setCurrentIndex(int index){
        currentIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView ttly;
        RelativeLayout relative;

        ImageView mCheckBox;
        //在父类的构造中，一定要有这个view。否则会报错
        public myViewHodler(final View itemView) {
            super(itemView);

            ttly = itemView.findViewById(R.id.tkly);
            mCheckBox = itemView.findViewById(R.id.check_box);
            relative = itemView.findViewById(R.id.relative);

            // Reports the entity at the current layout position to onItemClickListener when it is
            // set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(itemView, transverseEntityList.get(getLayoutPosition()));
                    }


                }
            });
        }
        /**
         * Both branches set an image, so a recycled holder never keeps the previous row's check
         * state.
         */
        public void bindData(MyLiveList test, int position, int current) {
            if (position == current) {
                mCheckBox.setImageResource(R.mipmap.sc_yixuanze);
            } else {
                mCheckBox.setImageResource(R.mipmap.ic_uncheck);
            }
        }
    }

    /**
     * One listener at a time; setting it again replaces it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
       this.onItemClickListener = onItemClickListener;

    }
    public interface OnItemClickListener {
        void OnItemClick(View itemView,MyLiveList bossEntity);
    }
}
