/*
 * Shows each Bean.DatasBean.Option in mList as an item_all_jifen row with canshu, name, jifen and
 * num, and no image or price. The tap handler is set once per holder, in ViewHolder.init, on the
 * dd_shangpin layout rather than the whole row. It starts DingDanXiangQingActivity with no extras,
 * unlike AllAdapter, which sends orderId, panduan and ziti. A null list counts as zero items.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jiayouzhan.R
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.activity.DingDanXiangQingActivity
import com.example.jiayouzhan.ui.bean.Bean

class AllJiFenAdapter (private val mContext: Context,
                       private val mList: List<Bean.DatasBean.Option>?,
                       private var mPosition : Int
) : RecyclerView.Adapter<AllJiFenAdapter.ViewHolder>() {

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
        // The inflated row is not attached here; the RecyclerView adds it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_all_jifen, parent, false)
        return ViewHolder(view)
    }

    //绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        //赋值
        holder.tv_canshu.text = mList!!.get(position).canshu
        // The fields are shown as given, with no formatting step for jifen or num.
        holder.tv_name.text = mList!!.get(position).name
        holder.jifen.text = mList!!.get(position).jifen
        holder.shuliang.text = mList!!.get(position).num
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_canshu: TextView = view.findViewById(R.id.tv_canshu)
        var tv_name: TextView = view.findViewById(R.id.tv_name)
        var jifen: TextView = view.findViewById(R.id.jifen)
        var shuliang: TextView = view.findViewById(R.id.shuliang)
        var dd_shangpin: RelativeLayout = view.findViewById(R.id.dd_shangpin)
        /**
         * The listener is set once per holder, so it does not depend on the bound position and
         * stays in place across rebinds.
         */
        init {
            dd_shangpin.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // No orderId or other extra is put on this intent.
                    var intent = Intent(mContext, DingDanXiangQingActivity::class.java)
                    mContext.startActivity(intent)
                }
            })
        }
    }

}
