/*
 * Binds GongGaoEntity notices from the caller's list into gong_gao_item_layout rows. Each bind
 * sets the three texts and replaces the row's click listener with one that captures that entity.
 * The screen a tap opens therefore always matches the notice the row last showed. No listener hook
 * is exposed, so a tap always starts the details activity.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GongGaoEntity;
import com.example.jiayouzhan.ui.activity.GongGaoXiangQingActivity;

import java.util.ArrayList;

/**
 * 公告列表: each row shows the notice title, its kind (xiaoxi) and time (tiem). A tap opens
 * GongGaoXiangQingActivity with the title as "name" and the HTML body as "webview".
 */
public class GongGaoRecycleAdapter extends RecyclerView.Adapter<GongGaoRecycleAdapter.myViewHodler> {

    private Context context;
    private ArrayList<GongGaoEntity> gongGaoEntityList;

    public GongGaoRecycleAdapter(Context context, ArrayList<GongGaoEntity> gongGaoEntityList) {
        this.context = context;
        this.gongGaoEntityList = gongGaoEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Null parent: the XML root's layout_ attributes are ignored and the row gets default
        // params.
        View view = View.inflate(context, R.layout.gong_gao_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        // Final so the click listener captures this notice; recycling the holder rebinds it and
        // swaps the listener for the new notice.
        final GongGaoEntity data = gongGaoEntityList.get(position);
        holder.gg_name.setText(data.name);
        holder.gg_xiaoxi.setText(data.xiaoxi);
        holder.gg_tiem.setText(data.tiem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, GongGaoXiangQingActivity.class);
                intent.putExtra("name", data.name);
                intent.putExtra("webview", data.webview);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is used without a null check, so the constructor must be given a non-null list.
        return gongGaoEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView gg_name, gg_xiaoxi, gg_tiem;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            gg_name = itemView.findViewById(R.id.gg_name);
            gg_xiaoxi = itemView.findViewById(R.id.gg_xiaoxi);
            gg_tiem = itemView.findViewById(R.id.gg_tiem);
        }
    }
}
