/*
 * Shows review images as rounded thumbnails from item_image. Tapping one opens XPopup's
 * full-screen viewer over the whole list, starting at the tapped image. The viewer loads pictures
 * through ImageLoader, and a listener moves its source view to whichever thumbnail matches the
 * current page.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jiayouzhan.R
import com.example.jiayouzhan.entity.NewsEntity
import com.example.jiayouzhan.ui.bean.PJBean
import com.example.jiayouzhan.view.CustomRoundAngleImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

class PJTPAdapter(
    private val mContext: Context,
    private val mList: List<PJBean.DatasBean.Option>?,
    private var mPosition: Int
) : RecyclerView.Adapter<PJTPAdapter.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null

    fun setPosition(position: Int) {
        mPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // getItemCount reports 0 for a null list, so binding runs only with a non-null mList.
        Glide.with(mContext).load(mList!![position].image).placeholder(R.mipmap.zhanweitu)
            .into(holder.sp_image)

        // The listener captures the bound position and the list, so the viewer opens on this row's
        // image. For example, tapping row 2 of 5 opens page 2 of the five image URLs.
        holder.sp_image.setOnClickListener {
            XPopup.Builder(holder.itemView.context)
                .asImageViewer(
                    holder.sp_image,
                    position,mList.map { it.image },
                    object : OnSrcViewUpdateListener {
                        // When the viewer pages, the source view becomes the thumbnail of the item at
                        // that adapter position, if it is laid out, so the closing animation returns to it.
                        override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
                            // The position here is the viewer's page index, which hides the bound
                            // one. itemView.parent is the RecyclerView only while the row is
                            // attached; otherwise the safe casts give null and the source view
                            // stays unchanged.
                            val vh = (holder.itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(position) as? ViewHolder
                            if (vh != null) popupView.updateSrcView(vh.sp_image)
                        }
                    },
                    ImageLoader()
                )
                .show()
        }
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var sp_image: CustomRoundAngleImageView

        init {
            // The image view is found once per holder and reused on every bind.
            sp_image = view.findViewById(com.example.jiayouzhan.R.id.sp_image)
        }
    }

    interface OnItemClickListener {
        fun OnItemClick(view: View?, data: NewsEntity?)
    }
}
