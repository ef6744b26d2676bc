/*
 * Binds MyLiveList favourites into mine_radio_item_layout rows and lets the host switch all rows
 * between browsing and selection with setEditMode, which rebinds every row. Selection state lives
 * on each MyLiveList item, not in the adapter. The adapter only draws isSelect and, in edit mode,
 * hands the tapped index and the whole list to the listener. Anything the listener changes needs a
 * notify call before the check image redraws. getMyLiveList replaces a null list with an empty
 * one, so counting works before data arrives.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.MyLiveList;
import com.example.jiayouzhan.ui.activity.StationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite stations with two modes. In MYLIVE_MODE_CHECK (0) a row tap opens StationActivity for
 * that station; in edit mode (any other value) each row shows a check image following the item's
 * select flag, and a tap goes to the OnItemClickListener, which toggles the selection.
 */
public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {
    /**
     * Only 0 has a name; setEditMode accepts any int, and every non-zero value counts as edit
     * mode.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private Context context;
    private List<MyLiveList> mMyLiveList;
    private int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;

    public MineRadioAdapter(Context context, List<MyLiveList> list) {
        this.context = context;
        this.mMyLiveList = list;
    }

    /**
     * Creates and keeps an empty list when none was given, so callers can add to the returned list
     * directly and getItemCount never meets null.
     */
    public List<MyLiveList> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_radio_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getMyLiveList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads the field directly; binds only run after getItemCount, which has already replaced
        // a null list.
        final MyLiveList myLive = mMyLiveList.get(position);
        holder.mTvTitle.setText(myLive.getTitle());
        holder.mTvSource.setText(myLive.getSource());
        holder.mgas_price.setText("￥" + myLive.getPrice());
        holder.mgas_cn_price.setText("国标价￥" + myLive.getGuoprice());
        holder.mgas_jiang_price.setText("已降￥" + myLive.getJiangPrice());
        // Texts are built by concatenation, e.g. a distance of 3 shows as "距您3km".
        holder.mgas_juli.setText("距您" + myLive.getJuli() + "km");
        // Both branches set visibility because holders are reused across modes. The check image is
        // only updated here, so a selection change shows only after a notify.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mCheckBox.setVisibility(View.GONE);
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setImageResource(myLive.isSelect() ? R.mipmap.sc_yixuanze : R.mipmap.ic_uncheck);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // The mode is checked at tap time, so after setEditMode an already bound row
                // switches behaviour even before it is rebound.
                if (mEditMode == MYLIVE_MODE_CHECK) {
                    // StationActivity takes the user's position from its own location fix.
                    Intent intent = new Intent();
                    intent.setClass(context, StationActivity.class);
                    intent.putExtra("stationId", mMyLiveList.get(index).getId());
                    context.startActivity(intent);
                } else if (mOnItemClickListener != null) {
                    // Passes the adapter's own list, so the listener edits the same items the
                    // adapter draws.
                    mOnItemClickListener.onItemClickListener(index, mMyLiveList);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvSource, mgas_price, mgas_cn_price, mgas_jiang_price, mgas_juli;
        ImageView mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSource = itemView.findViewById(R.id.tv_source);
            mgas_price = itemView.findViewById(R.id.gas_price);
            mgas_cn_price = itemView.findViewById(R.id.gas_cn_price);
            mgas_jiang_price = itemView.findViewById(R.id.gas_jiang_price);
            mgas_juli = itemView.findViewById(R.id.gas_juli);
            mCheckBox = itemView.findViewById(R.id.check_box);
            // Set once per holder; the struck-through paint stays for every favourite bound into
            // this row later.
            mgas_cn_price.getPaint().setFlags(mgas_cn_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MyLiveList> myLiveList);
    }

    /** Switches every row between plain and check mode. */
    public void setEditMode(int editMode) {
        // notifyDataSetChanged rebinds every row so the check images appear or vanish together;
        // the items' select flags are left as they were.
        mEditMode = editMode;
        notifyDataSetChanged();
    }
}
