/*
 * Binds JiaMenShangEntity items into rows showing a name, an sp_num count, a rating text with its
 * star bar, and a Glide image. onBindViewHolder turns the pingfen text into a whole star count
 * through parseRating before passing it to the StarBar, so the rating text and the stars come from
 * the same field. Row taps go to an optional OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StarBar;
import com.example.jiayouzhan.entity.JiaMenShangEntity;
import com.example.jiayouzhan.view.CustomRoundAngleImageView;

import java.util.ArrayList;

public class JiaMenShangRecycleAdapter extends RecyclerView.Adapter<JiaMenShangRecycleAdapter.myViewHodler> {
    private Context context;
    private ArrayList<JiaMenShangEntity> transverseEntityList;

    public JiaMenShangRecycleAdapter(Context context, ArrayList<JiaMenShangEntity> transverseEntityList) {
        this.context = context;
        this.transverseEntityList = transverseEntityList;
    }

    @NonNull
    @Override
    public myViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.jia_men_shang_item_layout, null);
        myViewHodler viewHodler = new myViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(@NonNull myViewHodler hodler, int position) {
        JiaMenShangEntity data = transverseEntityList.get(position);
        hodler.name.setText(data.name);
        hodler.sp_shangjia_num.setText(data.sp_num);
        hodler.sp_pingfen.setText(data.pingfen);
        // The placeholder shows until data.image loads, which keeps a reused row from showing the
        // previous item's picture.
        Glide.with(context).load(data.image).placeholder(R.mipmap.zhanweitu).into(hodler.sp_image);

        // pingfen may be whole or fractional text such as "4" or "4.5"; it is cut to a whole
        // star count, as on the shop page, and missing or unreadable text shows no stars.
        int rating = parseRating(data.pingfen);
        hodler.starBar.setStarMark(rating);

        // figai is left with no click listener on each bind, whatever a reused holder had attached
        // before.
        hodler.figai.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    /**
     * Trims the text, parses it as a float and casts it; the cast cuts toward zero, so " 3.9 "
     * gives 3 and "-1.5" gives -1. Null, or text that Float.parseFloat rejects such as "", gives
     * 0.
     */
    private int parseRating(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView sp_image;
        private TextView name;
        private TextView sp_shangjia_num;
        private TextView sp_pingfen;
        private StarBar starBar;
        private LinearLayout figai;

        public myViewHodler(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.dp_name);
            sp_shangjia_num = itemView.findViewById(R.id.sp_shangjia_num);
            sp_pingfen = itemView.findViewById(R.id.sp_pingfen);
            sp_image = itemView.findViewById(R.id.sp_image);
            starBar = itemView.findViewById(R.id.starBar);
            figai = itemView.findViewById(R.id.figai);

            // onItemClickListener is read when the tap happens, so it can be set after rows exist;
            // getLayoutPosition picks the item the row showed at its last layout.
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
        void OnItemClick(View v, JiaMenShangEntity data);
    }
    private Boolean istely =true;
}
