/*
 * Keeps LocalMedia items and shows them as a grid, with one trailing add cell while the list holds
 * fewer than selectMax items. getItemCount and getItemViewType agree on that layout: positions 0
 * to size-1 are photos, and position size, when present, is the add cell. Deletion goes through
 * remove, which edits the same list the caller can get from getData and picks its notify calls by
 * whether the add cell comes back. Glide loads each photo from the newest path the picker
 * produced, as a Uri for content URIs and as a string otherwise.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked photos in a grid, each with a delete button, followed by an "add" cell while fewer
 * than selectMax photos are picked. The add cell calls onAddPicClickListener; a photo tap calls
 * the OnItemClickListener with the photo's index in getData().
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * Both view types inflate the same layout; the bind only switches which children are visible.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    /**
     * Starts empty so counting works before setList; setList swaps in the caller's own list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Count at which the add cell disappears; changing it does not notify the grid by itself.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** Keeps the given list itself (null counts as empty); call notifyDataSetChanged afterwards. */
    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /** Drops the photo at position from the list and from the grid. */
    public void remove(int position) {
        // Ignores NO_POSITION (-1) from a delete tap on a holder being removed, and any stale
        // index.
        if (position < 0 || position >= list.size()) {
            return;
        }
        // Must be checked before removing. Example with selectMax 9: 9 photos show 9 cells and no
        // add cell, and after one removal 8 photos plus the add cell still make 9.
        boolean wasFull = list.size() >= selectMax;
        list.remove(position);
        if (wasFull) {
            // The add cell comes back, so the number of cells stays the same.
            notifyDataSetChanged();
        } else {
            // Otherwise one cell goes away. Example: 5 photos plus add is 6 cells; removing index
            // 2 leaves 5, and the 3 cells from index 2 to the end are rebound.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 photos give 4 cells and 9 photos give 9. If selectMax is set below
        // the current size, no cell is TYPE_ADD.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last photo is the add cell, and that index exists only while
        // getItemCount counts it.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the cell keeps its XML layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_image_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Each branch sets the visibility of all three children, since both types start from the
        // same layout.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.fiv.setVisibility(View.GONE);
            holder.iv_del.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            // Returns early so the delete and photo-tap handlers below are never attached to the
            // add cell.
            return;
        }
        holder.tv_add.setVisibility(View.GONE);
        holder.fiv.setVisibility(View.VISIBLE);
        holder.iv_del.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        String path = showPath(media);
        Glide.with(context)
                .load(PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                .placeholder(R.mipmap.zhanweitu)
                .centerCrop()
                .into(holder.fiv);
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time; remove itself drops NO_POSITION.
                remove(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is an index into getData(), because photos fill positions 0 to size-1 and
                // the add cell never gets this handler.
                int index = holder.getAdapterPosition();
                if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, index);
                }
            }
        });
    }

    /** The file the picker produced last: compressed, else cropped, else the original. */
    private static String showPath(LocalMedia media) {
        // The compressed flag alone is not enough; an empty compress path falls through to the
        // cropped file, then to the original.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        // A null original path becomes an empty string, so isContent and Glide never get null.
        return media.getPath() == null ? "" : media.getPath();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        TextView iv_del;
        TextView tv_add;

        ViewHolder(View itemView) {
            super(itemView);
            fiv = itemView.findViewById(R.id.fiv);
            iv_del = itemView.findViewById(R.id.iv_del);
            tv_add = itemView.findViewById(R.id.tv_add);
        }
    }
}
