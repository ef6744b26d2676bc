/*
 * Lists product entries from a nullable list of Bean.DatasBean.Option in a RecyclerView. Each row
 * shows a name, a quantity and a price string built by XiaoShuDianHouXiao.changTVsize. Rows come
 * from item_shangpin, and the ViewHolder looks up its five views once; onBindViewHolder fills them
 * for each position. Two text views in each row act as buttons: one opens ShenQingTuiKuanActivity
 * and the other opens TuiHuoWuLiuActivity, both started through the Context given at construction.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jiayouzhan.R
import com.example.jiayouzhan.custom.XiaoShuDianHouXiao
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.activity.ShenQingTuiKuanActivity
import com.example.jiayouzhan.ui.activity.TuiHuoWuLiuActivity
import com.example.jiayouzhan.ui.bean.Bean

class ShanPinAdapter(
    // RecyclerView 加载的数据源
    private val mContext: Context,
    private val mList: List<Bean.DatasBean.Option>?,
    private var mPosition: Int
) :

    RecyclerView.Adapter<ShanPinAdapter.ViewHolder>() {
    fun setPosition(position: Int) {
        mPosition = position
    }

    /**
     * 第一步: 创建ViewHolder, 加载条目布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        //渲染对应的布局, 后一参数一般传false
        val view = inflater.inflate(R.layout.item_shangpin, parent, false)


        return ViewHolder(view)
    }

    /**
     * 第二步: 实现布局中的功能
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //调用ViewHolder类, 使用其中的控件
        holder.tvname.text = mList!![position].name
        holder.tv_num.text = mList!![position].num//数量
        val sp_price = mList!![position].price
        // The raw price goes through changTVsize, and the returned value, not the raw price, is
        // what the price view shows.
        val string =
            XiaoShuDianHouXiao.changTVsize(
                sp_price
            )
        //改变价格
        holder.tv_price.text = string
        // Listeners are set again on every bind because holders are recycled; each new lambda
        // replaces the one the row had at its previous position.
        holder.sp_tuikuan.setOnClickListener {
            val intent = Intent()
            // The intent carries no extras, so the opened screen gets no information about which
            // product was tapped.
            intent.setClass(mContext, ShenQingTuiKuanActivity::class.java)
            mContext.startActivity(intent)
        }
        holder.sp_fenxiang.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, TuiHuoWuLiuActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    /**
     * 第三步: 数据源的长度, 将在列表中循环显示
     */
    override fun getItemCount(): Int {
        // A null list gives zero rows, which keeps the !! reads in onBindViewHolder from running
        // on null.
        return mList?.size ?: 0
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * ViewHolder 加载的每个Item类, 也就是把Item布局中的组件与代码中的进行绑定
     */
    inner class ViewHolder //view 就是 Item布局
        (view: View) : RecyclerView.ViewHolder(view) {
        // 缓存item布局中的控件
        var tvname: TextView
        var tv_price: TextView
        var tv_num: TextView
        var sp_tuikuan: TextView
        var sp_fenxiang: TextView

        init {
            tvname = view.findViewById(R.id.tv_name)
            tv_price = view.findViewById(R.id.tv_price)
            tv_num = view.findViewById(R.id.tv_num)
            sp_tuikuan = view.findViewById(R.id.sp_tuikuan)
            sp_fenxiang = view.findViewById(R.id.sp_fenxiang)
        }


    }

    /**
     * 提供给外面,调用的点击事件接口
     */
    interface OnItemClickListener {
        //数据源给用户目的是知道点击了哪个Item,要用户什么数据，要看用户！
        fun OnItemClick(view: View, data: NewsEntity)
    }


}
