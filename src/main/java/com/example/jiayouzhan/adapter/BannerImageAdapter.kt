/*
 * Supplies banner pages that each show one image loaded by Glide and react to a tap in one of two
 * ways. For type "1", a tap fetches activity data over HTTP and opens an announcement detail
 * screen with its title, content and send time. For type "2", a tap opens a product detail screen
 * with the item's id. onCreateHolder builds a bare full-size ImageView for each page, and
 * onBindView loads the image and installs the tap handler. The single type string decides the
 * branch for every page, and any other value leaves taps doing nothing.
 */
package com.example.jiayouzhan.adapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jiayouzhan.R
import com.example.jiayouzhan.service.Bean
import com.example.jiayouzhan.service.HttpCallback
import com.example.jiayouzhan.service.HttpHelper
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity
import com.example.jiayouzhan.ui.activity.ShangPinXiangQingActivity
import com.example.jiayouzhan.ui.bean.BannerBean
import com.google.gson.Gson
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import org.json.JSONException
import org.json.JSONObject

class BannerImageAdapter(
    private val mContext: Context?,
    imageUrls: List<BannerBean>,
    var type: String
) :
    BannerAdapter<BannerBean, BannerImageAdapter.ImageHolder>(imageUrls) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // A null parent throws here; the page's own context is used for the view, while navigation
        // uses mContext.
        val context = parent!!.context
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Rounding is applied only on API 21 and above, and with a radius of 0f, so corners stay
        // square.
        if (Build.VERSION.SDK_INT >= 21) {
            BannerUtils.setBannerRound(imageView as View, 0f)
        }
        return ImageHolder(imageView as View)
    }

    override fun onBindView(
        holder: ImageHolder?,
        data: BannerBean?,
        position: Int,
        size: Int
    ) {
        // A null data item throws here, before any image or listener is set.
        Glide.with(holder!!.itemView)
            .load(data!!.imageUrl)
            .placeholder(R.mipmap.zhanweitu)
            .into(holder.imageView)
        // type is read when the tap happens, not when the page is bound, so reassigning it changes
        // the behaviour of pages already on screen.
        holder.itemView.setOnClickListener {
            if ("1" == type){
                // imageId is appended as-is, with no URL encoding.
                var url = "https://api.example/gasStation/api/gasenter/activityJump?activityId=" + data.imageId
                Log.i("加油站首页轮播图跳转到活动详情",url)
                HttpHelper.obtain()
                    .get(url,null,object : HttpCallback<Bean>() {
                        override fun onSuccess(expressBean: Bean) {
                            val bean = expressBean
                            // Navigation happens only for code 200; any other code shows the
                            // server message in a toast.
                            if (bean.code == 200) {
                                val gson = Gson()
                                // result is serialized back to JSON and then parsed as an object.
                                // A result that serializes to an array or a primitive raises
                                // JSONException, which is printed, and no screen opens.
                                val json = gson.toJson(bean.result)
                                try {
                                    val jsonObject = JSONObject(json)
                                    // optString yields an empty string for any missing key, so the
                                    // detail screen still opens with blank fields.
                                    val mTitle = jsonObject.optString("title")
                                    val content = jsonObject.optString("announcementContent")
                                    val createTime = jsonObject.optString("sendTime")
                                    val intent = Intent()
                                    // With a null context, the intent gets no target and the safe
                                    // call below skips startActivity.
                                    if (mContext != null) {
                                        intent.setClass(mContext,GongGaoXiangQingActivity::class.java)
                                    }
                                    intent.putExtra("name",mTitle)
                                    intent.putExtra("webview",content)
                                    intent.putExtra("createTime",createTime)
                                    mContext?.startActivity(intent)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }else {
                                Toast.makeText(mContext,""+bean.message,Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onFailed(string: String) {
                            Toast.makeText(mContext,"请求失败了。。"+string,Toast.LENGTH_SHORT).show()
                        }

                    })
            }else if ("2" == type){
                var intent = Intent()
                // Unlike the type "1" branch, a null context throws here.
                intent.setClass(mContext!!,ShangPinXiangQingActivity::class.java)
                intent.putExtra("id",data.imageId)
                mContext.startActivity(intent)
            }

        }
    }

    class ImageHolder(view: View) :  RecyclerView.ViewHolder(view) {
        var imageView: ImageView

        init {
            // The cast holds for holders made by onCreateHolder, whose root view is the ImageView
            // itself.
            imageView = view as ImageView
        }
    }
}
