/*
 * Binds PingJiaBean review entries into the item_ping_ji row layout by copying five text fields of
 * each bean into the matching TextViews. It also clears the click listener on the figai area and
 * sets the star bar to a fixed mark of 4. Tapping a row reports the bean at the holder's layout
 * position to the listener given to setOnItemClickListener, if one is set.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StarBar;
import com.example.jiayouzhan.ui.bean.PingJiaBean;
import com.example.jiayouzhan.view.CircleImageView;

import java.util.ArrayList;

public class ShangPinPingJiaRecyclerAdapter extends RecyclerView.Adapter<ShangPinPingJiaRecyclerAdapter.myViewHodler> {
    private Context context;
    private ArrayList<PingJiaBean> newsEntityList;
    private OnItemClickListener onItemClickListener;


    public ShangPinPingJiaRecyclerAdapter(Context context, ArrayList<PingJiaBean> newsEntityList) {
        this.context = context;
        this.newsEntityList = newsEntityList;
    }


    @Override
    public myViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's own root layout params are not applied.
        View view = View.inflate(context, R.layout.item_ping_ji, null);
        myViewHodler myChechViewHodler = new myViewHodler(view);
        return myChechViewHodler;
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, int position) {
        // This bean supplies all five text fields; nothing from it reaches the avatar or the star
        // bar.
        PingJiaBean newsEntity = newsEntityList.get(position);
        hodler.mItempj_phone.setText(newsEntity.pj_phone);
        hodler.mItempj_rongliang.setText(newsEntity.pj_rongliang);
        hodler.mItempj_tiem.setText(newsEntity.pj_tiem);
        hodler.mItempj_riqi.setText(newsEntity.pj_riqi);
        hodler.mItempj_neirong.setText(newsEntity.pj_neirong);

//评价修改先屏蔽
        hodler.figai.setOnClickListener(null);
        // The mark is the constant 4 for every row and is not taken from the bean.
        hodler.starBar.setStarMark(4);

    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, since size() is read directly.
        return newsEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private CircleImageView mItempj_img;
        private TextView mItempj_phone, mItempj_rongliang, mItempj_riqi, mItempj_tiem, mItempj_neirong;
        private LinearLayout figai;
        private StarBar starBar;

        public myViewHodler(View itemView) {
            super(itemView);

            mItempj_img = itemView.findViewById(R.id.pj_img);
            mItempj_phone = itemView.findViewById(R.id.pj_phone);
            mItempj_rongliang = itemView.findViewById(R.id.pj_rongliang);
            mItempj_riqi = itemView.findViewById(R.id.pj_riqi);
            mItempj_tiem = itemView.findViewById(R.id.pj_tiem);

            mItempj_neirong = itemView.findViewById(R.id.pj_neirong);

            figai = itemView.findViewById(R.id.figai);
            starBar = itemView.findViewById(R.id.starBar);


            // Set once per holder in the constructor rather than on every bind. getLayoutPosition
            // works out at click time which bean the row shows, so the right bean is reported
            // after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a registered listener, a tap does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, newsEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, PingJiaBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
