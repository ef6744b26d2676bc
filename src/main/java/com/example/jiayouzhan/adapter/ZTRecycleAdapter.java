/*
 * Lists MyLiveList sites, with title, distance, source text and a Glide-loaded image, plus a
 * navigation button on each row. Tapping a row posts on the default EventBus a new MyLiveList that
 * carries only the title, id, site type and distance. Tapping the navigation button opens the AMap
 * driving route page. That route starts at the item's latitude/longitude and ends at its lat/lon.
 * navigation can also be called directly with any pair of coordinates.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.view.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ZTRecycleAdapter extends RecyclerView.Adapter<ZTRecycleAdapter.myViewHodler> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<MyLiveList> transverseEntityList;
    private int currentIndex = 0;// 当前选中的下标

    public ZTRecycleAdapter(Context context, ArrayList<MyLiveList> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root ignores the XML root's layout_ params, so rows get default
        // params.
        View view = View.inflate(context, R.layout.zt_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(myViewHodler hodler, final int position) {

        final MyLiveList data = transverseEntityList.get(position);
        hodler.ttly.setText(data.getTitle());
        // The distance is shown as the text the item already holds; nothing is computed here.
        hodler.juli.setText(data.getLonLatDistance());
        hodler.address.setText(data.getSource());


        // Glide ties the request to the adapter's context and shows the placeholder until the
        // image loads.
        Glide.with(context)
                .load(data.img)
                .placeholder(R.mipmap.zhanweitu)
                .into(hodler.image);

        hodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh object is posted instead of data itself, so subscribers receive only
                // these four fields and no coordinates or image.
                MyLiveList myLiveList = new MyLiveList();
                myLiveList.setTitle(data.getTitle());
                myLiveList.setId(data.getId());
                myLiveList.setSiteType(data.getSiteType());
                myLiveList.setLonLatDistance(data.getLonLatDistance());
                EventBus.getDefault().post(myLiveList);
            }
        });
        hodler.dao_hang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // latitude/longitude are the start point and lat/lon the end point; the argument
                 // order matters because navigation takes start before end.
                 navigation(context, data.latitude, data.longitude , data.lat, data.lon);
            }
        });


    }

    /**
     * The start point is passed only when both start coordinates are non-zero. Example: slat 0
     * with slon 116.4 fails the check, so start is null and no start point is given. No waypoint
     * is passed, and the mode is always driving.
     */
    public void navigation(Context context, double slat, double slon, double elat, double elon) {
        Poi start = null;
        if (slat != 0 && slon != 0) {
            start = new Poi("起点名称", new LatLng(slat, slon), "");
        } else {
            start = null;
        }
        // The end point is always built, even when elat or elon is 0.
        Poi end = new Poi("终点名称", new LatLng(elat, elon), "");
        //传入起、终点坐标
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER);
        //使用内置语音
        params.setUseInnerVoice(true);
        //开启多路线模式
        params.setMultipleRouteNaviMode(true);

        // Asks the SDK to release its drive manager instance when the user leaves navigation.
        params.setNeedDestroyDriveManagerInstanceWhenNaviExit(true);
        //跳转组件页
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);
    }


    @Override
    public int getItemCount() {
        // Expects a non-null list; there is no null check here.
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private TextView ttly;
        ImageView mCheckBox;
        private TextView juli;
        private TextView address;
        LinearLayout relative;
        CircleImageView image;
        TextView dao_hang;

        public myViewHodler(@NonNull View view) {
            super(view);

            ttly = view.findViewById(R.id.tkly);
            juli = view.findViewById(R.id.juli);
            relative = view.findViewById(R.id.relative);
            address = view.findViewById(R.id.address);
            image = view.findViewById(R.id.image);
            dao_hang = view.findViewById(R.id.dao_hang);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }


    }


    public interface OnItemClickListener {

        void OnItemClick(View view, MyLiveList transverseEntityList);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListene) {
        this.onItemClickListener = onItemClickListene;
    }
}
