/*
 * Renders each Bean.DatasBean as a titled section whose options appear in a nested four-column
 * grid run by YHAdapter. Each ViewHolder keeps its own option list and its own inner adapter. On
 * every bind that list is cleared and refilled in place from the current item. The inner adapter
 * and grid are built only on a holder's first bind; later binds just pass the new section position
 * and refresh.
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

public class YouHaoAdapter extends RecyclerView.Adapter<YouHaoAdapter.ViewHolder>{

    private Context mContext;
    private List<Bean.DatasBean>  mList;
    /**
     * Returned for every position, so all rows share one holder type and layout.
     */
    public static final int ITEM_TYPE = 100;

    /**
     * The list is stored as given; later changes to it show only after a notify call.
     */
    public YouHaoAdapter(Context context, List<Bean.DatasBean> list) {
        mContext=context;
        mList=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the XML layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dian_top_fen_lei, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.tv_title.setText(mList.get(position).getTitle());
        // Recycled holders still hold the previous section's options; without clearing, a holder
        // that showed 3 options and is rebound to a 2-option section would show 5.
        holder.list.clear();
        // getOptions must return a non-null list, or size() throws.
        List<Bean.DatasBean.Option> options = mList.get(position).getOptions();
        for (int i = 0; i < options.size(); i++) {
            holder.list.add(options.get(i));
        }

        // Only a holder's first bind creates the inner adapter, layout manager and decoration;
        // later binds reuse them over the same list object.
        if (holder.mRvAdapter==null){

            holder.mRvAdapter  = new YHAdapter(mContext, holder.list,position);

            // The span count of 4 matches the 4 given to the decoration, so spacing is computed
            // for the same column count.
            GridLayoutManager manager = new GridLayoutManager(mContext, 4);
            holder.rvItemItem.setLayoutManager(manager);
            // Guard keeps a single spacing decoration on each inner RecyclerView.
            if(holder.rvItemItem.getItemDecorationCount() == 0)
                holder.rvItemItem.addItemDecoration(new GridSpacingItemDecoration(4, 0,true));
            holder.rvItemItem.setAdapter(holder.mRvAdapter);
        }else {

            // The list was refilled in place above, so a full refresh is enough to show the new
            // section's options.
            holder.mRvAdapter.setPosition(position);
            holder.mRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList==null?0:mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE;
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rvItemItem;
        LinearLayout mdianpu_biaoti;
        TextView tv_title;
        /**
         * Per-holder buffer handed to the inner adapter; it is reused across binds, never
         * replaced.
         */
        private List<Bean.DatasBean.Option> list = new ArrayList<>();
        private YHAdapter mRvAdapter;


        ViewHolder(View view) {
            super(view);

            rvItemItem = view.findViewById(R.id.mt_recyclerview);
            tv_title = view.findViewById(R.id.tv_store_name);
            mdianpu_biaoti = view.findViewById(R.id.dianpu_biaoti);

        }
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public  interface  OnItemClickListener{

        void OnItemClick(View view,List<Bean.DatasBean> item);
    }


}
