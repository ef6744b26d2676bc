/*
 * Shows home-screen entries, each with a Glide-loaded image and a name, and turns a tap into
 * navigation chosen by the entry's numeric id. For the two ids that lead to recommendations and
 * favourites, the stored token is checked first, and the login screen opens instead when it is
 * missing or empty. The listener set during binding goes on the same itemView as the holder's own
 * listener and replaces it, so taps on bound rows use this id-based navigation.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.HomeEntity;
import com.example.jiayouzhan.ui.activity.BianJieJiaYouActivity;
import com.example.jiayouzhan.ui.activity.ChanPinLieBiaoActivity;
import com.example.jiayouzhan.ui.activity.DiTuActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.activity.ShouCangActivity;
import com.example.jiayouzhan.ui.activity.TuiJianActivity;
import com.example.jiayouzhan.ui.activity.ZhiXunActivity;

import java.util.ArrayList;

public class BiaoTiAdapter extends RecyclerView.Adapter<BiaoTiAdapter.myViewHodler>{

    private Context context;
    private ArrayList<HomeEntity> transverseEntityList;

    public BiaoTiAdapter(Context context, ArrayList<HomeEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;

    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.biaoti_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {

        final HomeEntity data = transverseEntityList.get(position);
        // R.mipmap.loading is shown until the image at data.image has loaded into this holder's
        // ImageView.
        Glide.with(context).load(data.image).placeholder(R.mipmap.loading).into(holder.six_img);
        holder.six_text.setText(data.name);

        // A new listener is set on every bind so that it captures this position's entity through
        // the final local data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read on each tap rather than at bind time, so logging in or out
                // takes effect without a rebind; a missing key yields "" and counts as logged out.
                SharedPreferences sp = context.getSharedPreferences("TestXML", 0);
                String value = sp.getString("token", "");
                // Ids 1, 4 and 6 open their screen at once, and id 2 also passes recommendStatus
                // "1" to the product list. An id outside 1 to 6 does nothing.
                if(data.id==1){
                    context.startActivity(new Intent(context, BianJieJiaYouActivity.class));
                }else if(data.id==2) {
                    Intent intent = new Intent();
                    intent.setClass( context, ChanPinLieBiaoActivity.class);
                    intent.putExtra("recommendStatus","1");
                    context.startActivity(intent);
                }else if(data.id==3) {
                    //推荐
                    if("".equals(value)) {
                        // With no token the user goes to LogActivity instead of TuiJianActivity;
                        // id 5 below uses the same check in front of ShouCangActivity.
                        Intent intent = new Intent();
                        intent.setClass( context, LogActivity.class);
                        context.startActivity(intent);
                    }else{
                        context.startActivity(new Intent(context, TuiJianActivity.class));
                    }
                }else if(data.id==4) {
                    //资讯
                    context.startActivity(new Intent(context, ZhiXunActivity.class));
                }else if(data.id==5) {
                    //收藏
                    if("".equals(value)) {
                        Intent intent = new Intent();
                        intent.setClass( context, LogActivity.class);
                        context.startActivity(intent);
                    }else{
                        context.startActivity(new Intent(context, ShouCangActivity.class));
                    }
                }else if (data.id==6){
                    //地图
                    context.startActivity(new Intent(context, DiTuActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class myViewHodler extends RecyclerView.ViewHolder {
        private ImageView six_img;
        private TextView six_text;
        public myViewHodler(View view) {
            super(view);
            six_img = view.findViewById(R.id.six_img);
            six_text = view.findViewById(R.id.six_text);

            // This listener is the holder's route to OnItemClickListener; onBindViewHolder later
            // sets its own listener on this same view, which takes its place.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null) {
                        onItemClickListener.OnItemClick(v, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null unless set; the holder listener checks for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void OnItemClick(View v, HomeEntity entity);
    }

}
