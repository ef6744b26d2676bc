/*
 * Shows each Bean.DatasBean.Option in mList as an item_all row with name, canshu, price, num and a
 * Glide-loaded dingimage, and opens DingDanXiangQingActivity when a row is tapped. The public vars
 * panduanzhi and OrderType are read when the tap happens, not when the row is bound. Together they
 * choose the panduan and ziti extras sent with the row's orderIds, so changing them after binding
 * changes what later taps send. getItemCount treats a null list as empty, which keeps
 * onBindViewHolder from reaching the mList!! reads.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.jiayouzhan.R
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity
import com.example.jiayouzhan.ui.bean.Bean
import com.example.jiayouzhan.view.CustomRoundAngleImageView

class AllAdapter(private val mContext: Context,
                 private val mList: List<Bean.DatasBean.Option>?,
                 private var mPosition : Int?,var panduanzhi: String?,var OrderType: String?
) : RecyclerView.Adapter<AllAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    fun setPosition(position: Int) {
        mPosition = position
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun OnItemClick(view: View, data: NewsEntity)
    }

    //创建viewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all, parent, false)
        return ViewHolder(view)
    }

    //绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //赋值
        holder.tvname.text = mList!!.get(position).name
        holder.tv_canshu.text = mList!!.get(position).canshu
        holder.tv_price.text = mList!!.get(position).price
        // The one num field fills two views, shuliang and shuliang_tow.
        holder.shuliang.text = mList!!.get(position).num
        holder.shuliang_tow.text = mList!!.get(position).num
        // The zhanweitu placeholder shows until dingimage loads, and the request is tied to
        // mContext through Glide.with.
        Glide.with(mContext)
                .load(mList!!.get(position).dingimage)
                .placeholder(R.mipmap.zhanweitu)
                .into(holder.iv_image)

        // This replaces the plain price set above, so the shown price is whatever
        // XiaoShuDianHouXiao.changTVsize returns for it.
        var string = XiaoShuDianHouXiao.changTVsize(mList!!.get(position).price)
        holder.tv_price.text = string

        //点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            // The listener keeps the position passed to this bind call, and each rebind of the
            // holder sets a new listener over the old one.
            override fun onClick(view: View?) {
                // Extras by panduanzhi: "" sends ziti "", and "2" sends ziti "1". "3" and "0" send
                // ziti "1" only when OrderType is "1"; for example, panduanzhi "0" with OrderType
                // "2" sends ziti "". Both panduan and ziti are always sent.
                if ("" == panduanzhi) {
                    var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                    intent.putExtra("orderId", mList!!.get(position).orderIds);
                    intent.putExtra("panduan","")
                    intent.putExtra("ziti","")
                    mContext.startActivity(intent)
                }else if("2" == panduanzhi){
                    var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                    intent.putExtra("orderId", mList!!.get(position).orderIds);
                    intent.putExtra("panduan","")
                    intent.putExtra("ziti","1")
                    mContext.startActivity(intent)
                }else if("3" == panduanzhi){
                    // OrderType is logged under a fixed tag before the ziti choice.
                    Log.i("OrderType--------->",OrderType)
                    // Only OrderType "1" gives ziti "1"; any other value, null included, gives an
                    // empty ziti.
                    if("1" == OrderType){
                        var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                        intent.putExtra("orderId", mList!!.get(position).orderIds);
                        intent.putExtra("panduan","")
                        intent.putExtra("ziti","1")
                        mContext.startActivity(intent)
                    }else{
                        var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                        intent.putExtra("orderId", mList!!.get(position).orderIds);
                        intent.putExtra("panduan","")
                        intent.putExtra("ziti","")
                        mContext.startActivity(intent)
                    }
                }else if ("0" == panduanzhi){
                    Log.i("OrderType--------->",OrderType)
                    if("1" == OrderType){
                        var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                        intent.putExtra("orderId", mList!!.get(position).orderIds);
                        intent.putExtra("panduan","")
                        intent.putExtra("ziti","1")
                        mContext.startActivity(intent)
                    }else{
                        var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                        intent.putExtra("orderId", mList!!.get(position).orderIds);
                        intent.putExtra("panduan","")
                        intent.putExtra("ziti","")
                        mContext.startActivity(intent)
                    }
                }else{
                    // Any other panduanzhi, null included, falls here, and this is the only path
                    // that sends panduan "1".
                    var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                    intent.putExtra("orderId", mList!!.get(position).orderIds);
                    intent.putExtra("panduan","1")
                    intent.putExtra("ziti","")
                    mContext.startActivity(intent)
                }
            }
        })

    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * Each view is looked up once when the holder is created, so every id used here must exist in
     * item_all.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvname: TextView = view.findViewById(R.id.tv_name)
        var tv_price: TextView = view.findViewById(R.id.tv_price)
        var tv_canshu: TextView = view.findViewById(R.id.tv_canshu)
        var shuliang: TextView = view.findViewById(R.id.shuliang)
        var shuliang_tow: TextView = view.findViewById(R.id.shuliang_tow)
        var dd_shangpin: RelativeLayout = view.findViewById(R.id.dd_shangpin)
        var iv_image: CustomRoundAngleImageView = view.findViewById(R.id.iv_image);
    }

}
