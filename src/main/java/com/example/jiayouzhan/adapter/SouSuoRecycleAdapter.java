/*
 * Shows a list of SouSuoEntity items, one row per entry with its sousuoName in a single TextView.
 * Rows are inflated from sousuo_item_layout, and a tap on a row hands that row's entity to the
 * registered OnItemClickListener, if there is one.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.SouSuoEntity;

import java.util.ArrayList;

public class SouSuoRecycleAdapter extends RecyclerView.Adapter<SouSuoRecycleAdapter.myViewHodler> {
    private Context context;

    /**
     * Only the reference is stored, so when the caller changes this list later, the rows show it
     * once the adapter is notified.
     */
    private ArrayList<SouSuoEntity> newsEntityList;


    public SouSuoRecycleAdapter(Context context, ArrayList<SouSuoEntity> mNewsEntityList) {

        this.context = context;

        this.newsEntityList = mNewsEntityList;

    }


    //2.创建ViewHodler，必须有ViewHodler。
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i1) {
        // With a null parent, the root size attributes of the layout are not applied, so the
        // layout manager gives the row its default layout params.
        View view = View.inflate(context, R.layout.sousuo_item_layout, null);
        myViewHodler hodler = new myViewHodler(view);
        return hodler;
    }

    //3.数据和控件绑定
    @Override
    public void onBindViewHolder(myViewHodler myViewHodler, int i) {
        // Reads by bound position, so the list must not shrink without a notify, or get throws
        // IndexOutOfBoundsException.
        final SouSuoEntity newsEntity = newsEntityList.get(i);

        myViewHodler.mItemNewsName.setText(newsEntity.sousuoName);

    }


    //4.多少条目
    @Override
    public int getItemCount() {
        return newsEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView mItemNewsName;

        //在父类的构造中，一定要有这个view。否则会报错
        public myViewHodler(final View itemView) {
            super(itemView);

            mItemNewsName = itemView.findViewById(R.id.sousuo_name);

            // Set once per holder. The entity is looked up at tap time through getLayoutPosition,
            // so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps before setOnItemClickListener is called do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(itemView, newsEntityList.get(getLayoutPosition()));
                    }


                }
            });
        }
    }

    /**
     * Holds one listener at a time; a later setOnItemClickListener call replaces the earlier one.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void OnItemClick(View itemView, SouSuoEntity bossEntity);
    }
}
