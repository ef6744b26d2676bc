/*
 * Drives a two-level cart list, stations as groups and their commodities as children, and also
 * runs the host screen's footer views passed to the long constructor: select-all row, total label,
 * order, delete and favorite buttons. Selection lives on the data beans; each tap flips flags and
 * calls notifyDataSetChanged, and each group bind recomputes the shop flag, the select-all state
 * and the total from those flags. The order button gathers selected items, rejects mixed store or
 * delivery types, requests an order and opens DingDanQueRenActivity with the reply. Quantity,
 * delete and favorite actions go to listeners set by the host.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.DingDanQueRenActivity;
import com.example.jiayouzhan.ui.bean.ShoppingCarDataBean;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShoppingCarAdapter extends BaseExpandableListAdapter {

    /**
     * Groups shown by the list; stays null until setData or getMyLiveList runs, and each
     * getGroupView walks all of it, not just its own group.
     */
    private List<ShoppingCarDataBean.DatasBean> data;
    /**
     * Select-all state, rebuilt on each group bind from the item flags and toggled by the
     * select-all row.
     */
    private boolean              isSelectAll = false;
    private Context context;
    private OnDeleteListener mDeleteListener;
    private OnShouChangListener mShouChangListener;
    private OnChangeCountListener mChangeCountListener;

    /**
     * Footer views owned by the host layout; they are rebound with fresh listeners on every
     * getGroupView call.
     */
    private LinearLayout llSelectAll;
    private ImageView ivSelectAll;
    private TextView btnOrder;
    private TextView btnAddshoucang;
    private TextView btnDelete;
    private RelativeLayout rlTotalPrice;
    private TextView tvTotalPrice;
    /**
     * Running sum of quantity times price over selected items, reset to zero on each group bind.
     */
    private double   total_price;
    /**
     * Overwritten on every child bind, so they hold the values of the most recently bound child.
     */
    String goods_id;
    String dispatchingType;
    String gid;
    public ShoppingCarAdapter(Context context) {
    }


    public ShoppingCarAdapter(Context context,LinearLayout llSelectAll ,
                              ImageView ivSelectAll , TextView btnOrder ,
                              TextView btnDelete,TextView btnAddshoucang,
                              RelativeLayout rlTotalPrice,
                              TextView tvTotalPrice){
        // All footer views must be non-null, since getGroupView uses them without checks.
        this.context=context;
        this.llSelectAll=llSelectAll;
        this.ivSelectAll=ivSelectAll;
        this.btnOrder=btnOrder;
        this.btnAddshoucang=btnAddshoucang;
        this.btnDelete=btnDelete;
        this.rlTotalPrice=rlTotalPrice;
        this.tvTotalPrice=tvTotalPrice;
    }

    /**
     * Creates an empty list on first call and returns the adapter's own list, so a caller adding
     * to it changes what the adapter shows after the next notify.
     */
    public List<ShoppingCarDataBean.DatasBean> getMyLiveList() {
        if (data == null)
            data = new ArrayList<ShoppingCarDataBean.DatasBean>();
        return data;
    }

    /**
     * Replaces the list by reference and redraws; the caller's later edits to that list show up
     * too.
     */
    public  void setData(List<ShoppingCarDataBean.DatasBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Assumes data is set and the group exists; only a null commodity list is read as zero
        // children.
        if (data.get(groupPosition).getCommodityList() != null && data.get(groupPosition).getCommodityList().size() > 0) {
            return data.get(groupPosition).getCommodityList().size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getCommodityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final ShoppingCarDataBean.DatasBean datasBean = data.get(groupPosition);
        String store_id = datasBean.getStore_id();
        String id = datasBean.getId();
        String isDirectly = datasBean.getIsDirectly();

        String gas_name = datasBean.getGas_name();
        String gas_price = datasBean.getGas_price();
        Glide.with(context)
                .load(gas_price)
                .placeholder(R.mipmap.zhanweitu)
                .into(holder.shop_img);

        if (gas_name != null) {
            holder.tvStoreName.setText(gas_name);
        } else {
            holder.tvStoreName.setText("");
        }

        // "1" is shown as franchised and "2" as self-operated; any other value leaves the reused
        // view's old text.
        if ("1".equals(isDirectly)) {
            holder.ziying_jiameng.setText("加盟");
        } else if ("2".equals(isDirectly)) {
            holder.ziying_jiameng.setText("自营");
        }

        // Marks the shop selected only when all its items are selected: each selected item sets
        // true, the first unselected one sets false and stops. An empty list leaves the flag as it
        // was.
        for(int k=0;k<datasBean.getCommodityList().size();k++){
            if(!datasBean.getCommodityList().get(k).isSelect()){
                datasBean.setIsSelect_shop(false);
                break;
            }
        datasBean.setIsSelect_shop(true);
            }

        // Captured so the click below toggles from the state shown at bind time.
        final boolean isSelect_shop = datasBean.getIsSelect_shop();
        if(isSelect_shop){
            holder.ivSelect.setImageResource(R.drawable.xuanze_xuanzhong);
        }else{
            holder.ivSelect.setImageResource(R.drawable.weixuanze);
        }

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the shop pushes the same new value onto every item, so a shop shown as
                // selected clears all its items.
                datasBean.setIsSelect_shop(!isSelect_shop);
                Iterable<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = datasBean.getCommodityList();
                Iterator<ShoppingCarDataBean.DatasBean.GoodsBean> iterator = commodityList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().setSelect(!isSelect_shop);
                }
                notifyDataSetChanged();

            }
        });

        //全选，获取所有数据挨个遍历看是否被选中
        loop:
        for (int g = 0; g < data.size(); g++) {
            List<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = data.get(g).getCommodityList();
            for (int h = 0; h < commodityList.size(); h++) {
                if (!commodityList.get(h).isSelect()) {
                    isSelectAll = false;
                    break loop;
                }else{
                    isSelectAll=true;
                }
            }
        }
        // If every group's list is empty the loop above assigns nothing and the previous state is
        // kept.
        if(isSelectAll){
            ivSelectAll.setBackgroundResource(R.drawable.xuanze_xuanzhong);
        }else{
            ivSelectAll.setBackgroundResource(R.drawable.weixuanze);
        }
        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets or clears the flag of every item in every group; the next bind then derives
                // shop flags and isSelectAll from them.
                isSelectAll=!isSelectAll;
                if(isSelectAll){
                    for(int p=0;p<data.size();p++){
                        List<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = data.get(p).getCommodityList();
                        for(int q=0;q<commodityList.size();q++){
                            commodityList.get(q).setSelect(true);
                        }
                    }
                }else{
                    for(int p=0;p<data.size();p++){
                        List<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = data.get(p).getCommodityList();
                        for(int q=0;q<commodityList.size();q++){
                            commodityList.get(q).setSelect(false);
                        }
                    }
                }

                notifyDataSetChanged();
            }
        });
        //总金额结算
        total_price = 0;
        // Shown when nothing is selected; otherwise overwritten after each selected item is added.
        // Example: 2 at "12.5" and 1 at "3" gives 28, shown as ¥28.00.
        tvTotalPrice.setText("\u00a50.00");
        for(int a=0;a<data.size();a++){
            List<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = data.get(a).getCommodityList();
            for(int b=0;b<commodityList.size();b++){
                ShoppingCarDataBean.DatasBean.GoodsBean goodsBean = commodityList.get(b);
                if(goodsBean.isSelect()){
                    String commodityNumber = goodsBean.getCommodityNumber();
                    String commodityPrice = goodsBean.getCommodityPrice();
                    // Both values are parsed as doubles, so a null or non-numeric quantity or
                    // price throws here.
                    double goods_num = Double.parseDouble(commodityNumber);
                    double goods_price = Double.parseDouble(commodityPrice);
                    total_price+=goods_num*goods_price;
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvTotalPrice.setText("\u00a5"+df.format(total_price));
                }
            }
        }

        //确定订单
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beans only serves the empty check; the two string lists keep the store type and
                // delivery type of each selected item in the same order.
                List<ShoppingCarDataBean.DatasBean.GoodsBean> Beans=new ArrayList<>();
                List<String > datasBeans=new ArrayList<>();
                List<String > goodsBeans=new ArrayList<>();
                String s = "";
                for(int w=0;w<data.size();w++){
                    List<ShoppingCarDataBean.DatasBean.GoodsBean> commodityList = data.get(w).getCommodityList();
                    for(int x=0;x<commodityList.size();x++){
                        ShoppingCarDataBean.DatasBean.GoodsBean goodsBean = commodityList.get(x);
                        if(goodsBean.isSelect()){
                            Beans.add(goodsBean);
                            String id1 = goodsBean.getId();
                            // Builds the cart id list joined by "/": ids 7 and 9 give "7/9/", and
                            // the trailing slash is cut below to "7/9".
                            s=s+id1+"/";
                            String dispatchingType1 = goodsBean.getDispatchingType();
                            goodsBeans.add(dispatchingType1);
                            String isDirectly = data.get(w).getIsDirectly();
                            datasBeans.add(isDirectly);
                        }
                    }
                }
                if(Beans.size()>0){
                    // The token comes from the private "TestXML" preferences and defaults to empty
                    // when absent.
                    SharedPreferences  teacher01 = context.getSharedPreferences("TestXML", 0);
                    String token = teacher01.getString("token","");
                    if("".equals(s)){

                    }else{
                    s=s.substring(0,s.length()-1);
                    }

            // One order cannot mix isDirectly "1" and "2".
            if( datasBeans.contains("1") && datasBeans.contains("2")){
                Toast.makeText(context,"您当前选择的商品包含自营和加盟两种类型，请重新选择",Toast.LENGTH_LONG).show();
                    }else{
                // The next two loops leave finalDire equal to the first entry when it is "1" or
                // "2", else null: a first entry of "2" stops the first loop at once and the second
                // assigns "2".
                String finalDire = null;
                for (int y = 0; y < datasBeans.size(); y++) {
                    String s1=datasBeans.get(y);
                    String s2="1";
                    if(!s2.equals(s1)){
                    System.out.println("不全为加盟");
                        break;
                    }
                    finalDire = s2;
                }
                for (int y = 0; y < datasBeans.size(); y++) {
                String s1=datasBeans.get(y);

                    String t2="2";
                    if(!t2.equals(s1)){
                    System.out.println("不全为自营");
                        break;
                    }
                    finalDire = t2;
                }
                // Items marked pickup "1" and mail "2" cannot share an order; "3" allows either.
                if(goodsBeans.contains("1") && goodsBeans.contains("2")){
                    Toast.makeText(context,"您当前选择的商品包含自提和邮寄两种类型，请重新选择",Toast.LENGTH_LONG).show();
                }else{
                    // The three loops leave allType equal to the first entry when it is "3", "2"
                    // or "1", else null, as only the loop matching that entry assigns before its
                    // break.
                    String finalType = "1";
                    String allType = null;
                    for (int x = 0; x < goodsBeans.size(); x++) {
                        String s1=goodsBeans.get(x);
                        String t1="3";
                        if(!t1.equals(s1)){
                            System.out.println("不全为3");
                            break;
                        }
                        allType = t1;
                    }
                    for (int x = 0; x < goodsBeans.size(); x++) {
                        String s1=goodsBeans.get(x);
                        String t2="2";
                        if(!t2.equals(s1)){
                            System.out.println("不全为2");
                            break;
                        }
                        allType = t2;
                    }
                    for (int x = 0; x < goodsBeans.size(); x++) {
                        String s1=goodsBeans.get(x);
                        String t3="1";
                        if(!t3.equals(s1)){
                            System.out.println("不全为1");
                            break;
                        }
                        allType = t3;
                    }

                    // Picks the delivery type sent on: [3,2] gives "2", [3,1] keeps the default
                    // "1", [3,3] and [2,2] take allType, "3" and "2".
                    if( goodsBeans.contains("3") && goodsBeans.contains("2")){
                        finalType="2";
                    }else if(!goodsBeans.contains("3") || !goodsBeans.contains("1")){
                        finalType=allType;
                    }
                    final String finalType1 = finalType;
                    final String finalDire1 = finalDire;
                    // Sends the joined cart ids and token as query parameters of a GET request.
                    String url = "https://app.fuel-shop.example/gasStation/api/order/shopCartOrder?token="+token+"&shopCartId="+s;

                    Log.i("购物车确认订单","shopCartId="+s);
                    HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean response) {
                            // Only code 200 proceeds: the result is re-serialized to JSON and
                            // passed with the chosen delivery and store types to the confirmation
                            // screen; any other code shows the server message.
                            if(response.getCode()==200) {
                                Gson gson = new Gson();
                                String results = gson.toJson(response.result);
                                Intent intent = new Intent();
                                intent.setClass(context,DingDanQueRenActivity.class);
                                intent.putExtra("weather",results);
                                intent.putExtra("dispatchingType", finalType1);
                                intent.putExtra("finalDire", finalDire1);
                                context.startActivity(intent);
                            }else{
                                Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            Toast.makeText(context, "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                        }

                    }
                }else{
                Toast.makeText(context,"请选择要购买的商品",Toast.LENGTH_LONG).show();
            }
     }

                });



        //删除按钮
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is left to the host; with no listener set the tap does nothing.
                if(mDeleteListener!=null){
                    mDeleteListener.onDelete();
                }
            }
        });

        //收藏按钮
        btnAddshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShouChangListener!=null){
                    mShouChangListener.onShouChang();
                }
            }
        });


        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
       final ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final ShoppingCarDataBean.DatasBean datasBean = data.get(groupPosition);
        String store_id = datasBean.getStore_id();
        String gas_name = datasBean.getGas_name();
        boolean isSelect_shop = datasBean.getIsSelect_shop();

        final ShoppingCarDataBean.DatasBean.GoodsBean goodsBean = datasBean.getCommodityList().get(childPosition);
        String commodityPictrue = goodsBean.getCommodityPictrue();
        String specName = goodsBean.getSpecName();
        goods_id = goodsBean.getId();
         dispatchingType = goodsBean.getDispatchingType();
        String commodityName = goodsBean.getCommodityName();
        String pointPrice = goodsBean.getPointPrice();
        String commodityPrice = goodsBean.getCommodityPrice();
       final String goods_num =goodsBean.getCommodityNumber();

        // Captured at bind time; both select handlers flip from this value.
        final boolean isSelect = goodsBean.isSelect();
        if (commodityName != null) {
            holder.tvName.setText(commodityName);
        } else {
            holder.tvName.setText("");
        }

        Glide.with(context)
                .load(commodityPictrue)
                .placeholder(R.mipmap.zhanweitu)
                .into(holder.ivPhoto);

            if (specName != null) {
                holder.sp_canshu.setText(specName);
            } else {
                holder.sp_canshu.setText("");
            }
        // Maps delivery codes to pickup, mail, or both for "3"; any other value keeps the reused
        // view's old text.
        if ("1".equals(dispatchingType)){
            holder.peisong.setText("自提");
        }else if ("2".equals(dispatchingType)){
            holder.peisong.setText("邮寄");
        }
        if ("3".equals(dispatchingType)){
            holder.peisong.setText("自提/邮寄");
        }
            if (pointPrice != null) {
                holder.jifendi.setText(pointPrice);
            } else {
                holder.jifendi.setText("");
            }
            if (commodityPrice != null) {
                holder.tvPriceValue.setText(commodityPrice);
            } else {
                holder.tvPriceValue.setText("");
            }
            if (goods_num!= null) {
                holder.tvEditBuyNumber.setText(goods_num);
            } else {
                holder.tvEditBuyNumber.setText("");
            }

        if(isSelect){
            holder.ivSelect.setImageResource(R.drawable.xuanze_xuanzhong);
        }else{
            holder.ivSelect.setImageResource(R.drawable.weixuanze);
        }

        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Clearing an item also clears its shop flag; selecting one does not set it,
                   // since the next group bind derives it from all items.
                   goodsBean.setSelect(!isSelect);
                   if(isSelect) {
                       datasBean.setIsSelect_shop(false);
                   }
                notifyDataSetChanged();
            }
        });

        holder.top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsBean.setSelect(!isSelect);
                if(isSelect) {
                    datasBean.setIsSelect_shop(false);
                }
                notifyDataSetChanged();
            }
        });

        //加按钮
        holder.ivEditAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the bean's count, then shows and reports the bind-time count plus one:
                // "3" becomes "4" on both. Integer.valueOf throws on a non-integer count.
                Integer a1 = Integer.valueOf(goodsBean.getCommodityNumber());
                a1=a1+1;
                goodsBean.setCommodityNumber(a1+"");
                notifyDataSetChanged();
                Integer add = Integer.valueOf(goods_num);
                 add=add+1;
                String add_num = add + "";
                holder.tvEditBuyNumber.setText(add_num);

                // The host receives the cart id and the new count as text and decides how to
                // persist it.
                if(mChangeCountListener!=null){
                    mChangeCountListener.onChangeCount(goodsBean.getId(),holder.tvEditBuyNumber.getText().toString()
                    );
                }
            }
        });

        //减按钮
        holder.ivEditSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer a1 = Integer.valueOf(goodsBean.getCommodityNumber());
                // Counts stop at 1: below that only a toast appears and neither the bean nor the
                // listener is touched.
                if(a1>1){
                    a1=a1-1;
                    goodsBean.setCommodityNumber(a1+"");
                    Integer sub = Integer.valueOf(goods_num);

                    sub=sub-1;
                    String sub_num = sub + "";

                    holder.tvEditBuyNumber.setText(sub_num);

                    if(mChangeCountListener!=null){
                        mChangeCountListener.onChangeCount(goodsBean.getId(),holder.tvEditBuyNumber.getText().toString());
                    }
                }else{
                    Toast.makeText(context,"商品不能再减少了",Toast.LENGTH_LONG).show();
                }
                // Redraws in both branches so the footer total follows the new count.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class GroupViewHolder {
        public TextView tvStoreName;
        ImageView     ivSelect;
        public CustomRoundAngleImageView shop_img;
        public TextView ziying_jiameng;
        LinearLayout ll;

        /**
         * ButterKnife runs first, and each field is then assigned by id lookup.
         */
        GroupViewHolder(View view) {
            ButterKnife.inject(this, view);
            tvStoreName = view.findViewById(R.id.tv_store_name);
            ivSelect = view.findViewById(R.id.iv_select);
            shop_img  = view.findViewById(R.id.shop_img);
            ziying_jiameng = view.findViewById(R.id.ziying_jiameng);
            ll  = view.findViewById(R.id.ll);
        }
    }
    static class ChildViewHolder {
        ImageView     ivSelect;
        ImageView     ivPhoto;
        TextView  tvName;
        TextView  tvPriceKey;
        TextView  tvPriceValue;
        ImageView     ivEditSubtract;
        TextView  tvEditBuyNumber;
        ImageView     ivEditAdd;
        TextView  sp_canshu;
        TextView  jifendi;
        TextView  peisong;

        LinearLayout top_layout;

        ChildViewHolder(View view) {
            ButterKnife.inject(this, view);
            ivSelect = view.findViewById(R.id.iv_select);
            ivPhoto = view.findViewById(R.id.iv_photo);
            tvName = view.findViewById(R.id.tv_name);
            tvPriceValue = view.findViewById(R.id.tv_price_value);
            ivEditSubtract = view.findViewById(R.id.iv_edit_subtract);
            tvEditBuyNumber = view.findViewById(R.id.tv_edit_buy_number);
            ivEditAdd = view.findViewById(R.id.iv_edit_add);
            sp_canshu = view.findViewById(R.id.sp_canshu);
            jifendi = view.findViewById(R.id.jifendi);
            peisong = view.findViewById(R.id.peisong);
            top_layout = view.findViewById(R.id.top_layout);

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows handle their own clicks, so the list's child selection is turned off.
        return false;
    }

    //接口回调-----
    public interface OnDeleteListener{
        void onDelete();
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.mDeleteListener=listener;
    }

    public interface OnShouChangListener{
        void onShouChang();
    }

    public void setOnShouChangListener(OnShouChangListener shouChangListener){
        this.mShouChangListener=shouChangListener;
    }

    //数量加减的回调----
    public interface OnChangeCountListener{
        /**
         * Receives the cart item id and the new quantity as text.
         */
        void onChangeCount(String cartId,String count);
    }
    public void setOnChangeCountListener(OnChangeCountListener changeCountListener){
        this.mChangeCountListener=changeCountListener;
    }

}
