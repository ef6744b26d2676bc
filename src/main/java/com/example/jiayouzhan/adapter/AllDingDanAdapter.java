/*
 * Binds a list of order records to RecyclerView rows. Each row shows a title, a formatted paid
 * amount, a status label, two action buttons and a nested one-column list of the order's options
 * drawn by AllAdapter. onBindViewHolder chooses the labels, the button visibility and the status
 * code panduanzhi from orderStatus, and from refundStates for unknown statuses. The child adapter
 * and the three button listeners are built only on a holder's first bind; later binds update the
 * child adapter through its setters. The listeners find the current row through getAdapterPosition
 * and act on the button's displayed text: they open detail or tracking screens, post events on the
 * default EventBus, or send a receipt GET through HttpHelper.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.DingDanBean;
import com.example.jiayouzhan.custom.GridSpacingItemDecoration;
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity;
import com.example.jiayouzhan.ui.activity.DingDanZhuiZongActivity;
import com.example.jiayouzhan.ui.bean.Bean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holders are reused across rows. Bind therefore rewrites the labels and visibility it uses, and
 * the button listeners look up the row at click time from the holder's adapter position rather
 * than the bind parameter.
 */
public class AllDingDanAdapter extends RecyclerView.Adapter<AllDingDanAdapter.ViewHolder> {

    /**
     * Used to start activities, show toasts, and construct each child AllAdapter and its
     * GridLayoutManager.
     */
    private Context mContext;
    /**
     * Each instance keeps its own list, which its click listeners read. The ViewHolder's
     * item-click listener also reads this field.
     */
    private List<Bean.DatasBean> mList;
    /**
     * Shared by every listener on every row. Each click assigns a fresh Intent here before
     * starting it, so the field only holds the last one built.
     */
    Intent intent;
    /**
     * Status code handed to the child adapter: "0" for status 0, "" for statuses 1 and 2, "2" for
     * status 3, "3" for statuses 4 and 5, and "1" for any status outside "0"–"5".
     */
    String panduanzhi = "";
    /**
     * The only view type this adapter reports; getItemViewType returns it for every position.
     */
    public static final int ITEM_TYPE = 100;

    /**
     * Keeps the caller's list reference, so changes the caller makes to that list show up after a
     * notify call. A null list yields zero items in getItemCount.
     */
    public AllDingDanAdapter(Context context, List<Bean.DatasBean> given) {
        mContext = context;
        mList = given;

    }


    /**
     * Inflates item_all_ding with attachToRoot false because RecyclerView attaches the row itself.
     * viewType is ignored since there is a single type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //无关,只是盛放xml所有控件的控件
        View view_me = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_ding, parent, false);
        // The ViewHolder constructor looks up the row's views and sets the whole-row click
        // listener, once per holder.
        ViewHolder viewHolder = new ViewHolder(view_me);
        return viewHolder;
    }


    /**
     * Sets the row's visible fields, then does one of two things: on this holder's first bind it
     * creates the nested adapter and listeners, otherwise it pushes the new row's values into the
     * existing nested adapter.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Status-independent text is set first, read straight from the row's record.
        viewHolder.tv_title.setText(mList.get(position).getTitle());
        //金额设置
        SpannableString s = XiaoShuDianHouXiao.changTVsize(mList.get(position).getShifu());
        // The SpannableString returned by XiaoShuDianHouXiao.changTVsize is set as the amount
        // text, keeping whatever spans it carries.
        viewHolder.dd_zongjia.setText(s);

        // Both buttons are made visible before the status branches, because a recycled holder may
        // still have them GONE from an earlier row. Each branch then hides only what it does not
        // use.
        viewHolder.chakanwuliu.setVisibility(View.VISIBLE);
        viewHolder.queren.setVisibility(View.VISIBLE);
        // panduanzhi is an adapter field shared by all rows, so it is reset here on every bind.
        // Statuses "1" and "2" leave it at "".
        panduanzhi = "";
        // Status "0": only chakanwuliu shows, labelled 去支付, which its click handler turns into a
        // payment event.
        if ("0".equals(mList.get(position).getOrderStatus())) {
            viewHolder.dd_zhuangtai.setText("待支付");
            viewHolder.queren.setVisibility(View.GONE);
            viewHolder.chakanwuliu.setText("去支付");
            panduanzhi = "0";
        } else if ("1".equals(mList.get(position).getOrderStatus())) {
            viewHolder.chakanwuliu.setVisibility(View.GONE);
            viewHolder.queren.setVisibility(View.VISIBLE);
            viewHolder.queren.setText("查看订单");
            viewHolder.dd_zhuangtai.setText("待发货");
        } else if ("2".equals(mList.get(position).getOrderStatus())) {
            viewHolder.dd_zhuangtai.setText("待收货");
            viewHolder.chakanwuliu.setText("查看物流");
            viewHolder.queren.setText("确认收货");
        } else if ("3".equals(mList.get(position).getOrderStatus())) {
            viewHolder.dd_zhuangtai.setText("待自提");
            viewHolder.chakanwuliu.setText("查看订单");
            viewHolder.queren.setText("查看核销码");
            panduanzhi = "2";
        } else if ("4".equals(mList.get(position).getOrderStatus())) {
            viewHolder.dd_zhuangtai.setText("已取消");
            viewHolder.queren.setText("查看订单");
            viewHolder.chakanwuliu.setVisibility(View.GONE);
            panduanzhi = "3";
        } else if ("5".equals(mList.get(position).getOrderStatus())) {
            viewHolder.dd_zhuangtai.setText("已完成");
            viewHolder.queren.setVisibility(View.GONE);
            viewHolder.chakanwuliu.setVisibility(View.GONE);
            panduanzhi = "3";
        } else {
            panduanzhi = "1";
            viewHolder.dd_zhuangtai.setText("");
            viewHolder.queren.setVisibility(View.GONE);
            // chakanwuliu stays visible but with empty text. Its click handler matches no label,
            // so a tap on it does nothing.
            viewHolder.chakanwuliu.setText("");
            // Example: orderStatus "7" with refundStates "2" shows 退款中, hides queren and sets
            // panduanzhi to "1".
            if ("1".equals(mList.get(position).getRefundStates())) {
                viewHolder.dd_zhuangtai.setText("审核中");
            } else if ("2".equals(mList.get(position).getRefundStates())) {
                viewHolder.dd_zhuangtai.setText("退款中");
            } else if ("3".equals(mList.get(position).getRefundStates())) {
                viewHolder.dd_zhuangtai.setText("退款成功");
            } else if ("4".equals(mList.get(position).getRefundStates())) {
                viewHolder.dd_zhuangtai.setText("商家已同意");
            } else if ("5".equals(mList.get(position).getRefundStates())) {
                viewHolder.dd_zhuangtai.setText("驳回");
            }
        }


        // The holder's own option list is cleared and refilled on every bind, so a reused holder
        // does not show the previous row's options alongside the new ones.
        viewHolder.list.clear();
        // getOptions must not return null, since ArrayList.addAll throws NullPointerException on a
        // null collection.
        viewHolder.list.addAll(mList.get(position).getOptions());
        //创建子布局适配器
        if (viewHolder.mRvAdapter == null) {
            // A null mRvAdapter marks a holder that has not been bound before. Its AllAdapter is
            // built over the holder's list with this row's index, panduanzhi and order type.
            viewHolder.mRvAdapter = new AllAdapter(mContext, viewHolder.list, position,panduanzhi,mList.get(position).getOrderType());
            //设置列数
            final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            viewHolder.rvItemItem.setLayoutManager(manager);
            //防止出现多个区间
            if (viewHolder.rvItemItem.getItemDecorationCount() == 0) {
                viewHolder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
            }
            //把子布局适配器加入父布局
            viewHolder.rvItemItem.setAdapter(viewHolder.mRvAdapter);

            //点击头部
            viewHolder.mdianpu_biaoti.setOnClickListener(new View.OnClickListener() {
                // Opens DingDanXiangQingActivity for the row. The extras depend on the record,
                // checked in this order: refundStates "6", then orderStatus "3", "5", "0" and "4",
                // else a default.
                @Override
                public void onClick(View view) {
                    //复用的ViewHolder取当前位置
                    int position = viewHolder.getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION when the holder has no current
                    // adapter position, for example during a pending layout after a removal. The
                    // click is then dropped rather than indexing mList with -1.
                    if (position == RecyclerView.NO_POSITION) return;
                    //创建一个意图，将其指向另一个Activity
                    if ("6".equals(mList.get(position).getRefundStates())) {
                        // refundStates "6" takes precedence over every order status and is the
                        // only case that sets panduan to "1"; ziti is "".
                        intent = new Intent(mContext, DingDanXiangQingActivity.class);
                        intent.putExtra("orderId", mList.get(position).getOrderId());
                        intent.putExtra("userMoney", mList.get(position).getUserMoney());
                        intent.putExtra("panduan", "1");
                        intent.putExtra("ziti", "");
                        //启动该意图
                        mContext.startActivity(intent);
                    } else if ("3".equals(mList.get(position).getOrderStatus())) {
                        // Status "3" always gets ziti "1", whatever the order type.
                        intent = new Intent(mContext, DingDanXiangQingActivity.class);
                        intent.putExtra("orderId", mList.get(position).getOrderId());
                        intent.putExtra("userMoney", mList.get(position).getUserMoney());
                        intent.putExtra("panduan", "");
                        intent.putExtra("ziti", "1");
                        //启动该意图
                        mContext.startActivity(intent);

                    } else if ("5".equals(mList.get(position).getOrderStatus())) {
                        // Statuses "5", "0" and "4" send ziti "1" only when getOrderType is "1",
                        // otherwise "". Example: status "5", orderType "1" and refundStates "0"
                        // give panduan "" and ziti "1".
                        Log.i("getOrderType----->", mList.get(position).getOrderType());
                        if ("1".equals(mList.get(position).getOrderType())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "1");
                            //启动该意图
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        }
                    } else if ("0".equals(mList.get(position).getOrderStatus())) {
                        // Same extras as the status "5" branch.
                        Log.i("getOrderType----->", mList.get(position).getOrderType());
                        if ("1".equals(mList.get(position).getOrderType())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "1");
                            //启动该意图
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        }
                    } else if ("4".equals(mList.get(position).getOrderStatus())) {
                        // Same extras again, for status "4".
                        Log.i("getOrderType----->", mList.get(position).getOrderType());
                        if ("1".equals(mList.get(position).getOrderType())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "1");
                            //启动该意图
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Statuses "1", "2" and any other value open the detail screen with both
                        // panduan and ziti empty.
                        intent = new Intent(mContext, DingDanXiangQingActivity.class);
                        intent.putExtra("orderId", mList.get(position).getOrderId());
                        intent.putExtra("userMoney", mList.get(position).getUserMoney());
                        intent.putExtra("panduan", "");
                        intent.putExtra("ziti", "");
                        //启动该意图
                        mContext.startActivity(intent);
                    }
                }
            });

            //物流
            viewHolder.chakanwuliu.setOnClickListener(new View.OnClickListener() {
                // Dispatches on the button's current text rather than on the order status, so the
                // labels set in onBindViewHolder are the keys here. Changing a label there means
                // changing its match in this handler too.
                @Override
                public void onClick(View view) {
                    //复用的ViewHolder取当前位置
                    int position = viewHolder.getAdapterPosition();
                    // Same guard as the header listener: a holder without a current position takes
                    // no action.
                    if (position == RecyclerView.NO_POSITION) return;
                    //去支付
                    if ("去支付".equals(viewHolder.chakanwuliu.getText().toString())) {
                        //支付的逻辑
                        DingDanBean dbr = new DingDanBean();
                        // Posts a DingDanBean of type "1" with the order id to the default
                        // EventBus. Any payment handling happens in its subscriber, not in this
                        // adapter.
                        dbr.setType("1");
                        dbr.setOrderId(mList.get(position).getOrderId());
                        EventBus.getDefault().post(dbr);
                    } else if ("查看物流".equals(viewHolder.chakanwuliu.getText().toString())) {
                        // The tracking screen receives only orderId, unlike the detail screen,
                        // which also gets userMoney, panduan and ziti.
                        intent = new Intent(mContext, DingDanZhuiZongActivity.class);
                        intent.putExtra("orderId", mList.get(position).getOrderId());
                        mContext.startActivity(intent);
                    } else if ("查看订单".equals(viewHolder.chakanwuliu.getText().toString())) {
                        // This 查看订单 routing repeats the header listener's checks and extras, so
                        // both entries open the same screen state for a given record. Bind puts
                        // this label on a visible chakanwuliu only for status "3", and
                        // refundStates "6" is still checked first.
                        if ("6".equals(mList.get(position).getRefundStates())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "1");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        } else if ("3".equals(mList.get(position).getOrderStatus())) {
                            // Status "3" gets ziti "1", matching the row's 待自提 state.
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "1");
                            //启动该意图
                            mContext.startActivity(intent);

                        } else if ("5".equals(mList.get(position).getOrderStatus())) {
                            // Same type-dependent choice of ziti as in the header listener.
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else if ("0".equals(mList.get(position).getOrderStatus())) {
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else if ("4".equals(mList.get(position).getOrderStatus())) {
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Default extras: both panduan and ziti are empty.
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            //确认收货、查看订单、查看核销码
            viewHolder.queren.setOnClickListener(new View.OnClickListener() {
                // Handles the three labels queren can carry: 确认收货, 查看订单 and 查看核销码.
                @Override
                public void onClick(View view) {
                    //复用的ViewHolder取当前位置
                    int position = viewHolder.getAdapterPosition();
                    // Same position guard as the other listeners.
                    if (position == RecyclerView.NO_POSITION) return;
                    if ("确认收货".equals(viewHolder.queren.getText())) {
                        //确认收货
                        String url = "https://api.shop.example/gasStation/api/order/getReceivingGoods?orderId=" + mList.get(position).getOrderId();
                        // The URL carries the order id as a query parameter and is logged before
                        // sending.
                        Log.i("确认收货", url);
                        // Sends a GET with no extra parameters (null). The reply is parsed into
                        // service.Bean, a different class from the ui.bean.Bean imported at the
                        // top.
                        HttpHelper.obtain().get(url, null, new HttpCallback<com.example.jiayouzhan.service.Bean>() {
                            @Override
                            public void onSuccess(com.example.jiayouzhan.service.Bean data) {
                                // Only code 200 posts the plain string "1" to the default
                                // EventBus, for any String subscriber to react to. The server
                                // message is toasted in both cases.
                                if (data.code == 200) {
                                    Toast.makeText(mContext, "" + data.message, Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post("1");
                                } else {
                                    Toast.makeText(mContext, "" + data.message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(String message) {
                                // A failed request shows a fixed prefix followed by the failure
                                // message.
                                Toast.makeText(mContext, "请求失败了。。" + message, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if ("查看订单".equals(viewHolder.queren.getText())) {
                        // Same routing and extras as the header listener. Bind gives queren this
                        // label for statuses "1" and "4".
                        if ("6".equals(mList.get(position).getRefundStates())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "1");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        } else if ("3".equals(mList.get(position).getOrderStatus())) {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "1");
                            //启动该意图
                            mContext.startActivity(intent);

                        } else if ("5".equals(mList.get(position).getOrderStatus())) {
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else if ("0".equals(mList.get(position).getOrderStatus())) {
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else if ("4".equals(mList.get(position).getOrderStatus())) {
                            Log.i("getOrderType----->", mList.get(position).getOrderType());
                            if ("1".equals(mList.get(position).getOrderType())) {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "1");
                                //启动该意图
                                mContext.startActivity(intent);
                            } else {
                                intent = new Intent(mContext, DingDanXiangQingActivity.class);
                                intent.putExtra("orderId", mList.get(position).getOrderId());
                                intent.putExtra("userMoney", mList.get(position).getUserMoney());
                                intent.putExtra("panduan", "");
                                intent.putExtra("ziti", "");
                                //启动该意图
                                mContext.startActivity(intent);
                            }
                        } else {
                            intent = new Intent(mContext, DingDanXiangQingActivity.class);
                            intent.putExtra("orderId", mList.get(position).getOrderId());
                            intent.putExtra("userMoney", mList.get(position).getUserMoney());
                            intent.putExtra("panduan", "");
                            intent.putExtra("ziti", "");
                            //启动该意图
                            mContext.startActivity(intent);
                        }
                    } else if ("查看核销码".equals(viewHolder.queren.getText())) {
                        //查看核销码弹窗
                        DingDanBean dbr = new DingDanBean();
                        // For type "2", the order number, not the order id, is stored in the
                        // bean's orderId field, so the subscriber receives getOrderNumber under
                        // that name.
                        dbr.setType("2");
                        dbr.setOrderId(mList.get(position).getOrderNumber());
                        EventBus.getDefault().post(dbr);

                    }
                }
            });
        } else {
            // A reused holder keeps its child adapter, which takes this row's index, status code
            // and order type. Because the option list was already refilled above, the child is
            // told that all of its data changed.
            viewHolder.mRvAdapter.setPosition(position);
            // panduanzhi here is the value just computed for this row, since the field was reset
            // and reassigned earlier in this bind.
            viewHolder.mRvAdapter.setPanduanzhi(panduanzhi);
            viewHolder.mRvAdapter.setOrderType(mList.get(position).getOrderType());
            viewHolder.mRvAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Holds the row's views, its own child adapter and its own option list. The child adapter
     * lives as long as the holder, across every row the holder is reused for.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvItemItem;

        TextView tv_title, dd_zongjia, chakanwuliu, queren, dd_zhuangtai;
        /**
         * Null until the holder's first bind. The null check in bind also decides whether
         * listeners are attached, so they are attached once per holder.
         */
        private AllAdapter mRvAdapter;

        /**
         * Per-holder list passed to AllAdapter when it is created and refilled in place on each
         * bind, so the object handed over stays the same one.
         */
        private List<Bean.DatasBean.Option> list = new ArrayList<>();
        /**
         * The header area whose click opens the detail screen.
         */
        LinearLayout mdianpu_biaoti;



        /**
         * Runs once per holder from onCreateViewHolder. All lookups use ids from item_all_ding.
         */
        ViewHolder(View view) {//和onCreateViewHolder配合使用


            super(view);
            // mt_recyclerview is the nested list that shows the order's options.
            rvItemItem = view.findViewById(R.id.mt_recyclerview);
            tv_title = view.findViewById(R.id.tv_store_names);
            mdianpu_biaoti = view.findViewById(R.id.dianpu_biaoti);
            dd_zongjia = view.findViewById(R.id.dd_zongjia);
            //底部
            chakanwuliu = view.findViewById(R.id.chakanwuliu);
            queren = view.findViewById(R.id.queren);
            dd_zhuangtai = view.findViewById(R.id.dd_zhuangtai);


            // A click on the whole row passes the adapter's entire list, not the tapped item, to the
            // listener.
            view.setOnClickListener(new View.OnClickListener() {
                // Reads the static onItemClickListener at click time, so a listener set after the
                // holder was created still receives clicks.
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        //mlist是数据源
                        onItemClickListener.OnItemClick(v, mList);
                    }
                }
            });
        }
    }

    /**
     * Static, so all AllDingDanAdapter instances share one listener. A later
     * setOnItemClickListener call on any instance replaces it for all of them.
     */
    private static OnItemClickListener onItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // A constant type lets RecyclerView pool every row's holders together.
        return ITEM_TYPE; // 设置条目类型的
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * 创建一个interface，让子布局实现,定义个接口叫OnItemClickListener
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row view and the adapter's whole list, not the tapped item or its
         * position.
         */
        void OnItemClick(View v, List<Bean.DatasBean> data);
    }


    /**
     * 提供set方法，供子布局调用，获得子布局的点击数据（设置监听器）
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Assigns the static field through this, which Java allows, so the effect is class-wide
        // rather than per instance.
        this.onItemClickListener = onItemClickListener;
    }


}
