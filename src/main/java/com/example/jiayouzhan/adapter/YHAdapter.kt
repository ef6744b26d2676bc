/*
 * Shows a nullable list of Bean.DatasBean.Option entries as selectable rows from
 * youhao_shaixuan_item_layout, each showing the entry's datas text. Tapping a row records its
 * position through setCurrentIndex, which rebinds every row. The tap then posts a two-string array
 * on the default EventBus, so subscribers to Array<String> receive the chosen datas value and the
 * marker "2". One EvBusDing instance and the panduan field are reused and overwritten on every
 * tap.
 */
package com.example.jiayouzhan.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jiayouzhan.R
import com.example.jiayouzhan.ui.bean.Bean
import com.example.jiayouzhan.ui.bean.EvBusDing

import org.greenrobot.eventbus.EventBus

class YHAdapter(
    // RecyclerView 加载的数据源
    private val mContext: Context,
    internal val mList: List<Bean.DatasBean.Option>?,
    private var mPosition: Int
) : RecyclerView.Adapter<YHAdapter.ViewHolder>() {
     fun setPosition(position: Int) {
        mPosition = position
    }
    private var currentIndex = 0
    /**
     * 第一步: 创建ViewHolder, 加载条目布局
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        //渲染对应的布局, 后一参数一般传false
        val view = inflater.inflate(R.layout.youhao_shaixuan_item_layout, parent, false)
        return ViewHolder(view)
    }


    private var panduan = ""
    var bus = EvBusDing()
    /**
     * Lint flags the click lambda because it captures the bind-time position. Every
     * setCurrentIndex call rebinds all rows, which sets new lambdas with fresh positions.
     */
    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.pingjia_num.text = mList!![position].datas
        holder.bindData(mList[position], position, currentIndex)


        /////点击事件 带入数据到选择商家区间
        holder.itemView.setOnClickListener {
            setCurrentIndex(position)
            bus.tab_id = mList!![position].datas
            panduan="2"
            // The array order is fixed: index 0 holds the selected datas text and index 1 holds
            // the marker. For example, tapping a row whose datas is "A" posts ["A", "2"].
            val ss = arrayOf<String>(bus.tab_id, panduan)
            EventBus.getDefault().post(ss)
        }



    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
        // notifyDataSetChanged rebinds all rows, so each bindData call receives the new
        // currentIndex; tapping row 3 sets it to 3 and rebinds row 0 through the last row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows, so the !! reads in onBindViewHolder never run on null.
        return mList?.size ?: 0
    }

    internal var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder //view 就是 Item布局
        (view: View) : RecyclerView.ViewHolder(view) {
        // 缓存item布局中的控件
        var pingjia_num: TextView
        var pj_bj: LinearLayout

        fun bindData(imgEntity: Bean.DatasBean.Option, position: Int, currentIndex: Int) {

        }





        init {
            pingjia_num = view.findViewById(R.id.pingjia_num)
            pj_bj = view.findViewById(R.id.pj_bj)
            itemView.setOnClickListener { view ->
                onItemClickListener?.OnItemClick(view, mList!![layoutPosition])
            }
        }

    }


    /**
     * 提供给外面,调用的点击事件接口
     */
    interface OnItemClickListener {
        //数据源给用户目的是知道点击了哪个Item,要用户什么数据，要看用户！
        fun OnItemClick(view: View, data: Bean.DatasBean.Option)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }



}
