/*
 * Shows a nullable list of Bean.DatasBean.Option entries in a RecyclerView, one text row per
 * entry, using the item_dian_zhong_fen_lei layout. onCreateViewHolder inflates a row, and its
 * ViewHolder looks up the row's views once. onBindViewHolder then writes the entry's datas field
 * into the cached text view for each position. getItemCount tells RecyclerView how many positions
 * exist.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jiayouzhan.R
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.bean.Bean

class RvvAdapter(    // RecyclerView 加载的数据源
    private val mContext: Context,
    private val mList: List<Bean.DatasBean.Option>?,
    private var mPosition: Int
) :

    RecyclerView.Adapter<RvvAdapter.ViewHolder>() {
     fun setPosition(position: Int) {
        mPosition = position
    }
    /**
     * 第一步: 创建ViewHolder, 加载条目布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        //渲染对应的布局, 后一参数一般传false
        val view = inflater.inflate(R.layout.item_dian_zhong_fen_lei, parent, false)

        return ViewHolder(view)
    }

    /**
     * 第二步: 实现布局中的功能
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        //调用ViewHolder类, 使用其中的控件
        holder.tvOption.text = mList!![position].datas


    }

    /**
     * 第三步: 数据源的长度, 将在列表中循环显示
     */
    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder and its mList!! are never reached
        // while mList is null.
        return mList?.size ?: 0
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    private var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder //view 就是 Item布局
        (view: View) : RecyclerView.ViewHolder(view) {
        // 缓存item布局中的控件
        var tvOption: TextView
        lateinit var item_goods_img: ImageView

        init {
            tvOption = view.findViewById(R.id.tv_name)
            item_goods_img = view.findViewById(R.id.shang_img)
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
