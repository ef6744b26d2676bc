/*
 * Binds JiaMenShangEntity items from a list the caller owns into dui_huan_item_layout rows and
 * reports taps with the entity itself. The list is shared, not copied, so the caller changes it
 * and then notifies the adapter. Click wiring is set once per holder in its constructor. The
 * position is read again at tap time, so a recycled or moved holder reports the row it shows now.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.JiaMenShangEntity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

/**
 * 积分兑换记录: each row shows the goods picture and name, the points paid, the quantity and the
 * exchange date. Row taps go to the OnItemClickListener.
 */
public class DuiHuanRecycleAdapter extends RecyclerView.Adapter<DuiHuanRecycleAdapter.myViewHodler> {

    private Context context;
    /**
     * The caller's list itself; every bind and tap indexes into it, so it may only shrink together
     * with a matching notify call.
     */
    private ArrayList<JiaMenShangEntity> duiHuanList;
    private OnItemClickListener onItemClickListener;

    public DuiHuanRecycleAdapter(Context context, ArrayList<JiaMenShangEntity> duiHuanList) {
        this.context = context;
        this.duiHuanList = duiHuanList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are ignored and
        // the row gets the RecyclerView's default params.
        View view = View.inflate(context, R.layout.dui_huan_item_layout, null);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler holder, int position) {
        JiaMenShangEntity data = duiHuanList.get(position);
        holder.dh_name.setText(data.name);
        holder.dh_jifen.setText(data.jifen);
        // Quantity gets an x prefix, e.g. 2 shows as "x2".
        holder.dh_shuliang.setText("x" + data.shuliang);
        holder.dh_riqi.setText(data.riqi);
        // Glide shows zhanweitu while the picture loads.
        Glide.with(context).load(data.image).placeholder(R.mipmap.zhanweitu).into(holder.dh_image);
    }

    @Override
    public int getItemCount() {
        return duiHuanList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView dh_image;
        private TextView dh_name, dh_jifen, dh_shuliang, dh_riqi;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            dh_image = itemView.findViewById(R.id.dh_image);
            dh_name = itemView.findViewById(R.id.dh_name);
            dh_jifen = itemView.findViewById(R.id.dh_jifen);
            dh_shuliang = itemView.findViewById(R.id.dh_shuliang);
            dh_riqi = itemView.findViewById(R.id.dh_riqi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or the data changed since the
                    // last layout; such taps are dropped rather than indexing the list with -1.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.OnItemClick(view, duiHuanList.get(position));
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Holders read this field on each tap, so rows bound earlier use the new listener; null
        // turns tap reporting off.
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, JiaMenShangEntity data);
    }
}
