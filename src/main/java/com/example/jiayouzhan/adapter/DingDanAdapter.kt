/*
 * Renders order line items into item_dingdan rows, one row per option in mList. Each row shows the
 * option's name, weight, quantity, parameter text, formatted price and image. onCreateViewHolder
 * inflates a row and its ViewHolder caches the child views, so onBindViewHolder only copies fields
 * in and starts the image load.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jiayouzhan.R
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.bean.Bean
import com.example.jiayouzhan.view.CustomRoundAngleImageView

class DingDanAdapter(
    private val mContext: Context,
    private val mList: List<Bean.DatasBean.Option>?,
    private var mPosition: Int
) : RecyclerView.Adapter<DingDanAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    fun setPosition(position: Int) {
        mPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_dingdan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so binding runs only when mList is non-null.
        holder.tvname.text = mList!![position].name
        holder.tv_num.text = mList[position].weight
        holder.sp_num.text = mList[position].num
        holder.shuliang.text = mList[position].canshu
        // The price is not shown raw; it goes through XiaoShuDianHouXiao.changTVsize, and the
        // value it returns becomes the text.
        val price = XiaoShuDianHouXiao.changTVsize(mList[position].price)
        holder.tv_price.text = price

        // The placeholder shows until the image loads; loads are tied to mContext's lifecycle.
        Glide.with(mContext).load(mList[position].dingimage).placeholder(R.mipmap.zhanweitu)
            .into(holder.iv_image)
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Views are looked up once, when the holder is created, so rebinding a recycled row does not
     * search the layout again.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvname: TextView
        var tv_price: TextView
        var tv_num:TextView
        var sp_num:TextView
        var shuliang:TextView
        var iv_image: CustomRoundAngleImageView

        init {
            tvname = view.findViewById(R.id.tv_name)
            tv_price = view.findViewById(R.id.tv_price)
            tv_num = view.findViewById(R.id.tv_num)
            sp_num = view.findViewById(R.id.sp_num)
            shuliang = view.findViewById(R.id.shuliang)
            iv_image = view.findViewById(com.example.jiayouzhan.R.id.iv_image)
        }
    }

    interface OnItemClickListener {
        fun OnItemClick(view: View?, data: NewsEntity?)
    }
}
