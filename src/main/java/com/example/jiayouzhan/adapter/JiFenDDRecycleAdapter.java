/*
 * Lists points orders (JFDDBean) with order number, product name, image, points, quantity and
 * total, and turns orderStatus into a status label and a set of buttons. Status 1 is paid, 2
 * awaiting receipt and 3 awaiting pickup; any other value is shown as completed. Taps on the row,
 * the detail button or the 查看详情 button open JFXQActivity with the order's jfdd_id. The receive and
 * pickup-code actions are not handled here but posted as TypeBean events on the default EventBus
 * for a subscriber to act on.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.JFDDBean;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.ui.activity.JFXQActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @brief 积分订单的Adapter
 */
public class JiFenDDRecycleAdapter extends RecyclerView.Adapter<JiFenDDRecycleAdapter.myViewHodler> {
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it; a
     * null list makes getItemCount throw.
     */
    private ArrayList<JFDDBean> newsEntityList;
    private Context context;

    public JiFenDDRecycleAdapter(Context context, ArrayList<JFDDBean> newsEntityList) {
        this.context = context;
        this.newsEntityList = newsEntityList;
    }

    private JiFenDDRecycleAdapter.OnItemClickListener onItemClickListener;


    /**
     * Holds the views of one order row; they are looked up once in the constructor and refilled on
     * every bind.
     */
    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView tv_store_names;  //标题
        private TextView dd_zhuangtai;
        private TextView tv_name; //名字
        private TextView jifen;
        private TextView total; // 共计
        private TextView shuliang_tow;
        private TextView xiangqing;
        private TextView chakanwuliu;
        private TextView queren;
        CustomRoundAngleImageView iv_image;


        public myViewHodler(View itemView) {
            super(itemView);
            tv_store_names = itemView.findViewById(R.id.tv_store_names);
            dd_zhuangtai = itemView.findViewById(R.id.dd_zhuangtai);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_image = itemView.findViewById(R.id.iv_image);
            jifen = itemView.findViewById(R.id.jifen);
            chakanwuliu = itemView.findViewById(R.id.chakanwuliu);
            queren = itemView.findViewById(R.id.queren);
            xiangqing = itemView.findViewById(R.id.xiangqing);
            total = itemView.findViewById(R.id.total);
            shuliang_tow = itemView.findViewById(R.id.shuliang_tow);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, newsEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载 项的界面
        View view = View.inflate(context, R.layout.jfdd_item_layout, null);
        // 将界面传递给 自定义的ViewHodler
        return new JiFenDDRecycleAdapter.myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        JFDDBean data = newsEntityList.get(position);
        holder.tv_store_names.setText(data.orderNo);
        holder.tv_name.setText(data.jfdd_name);
        holder.dd_zhuangtai.setText(data.name);
        holder.jifen.setText(data.jfdd_jifen);
        // Glide.with(context) ties the load to that context's lifecycle; zhanweitu is shown until
        // the image arrives.
        Glide.with(context).load(data.jfdd_img).placeholder(R.mipmap.zhanweitu).into(holder.iv_image);
        // Example: shopTatlePoint 120 gives "共计：120积分".
        holder.total.setText("共计：" + data.shopTatlePoint + "积分");
        // Concatenated with "" so setText receives a String; an int argument would be read as a
        // string resource id.
        holder.shuliang_tow.setText("" + data.shoppingNumber);
        // Each branch sets the status label and the visibility of queren, chakanwuliu and
        // xiangqing, so no state from a recycled row survives.
        if (data.orderStatus == 1) {
            holder.queren.setText("查看详情");
            holder.queren.setVisibility(View.VISIBLE);
            holder.chakanwuliu.setVisibility(View.GONE);
            holder.xiangqing.setVisibility(View.GONE);
            holder.dd_zhuangtai.setText("已支付");
        } else if (data.orderStatus == 2) {
            holder.queren.setText("确认收货");
            holder.queren.setVisibility(View.VISIBLE);
            holder.xiangqing.setVisibility(View.VISIBLE);
            holder.chakanwuliu.setText("查看物流");
            holder.chakanwuliu.setVisibility(View.VISIBLE);
            holder.dd_zhuangtai.setText("待收货");
        } else if (data.orderStatus == 3) {
            holder.queren.setText("查看核销码");
            holder.queren.setVisibility(View.VISIBLE);
            holder.chakanwuliu.setVisibility(View.GONE);
            holder.xiangqing.setVisibility(View.VISIBLE);
            holder.dd_zhuangtai.setText("待自提");
        } else {
            // Any status outside 1 to 3, including 0 or negative values, lands here; queren is
            // hidden, so its click handler below cannot fire.
            holder.queren.setVisibility(View.GONE);
            holder.chakanwuliu.setVisibility(View.GONE);
            holder.dd_zhuangtai.setText("已完成");
            holder.xiangqing.setVisibility(View.VISIBLE);
        }
        // The row, xiangqing and the 查看详情 branch of queren all build the same intent with extra
        // jfdd_id, so a change to that extra must be made in all three places.
        holder.itemView.setOnClickListener(new View.OnClickListener() {  //跳到详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, JFXQActivity.class);
                intent.putExtra("jfdd_id", data.jfdd_id);
                context.startActivity(intent);
            }
        });
        holder.xiangqing.setOnClickListener(new View.OnClickListener() { //跳到详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, JFXQActivity.class);
                intent.putExtra("jfdd_id", data.jfdd_id);
                context.startActivity(intent);
            }
        });
        holder.queren.setOnClickListener(new View.OnClickListener() { //确认交付
            @Override
            public void onClick(View view) {
                // The action is chosen from the button's current text, so these literals must stay
                // identical to the ones set in the status branches above; a mismatch makes the tap
                // do nothing.
                if ("确认收货".equals(holder.queren.getText().toString())) {
                    TypeBean typeBean = new TypeBean();
                    // Type "2" is posted for 确认收货 with the order's jfdd_id in id.
                    typeBean.type = "2";
                    typeBean.id = data.jfdd_id;
                    EventBus.getDefault().post(typeBean);//发送
                } else if ("查看详情".equals(holder.queren.getText().toString())) { //跳到详情
                    Intent intent = new Intent();
                    intent.setClass(context, JFXQActivity.class);
                    intent.putExtra("jfdd_id", data.jfdd_id);
                    context.startActivity(intent);
                } else if ("查看核销码".equals(holder.queren.getText().toString())) { //核销码
                    TypeBean typeBean = new TypeBean();
                    // Type "3" carries the pickUpCode in the orderNo field, not the order number,
                    // so a subscriber must read it as the pickup code.
                    typeBean.type = "3";
                    typeBean.orderNo = data.pickUpCode;
                    EventBus.getDefault().post(typeBean);//发送
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsEntityList.size();
    }

    //设置点击
    public void setOnItemClickListener(JiFenDDRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, JFDDBean data);
    }
}
