/*
 * Shows a titled row for each Bean.DatasBean, each with an inner three-column grid of its options
 * driven by a RvvAdapter. Each holder keeps its own option list, which is cleared and refilled on
 * every bind. The first bind of a holder builds the inner adapter, grid manager and spacing; later
 * binds only give the inner adapter the new position and refresh it.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.GridSpacingItemDecoration;
import com.example.jiayouzhan.ui.bean.Bean;

import java.util.ArrayList;
import java.util.List;

public class DianPuFenLeiAdapter extends RecyclerView.Adapter<DianPuFenLeiAdapter.ViewHolder> {
    private List<Bean.DatasBean> mList;
    private Context mContext;
    /**
     * Returned for every position, so all rows share one holder pool.
     */
    public static final int ITEM_TYPE = 100;

    private OnItemClickListener onItemClickListener;

    public DianPuFenLeiAdapter(Context context, List<Bean.DatasBean> mList) {
        this.mContext = context;
        this.mList = mList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dian_top_fen_lei, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_title.setText(mList.get(position).getTitle());
        // holder.list is the same object given to the RvvAdapter when it was built, so it is
        // refilled in place rather than replaced.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions());
        // The inner adapter is null only on a holder's first bind; a recycled holder reuses its
        // adapter and layout setup.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new RvvAdapter(mContext, holder.list, position);
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.rvItemItem.setLayoutManager(manager);
            // Checked so that rebuilding the setup never stacks a second spacing decoration on the
            // same grid.
            if (holder.rvItemItem.getItemDecorationCount() == 0) {
                // Three columns with a spacing of 40, matching the three-span GridLayoutManager
                // above.
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(3, 40, false));
            }
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            // A recycled holder may now show a different outer row, so the inner adapter is told
            // the new position before it is refreshed.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, List<Bean.DatasBean> leixingEntityList);
    }

    @Override
    public int getItemViewType(int position) {

        return ITEM_TYPE;

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        LinearLayout mdianpu_biaoti;
        RecyclerView rvItemItem;
        private RvvAdapter mRvAdapter;
        /**
         * One option list per holder, reused across binds to feed its inner grid.
         */
        private List<Bean.DatasBean.Option> list = new ArrayList<>();

        ViewHolder(View itemView) {
            super(itemView);

            rvItemItem = itemView.findViewById(R.id.mt_recyclerview);
            tv_title = itemView.findViewById(R.id.tv_store_name);
            mdianpu_biaoti = itemView.findViewById(R.id.dianpu_biaoti);

        }
    }


}
