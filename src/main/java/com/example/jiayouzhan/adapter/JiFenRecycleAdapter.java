/*
 * Shows NewsEntity items as rows with a name, a jifen text and a Glide-loaded image, and decides
 * what a tap does from the stored login token. onCreateViewHolder inflates a row and its holder
 * looks up the views once. onBindViewHolder fills them from the list item at that position and
 * installs the tap handler. The list passed to the constructor is kept as the same object, so
 * changes the caller makes to it appear once the adapter is notified.
 */
package com.example.jiayouzhan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.entity.NewsEntity;
import com.example.jiayouzhan.ui.activity.ShangPinDuiHuanActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class JiFenRecycleAdapter extends RecyclerView.Adapter<JiFenRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<NewsEntity> newsEntityList;

    public JiFenRecycleAdapter(Context context, ArrayList<NewsEntity> newsEntityList) {
        this.context = context;
        this.newsEntityList = newsEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent,
                                           int viewType) {
        // Inflated without a parent, so the layout params on the root of jifen_item_layout are not
        // read at this point.
        View view = View.inflate(context, R.layout.jifen_item_layout, null);
        myViewHodler viewHodler = new myViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler hodler, int position) {
        final NewsEntity data = newsEntityList.get(position);
        hodler.mItemNewsName.setText(data.newsName);
        hodler.mItemjiafen.setText(data.jifen);
        // Glide shows the placeholder while imgPath loads, so a reused row does not keep the
        // previous item's picture in the meantime.
        Glide.with(context).load(data.imgPath).placeholder(R.mipmap.zhanweitu).into(hodler.mItemGoodsImg);

        // This listener replaces the one the holder put on itemView in its constructor, so a tap
        // on a bound row runs this login check.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read when the tap happens rather than at bind time, so a login or
                // logout made while the list is on screen counts on the next tap. A missing key
                // reads as the empty default.
                SharedPreferences pref = context.getSharedPreferences("TestXML", Activity.MODE_PRIVATE);
                String token = pref.getString("token", "");
                if ("".equals(token)) {
                    // not logged in
                    TypeBean typeBean = new TypeBean();
                    // An empty token counts as not logged in. A TypeBean with type "4" is posted
                    // on the default EventBus for whichever subscriber handles it, and no screen
                    // is opened here.
                    typeBean.type = "4";
                    EventBus.getDefault().post(typeBean);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, ShangPinDuiHuanActivity.class);
                    // The item id travels as the "shopid" extra for ShangPinDuiHuanActivity to
                    // read.
                    intent.putExtra("shopid", data.id);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsEntityList.size();
    }

    /**
     * Holds the row's views, found once per inflated row so that binding does not repeat
     * findViewById.
     */
    class myViewHodler extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView mItemGoodsImg;
        private TextView mItemNewsName;

        private TextView mItemCommodityPrice;
        private TextView mItemjiafen;
        private TextView mItemitem_rme;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            mItemGoodsImg = itemView.findViewById(R.id.jfsc_img);
            mItemNewsName = itemView.findViewById(R.id.jfsc_name);
            mItemjiafen = itemView.findViewById(R.id.jiafen);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, newsEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    /**
     * Stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, NewsEntity data);
    }
}
