/*
 * Shows the line items of one order and turns the buttons on each row into order actions.
 * onBindViewHolder fills the texts and image and uses orderStatus, refundState and
 * evaluationStatus to decide which buttons show and what they read. It then attaches click
 * handlers that pick their action from the button's current label. Those actions open the refund,
 * return-shipping or review screens with the item's fields as extras, call the order revoke
 * endpoint with a token read from SharedPreferences, or post a share request on the default
 * EventBus. A tap on the row itself goes to the listener set through setOnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.DingDanXQBean;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.FaBuPingJiActivity;
import com.example.jiayouzhan.ui.activity.ShenQingTuiKuanActivity;
import com.example.jiayouzhan.ui.activity.TuiHuoWuLiuActivity;
import com.example.jiayouzhan.ui.activity.TuiKuanGuanBiActivity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DingDanXQRecycleAdapter extends RecyclerView.Adapter<DingDanXQRecycleAdapter.myViewHodler> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Each handler overwrites this from SharedPreferences right before building a revoke URL, so
     * it holds whichever token was read last.
     */
    String token;

    private ArrayList<DingDanXQBean> transverseEntityList;//传递过来的页面数据集合

    public DingDanXQRecycleAdapter(Context context, ArrayList<DingDanXQBean> list) {

        this.context = context;
        this.transverseEntityList = list;


    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // the RecyclerView.
        View inflate = View.inflate(context, R.layout.item_shangpin, null);


        //将创建的View注册点击事件
        return new myViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {

        final DingDanXQBean data = transverseEntityList.get(position);

        //将要传递的数据源绑定到View中
        holder.tv_name.setText(data.ddname);
        holder.tv_price.setText(data.ddshifu);
        holder.sp_yuanjia.setText(data.dddanjia);
        holder.sp_num.setText(data.ddshuliang);
        holder.tv_num.setText(data.ddcanshu);

        // Status "2" shows the refund button. refundState "1" relabels it for revoking.
        // refundState "4" turns it into tracking-number entry and makes the second button the
        // revoke action. Other refundState values leave both labels as they were.
        if ("2".equals(data.orderStatus)) {
            holder.sp_tuikuan.setVisibility(View.VISIBLE);
            if ("1".equals(data.refundState)) {
                holder.sp_tuikuan.setText("撤销退款");
            } else if ("4".equals(data.refundState)) {
                holder.sp_tuikuan.setText("填写单号");
                holder.sp_fenxiang.setText("撤销退款");
            }
        } else if ("5".equals(data.orderStatus)) {//5已完成
            // Only completed orders touch the review button: it is shown while evaluationStatus is
            // "0" and hidden for any other value.
            if ("0".equals(data.evaluationStatus)) {//0未评价
                holder.sp_pingjia.setVisibility(View.VISIBLE);
            } else {//1已评价
                holder.sp_pingjia.setVisibility(View.GONE);

            }

        }



        Glide.with(context).load(data.ddimg).placeholder(R.mipmap.zhanweitu).into(holder.iv_image);


        // Listeners are reattached on every bind and capture this row's data, so a recycled holder
        // acts on the item it now shows. The branch is chosen by comparing the button's text, so
        // the labels set above must match these strings exactly.
        holder.sp_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退款
                if ("退款".equals(holder.sp_tuikuan.getText().toString())) {
                    // Extras for the refund request screen: image, name, spec, order item id and
                    // paid amount.
                    Intent intent = new Intent();
                    intent.setClass(context, ShenQingTuiKuanActivity.class);
                    intent.putExtra("ddimg", data.ddimg);
                    intent.putExtra("ddname", data.ddname);
                    intent.putExtra("ddcanshu", data.ddcanshu);
                    intent.putExtra("ddid", data.ddid);
                    intent.putExtra("ddshifu", data.ddshifu);
                    context.startActivity(intent);


                    //填写单号
                } else if ("填写单号".equals(holder.sp_tuikuan.getText().toString())) {
                    // The return-logistics screen gets the same five extras as the refund screen.
                    Intent intent = new Intent();
                    intent.setClass(context, TuiHuoWuLiuActivity.class);
                    intent.putExtra("ddimg", data.ddimg);
                    intent.putExtra("ddname", data.ddname);
                    intent.putExtra("ddcanshu", data.ddcanshu);
                    intent.putExtra("ddid", data.ddid);
                    intent.putExtra("ddshifu", data.ddshifu);
                    context.startActivity(intent);


                    //撤销退款
                } else if ("撤销退款".equals(holder.sp_tuikuan.getText().toString())) {


                    // The token comes from the "TestXML" preferences. A missing key yields an
                    // empty string, which still goes into the URL.
                    SharedPreferences sp = context.getSharedPreferences("TestXML", Context.MODE_PRIVATE);

                    token = sp.getString("token", "");

                    String url = "https://app.gasstation.example/gasStation/api/order/revoke?token=" + token + "&orderInfoId=" + data.ddid;
                    Log.i("撤销退款", "orderInfoId=" + data.ddid);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean result) {

                            // Only code 200 counts as success. The closed-refund screen receives
                            // ddids, not the ddid that was sent to the endpoint.
                            if (result.code == 200) {


                                Intent intent = new Intent();
                                intent.setClass(context, TuiKuanGuanBiActivity.class);
                                intent.putExtra("idsa", data.ddids);
                                context.startActivity(intent);


                            } else {
                                // Appending "" turns a null message into the text "null" instead
                                // of passing null to makeText.
                                Toast.makeText(context, result.message + "", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onFailed(String message) {

                            // Transport failures show the message handed to onFailed after a fixed
                            // prefix.
                            Toast.makeText(context, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();


                        }
                    });


                }


            }
        });
        // The second button acts as a revoke button when refundState "4" relabelled it, and as a
        // share button when it reads 分享好友. The token is read before the label check, for both
        // branches.
        holder.sp_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sp = context.getSharedPreferences("TestXML", Context.MODE_PRIVATE);

                token = sp.getString("token", "");


                //撤销退款
                if ("撤销退款".equals(holder.sp_fenxiang.getText().toString())) {
                    // Same revoke request and result handling as the revoke branch of the first
                    // button.
                    String url = "https://app.gasstation.example/gasStation/api/order/revoke?token=" + token + "&orderInfoId=" + data.ddid;
                    Log.i("撤销退款", "orderInfoId=" + data.ddid);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean result) {

                            if (result.code == 200) {


                                Intent intent = new Intent();
                                intent.setClass(context, TuiKuanGuanBiActivity.class);
                                intent.putExtra("idsa", data.ddids);
                                context.startActivity(intent);


                            } else {
                                Toast.makeText(context, result.message + "", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onFailed(String message) {

                            Toast.makeText(context, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();


                        }
                    });

                    //分享好友
                } else if ("分享好友".equals(holder.sp_fenxiang.getText().toString())) {


                    // Sharing is not handled here. A TypeBean with type "1" and the item's image,
                    // name and id is posted for whatever subscriber is registered on the default
                    // EventBus.
                    TypeBean bean = new TypeBean();
                    bean.type = "1";
                    bean.image = data.ddimg;
                    bean.gasName = data.ddname;
                    bean.id = data.ddid;

                    EventBus.getDefault().post(bean);


                }


            }
        });


        holder.sp_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The review screen gets image, name, spec and item id, but no paid amount.
                Intent intent = new Intent();
                intent.setClass(context, FaBuPingJiActivity.class);
                intent.putExtra("ddimg", data.ddimg);
                intent.putExtra("ddname", data.ddname);
                intent.putExtra("ddcanshu", data.ddcanshu);
                intent.putExtra("ddid", data.ddid);
                context.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {

        return transverseEntityList.size();


    }

    class myViewHodler extends RecyclerView.ViewHolder {


        private CustomRoundAngleImageView iv_image;
        private TextView tv_price;
        private TextView tv_name;
        private TextView sp_yuanjia;
        private TextView sp_num;
        private TextView tv_num;
        private TextView sp_tuikuan;
        private TextView sp_pingjia;
        private TextView sp_fenxiang;


        public myViewHodler(@NonNull View itemView) {

            super(itemView);


            iv_image = itemView.findViewById(R.id.iv_image);


            tv_price = itemView.findViewById(R.id.tv_price);

            tv_name = itemView.findViewById(R.id.tv_name);

            sp_yuanjia = itemView.findViewById(R.id.sp_yuanjia);

            sp_num = itemView.findViewById(R.id.sp_num);

            tv_num = itemView.findViewById(R.id.tv_num);

            sp_tuikuan = itemView.findViewById(R.id.sp_tuikuan);

            sp_pingjia = itemView.findViewById(R.id.sp_pingjia);

            sp_fenxiang = itemView.findViewById(R.id.sp_fenxiang);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {

                        // getLayoutPosition is used directly as the list index, since this
                        // adapter's count is exactly the list size.
                        onItemClickListener.OnItemClick(v, transverseEntityList.get(getLayoutPosition()));


                    }
                }
            });


        }
    }


    /**
     * 创建点击监听事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建点击监听接口
     */
    public interface OnItemClickListener {
        //数据
        void OnItemClick(View view, DingDanXQBean data);
    }
}
