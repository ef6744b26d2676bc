/*
 * Shows GongGaoEntity offers as rows with a claim-or-use button whose label follows claimStatus,
 * and reports button taps by posting a YHQBean on the default EventBus. onBindViewHolder sets the
 * label, and the tap handler reads that label back to choose which fields of the event to fill.
 * The subscriber therefore receives either just an id, or a name, an activity id and bigMoney.
 * Taps elsewhere on the row go to the optional OnItemClickListener.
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

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.YHQBean;
import com.example.jiayouzhan.entity.GongGaoEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LingYouGuiQuanRecycleAdapter extends RecyclerView.Adapter<LingYouGuiQuanRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<GongGaoEntity> transverseEntityList;

    public LingYouGuiQuanRecycleAdapter(Context context, ArrayList<GongGaoEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.ling_yhq_item_layout, null);
        myViewHodler viewHodler = new myViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHodler holder, int position) {
        final GongGaoEntity data = transverseEntityList.get(position);
        holder.gg_name.setText(data.name);
        holder.gg_xiaoxi.setText(data.xiaoxi);
        holder.gg_tiem.setText(data.tiem);
        holder.gg_riqi.setText(data.riqi);
        // yiqiang is set again by the check below, and that later value is the one that shows.
        holder.yiqiang.setText(data.yiqiang);
        holder.jiage.setText(data.jiage);
        // claimStatus "0" means not yet claimed: the yilingqu image is hidden and the label reads
        // 立即领取. Any other value, null included, shows the image and the label 立即使用.
        if ("0".equals(data.claimStatus)) {
            holder.yilingqu.setVisibility(View.GONE);
            holder.lingqu_text.setText("立即领取");
        } else {
            holder.yilingqu.setVisibility(View.VISIBLE);
            holder.lingqu_text.setText("立即使用");
        }

        // Only the exact text "已抢100%" is replaced, by 已抢光; any other percentage, or the same text
        // with extra spaces, is shown unchanged.
        if ("已抢100%".equals(data.yiqiang)) {
            holder.yiqiang.setText("已抢光");
        } else {
            holder.yiqiang.setText(data.yiqiang);
        }

        holder.zhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("------>" + holder.lingqu_text.getText().toString());
                // The branch follows the label set during binding, so it must match the 立即领取
                // literal above exactly. The claim path posts a YHQBean carrying only data.id.
                if ("立即领取".equals(holder.lingqu_text.getText().toString())) {
                    YHQBean yhqBean = new YHQBean();
                    yhqBean.setId(data.id);
                    EventBus.getDefault().post(yhqBean);

                } else {
                    YHQBean yhqBean = new YHQBean();
                    // The use path builds the name by plain string joins, so bigMoney "100" and
                    // jiage "10" give "满100减10". claimId goes in as the activity id.
                    yhqBean.setName("满"+data.bigMoney+"减"+data.jiage);
                    yhqBean.setActivityId(data.claimId);
                    yhqBean.setBigMoney(data.bigMoney);
                    // Both paths post the same YHQBean type. The event type alone does not say
                    // which button action happened; only the fields that are filled differ.
                    EventBus.getDefault().post(yhqBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private TextView gg_name;
        private TextView gg_xiaoxi;
        private TextView gg_tiem;
        private TextView gg_riqi;
        private TextView jiage;
        private TextView yiqiang;
        private LinearLayout zhong;
        private ImageView yilingqu;
        private TextView lingqu_text;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            gg_name = itemView.findViewById(R.id.gg_name);
            gg_xiaoxi = itemView.findViewById(R.id.gg_xiaoxi);
            gg_riqi = itemView.findViewById(R.id.gg_riqi);
            gg_tiem = itemView.findViewById(R.id.gg_tiem);
            jiage = itemView.findViewById(R.id.jiage);
            yiqiang = itemView.findViewById(R.id.yiqiang);
            zhong = itemView.findViewById(R.id.zhong);
            yilingqu = itemView.findViewById(R.id.yilingqu);
            lingqu_text = itemView.findViewById(R.id.lingqu_text);

            // onItemClickListener is read when the tap happens, so it can be set after rows exist.
            // The tap then receives the item at the row's last layout position.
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
        void OnItemClick(View v, GongGaoEntity data);
    }
}
