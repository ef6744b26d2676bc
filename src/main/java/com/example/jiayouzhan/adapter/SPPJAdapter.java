/*
 * Fills each review row of the item_ping_ji layout from a PJBean.DatasBean with its text fields,
 * an avatar loaded through Glide, a star rating and a sideways strip of that entry's options shown
 * by a nested PJTPAdapter. Each ViewHolder keeps its own option list and nested adapter. The list
 * is refilled on every bind. The nested adapter, its layout manager and its spacing decoration are
 * built only on a holder's first bind and are reused when the holder is recycled.
 * setOnItemClickListener stores a listener in the adapter.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.GridSpacingItemDecoration;
import com.example.jiayouzhan.custom.StarBar;
import com.example.jiayouzhan.ui.bean.Bean;
import com.example.jiayouzhan.ui.bean.PJBean;
import com.example.jiayouzhan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SPPJAdapter extends RecyclerView.Adapter<SPPJAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Single view type returned by getItemViewType for every position, so all rows share one pool
     * of holders.
     */
    public static final int ITEM_TYPE = 100;

    private List<PJBean.DatasBean> mList;
    private OnItemClickListener onItemClickListener;

    public SPPJAdapter(Context context, List<PJBean.DatasBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_ji, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SPPJAdapter.ViewHolder holder, int position) {
        holder.mItempj_phone.setText(mList.get(position).pj_phone);
        holder.mItempj_rongliang.setText(mList.get(position).pj_rongliang);
        holder.mItempj_tiem.setText(mList.get(position).pj_tiem);
        holder.mItempj_riqi.setText(mList.get(position).pj_riqi);
        holder.mItempj_neirong.setText(mList.get(position).pj_neirong);
        //取数据
        Glide.with(mContext).load(mList.get(position).pj_img).placeholder(R.mipmap.zhanweitu).into((holder).mItempj_img);
        //评价修改先屏蔽
        holder.figai.setOnClickListener(null);
        // The rating comes from the entry's pingfen field.
        holder.starBar.setStarMark(mList.get(position).pingfen);

        // Clearing first matters because holders are recycled: without it, a reused row would show
        // the previous entry's options followed by the new ones.
        holder.list.clear();
        holder.list.addAll(mList.get(position).getOptions());

        // Only a holder's first bind builds the nested list. Later binds of the same recycled
        // holder point the existing adapter at the new position and refresh it, because its list
        // was already refilled above.
        if (holder.mRvAdapter == null) {
            holder.mRvAdapter = new PJTPAdapter(mContext, holder.list,position);
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            // One span laid out horizontally gives a single line of options that scrolls sideways.
            holder.rvItemItem.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            // This check stops repeated setup from stacking spacing decorations on the same nested
            // RecyclerView.
            if (holder.rvItemItem.getItemDecorationCount() == 0) {
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
            }
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        } else {
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private PJTPAdapter mRvAdapter;
        /**
         * Owned by this holder and handed to its nested adapter; onBindViewHolder refills it in
         * place rather than replacing it.
         */
        private List<PJBean.DatasBean.Option> list = new ArrayList<>();
        private CircleImageView mItempj_img;
        private TextView mItempj_phone, mItempj_rongliang, mItempj_riqi, mItempj_tiem, mItempj_neirong;
        private LinearLayout figai;
        private StarBar starBar;

        RecyclerView rvItemItem;

        ViewHolder(View itemView) {
            super(itemView);
            rvItemItem = itemView.findViewById(R.id.mt_recyclerview);
            mItempj_img = itemView.findViewById(R.id.pj_img);
            mItempj_phone = itemView.findViewById(R.id.pj_phone);
            mItempj_rongliang = itemView.findViewById(R.id.pj_rongliang);
            mItempj_riqi = itemView.findViewById(R.id.pj_riqi);
            mItempj_tiem = itemView.findViewById(R.id.pj_tiem);
            mItempj_neirong = itemView.findViewById(R.id.pj_neirong);
            figai = itemView.findViewById(R.id.figai);
            starBar = itemView.findViewById(R.id.starBar);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, List<Bean.DatasBean> data);

    }
}
