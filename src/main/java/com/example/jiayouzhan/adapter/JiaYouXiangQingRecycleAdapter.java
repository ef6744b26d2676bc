/*
 * Lists JiaYouXiangQingEntity records as rows with name, youhao, address, time and price, plus a
 * qupingjia button whose label and look depend on whether the record has been rated. The holder
 * saves the button's original background when the row is created. onBindViewHolder either clears
 * that background for rated records or puts it back for the others. A tap on the button opens
 * JiaYouPingJiaActivity only when its label is the not-yet-rated text, and a tap elsewhere on the
 * row goes to the optional OnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.JiaYouXiangQingEntity;
import com.example.jiayouzhan.ui.activity.JiaYouPingJiaActivity;

import java.util.ArrayList;

public class JiaYouXiangQingRecycleAdapter extends RecyclerView.Adapter<JiaYouXiangQingRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<JiaYouXiangQingEntity> transverseEntityList;

    public JiaYouXiangQingRecycleAdapter(Context context, ArrayList<JiaYouXiangQingEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.jiayou_xiangqing_item_layout, null);
        myViewHodler viewHodler = new myViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHodler holder, int position) {
        final JiaYouXiangQingEntity data = transverseEntityList.get(position);
        holder.name.setText(data.name);
        holder.youhao.setText(data.youhao);
        holder.dizhi.setText(data.dizhi);
        holder.shijian.setText(data.shijian);
        holder.jiage.setText(data.price);
        // evaluationState "2" marks a rated record: the label reads 已评价 and the background is
        // removed with resource 0. Any other value, null included, gives the 去评价 label with the
        // saved background.
        if ("2".equals(data.evaluationState)) {
            holder.qupingjia.setText("已评价");
            holder.qupingjia.setBackgroundResource(0);
        } else {
            holder.qupingjia.setText("去评价");
            // The background has to be put back explicitly because holders are reused, and a
            // holder that last showed a rated record has had its background cleared.
            holder.qupingjia.setBackground(holder.qupingjiaBackground);
        }
        holder.qupingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the label set during binding rather than data.evaluationState,
                // so both branches above must keep these exact strings for a tap to open the
                // rating screen with the record's storeId.
                if ("去评价".equals(holder.qupingjia.getText().toString())) {
                    Intent intent = new Intent(context,JiaYouPingJiaActivity.class);
                    intent.putExtra("storeId",data.storeId);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView youhao;
        private TextView dizhi;
        private TextView shijian;
        private TextView jiage;
        private TextView qupingjia;
        /**
         * The qupingjia background as it came from the layout, kept per holder.
         */
        private Drawable qupingjiaBackground;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.jyxq_name);
            youhao = itemView.findViewById(R.id.jyxq_youhao);
            dizhi = itemView.findViewById(R.id.jyxq_address);
            shijian = itemView.findViewById(R.id.jyxq_shijian);
            jiage = itemView.findViewById(R.id.jiage);
            qupingjia = itemView.findViewById(R.id.qupingjia);
            // Captured right after lookup, while it still holds the layout's background, so that
            // binding can restore it after setBackgroundResource(0) has cleared it on a reused
            // holder.
            qupingjiaBackground = qupingjia.getBackground();

            // onItemClickListener is read when the tap happens, so a listener set after rows exist
            // still applies; with none set the tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(view, transverseEntityList.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, JiaYouXiangQingEntity data);
    }
}
