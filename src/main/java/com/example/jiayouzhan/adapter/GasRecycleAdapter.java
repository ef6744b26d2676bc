package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GasEntity;
import com.example.jiayouzhan.ui.activity.StationActivity;

import java.util.ArrayList;

/**
 * 加油站列表: one row per station with name, address, distance and the three prices. A tap on the
 * row opens StationActivity for that station.
 */
public class GasRecycleAdapter extends RecyclerView.Adapter<GasRecycleAdapter.myViewHodler> {

    private Context context;
    private ArrayList<GasEntity> gasEntityList;

    public GasRecycleAdapter(Context context, ArrayList<GasEntity> gasEntityList) {
        this.context = context;
        // The caller's list itself, so rows it appends show once the adapter is notified.
        this.gasEntityList = gasEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.gas_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        final GasEntity data = gasEntityList.get(position);
        holder.gas_name.setText(data.gasName);
        holder.gas_address.setText(data.gasAddress);
        holder.gas_juli.setText("距您" + data.gasDistance + "km");
        holder.gas_price.setText("￥" + data.gasPrice);
        holder.gas_cn_price.setText("国标价￥" + data.CNgasPrice);
        holder.gas_jiang_price.setText("已降￥" + data.jiangGasPrice);
        holder.gas_new.setVisibility("1".equals(data.isNewGas) || "true".equals(data.isNewGas)
                ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same extras as DiTuActivity gives StationActivity: the station id and the user's
                // position (0.0 while no fix is known).
                Intent intent = new Intent();
                intent.setClass(context, StationActivity.class);
                intent.putExtra("stationId", data.id);
                intent.putExtra("latitude", value(data.latitude));
                intent.putExtra("longitude", value(data.longitude));
                context.startActivity(intent);
            }
        });
    }

    /** The entity keeps boxed coordinates that may be null or NaN (optDouble of a missing key). */
    private static double value(Double d) {
        return d == null || d.isNaN() ? 0 : d;
    }

    @Override
    public int getItemCount() {
        return gasEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView gas_name, gas_address, gas_juli, gas_price, gas_cn_price, gas_jiang_price, gas_new;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            gas_name = itemView.findViewById(R.id.gas_name);
            gas_address = itemView.findViewById(R.id.gas_address);
            gas_juli = itemView.findViewById(R.id.gas_juli);
            gas_price = itemView.findViewById(R.id.gas_price);
            gas_cn_price = itemView.findViewById(R.id.gas_cn_price);
            gas_jiang_price = itemView.findViewById(R.id.gas_jiang_price);
            gas_new = itemView.findViewById(R.id.gas_new);
            // The national reference price is shown struck through beside the user's price.
            gas_cn_price.getPaint().setFlags(gas_cn_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
