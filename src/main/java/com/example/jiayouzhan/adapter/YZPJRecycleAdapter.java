/*
 * Shows GasEntity entries as rows whose text is gasnum, with exactly one row at a time styled as
 * selected: the one whose position equals currentIndex, starting at 0. The selected row gets a
 * radius_blue_yuan background and white text, and the others get xian_hui_45dp and black text.
 * Tapping a row makes it current, rebinds all rows so the styling moves, and posts that entity's
 * id to the default EventBus.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.entity.GasEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class YZPJRecycleAdapter extends RecyclerView.Adapter<YZPJRecycleAdapter.myViewHodler> {
    private Context context;

    private ArrayList<GasEntity> transverseEntityList;


    public YZPJRecycleAdapter(Context context, ArrayList<GasEntity> mTransverseEntityList) {

        this.context = context;

        this.transverseEntityList = mTransverseEntityList;

    }

    /**
     * Starts at 0, so the first row is highlighted before any tap. An empty list has no
     * highlighted row.
     */
    private int currentIndex = 0;

    //2.创建ViewHodler，必须有ViewHodler。
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i1) {
        // A null parent means the root size attributes in ping_jiaitem_layout are not applied.
        View view = View.inflate(context, R.layout.ping_jiaitem_layout, null);
        myViewHodler hodler = new myViewHodler(view);
        return hodler;
    }

    //3.数据和控件绑定
    @Override
    public void onBindViewHolder(myViewHodler myViewHodler, final int position) {

        final GasEntity data = transverseEntityList.get(position);
        myViewHodler.pingjia_num.setText(data.gasnum);

        // Styling is chosen here from the current selection, every time a row is bound.
        myViewHodler.bindData(transverseEntityList.get(position), position, currentIndex);
        // A View has one click listener, so this replaces the one installed in the holder's
        // constructor. It captures this bind's position and entity.
        myViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentIndex(position);
                // Subscribers receive the entity's id as the event object, after the selection has
                // already moved.
                EventBus.getDefault().post(data.id);
            }
        });


    }

    /**
     * Example: with currentIndex 0, a tap on row 3 sets it to 3. The full rebind then styles row 3
     * blue and white and turns row 0 back to grey and black. No bounds check is made.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transverseEntityList.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {

        private LinearLayout pj_bj;
        private TextView pingjia_num;

        //在父类的构造中，一定要有这个view。否则会报错
        public myViewHodler(final View itemView) {
            super(itemView);

            pj_bj = itemView.findViewById(R.id.pj_bj);
            pingjia_num = itemView.findViewById(R.id.pingjia_num);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(itemView, transverseEntityList.get(getLayoutPosition()));
                    }


                }
            });
        }

        /**
         * Both branches set the background and the text colour, so a recycled holder cannot keep
         * the other state.
         */
        public void bindData(GasEntity test, int position, int current) {
            if (position == current) {
                pj_bj.setBackgroundResource(R.drawable.radius_blue_yuan);
                // ContextCompat.getColor resolves the colour resource into a colour value, which
                // setTextColor needs instead of a resource id.
                pingjia_num.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            } else {
                pj_bj.setBackgroundResource(R.drawable.xian_hui_45dp);
                pingjia_num.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            }
        }
    }

    /**
     * Holds a single listener that the setter replaces.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        void OnItemClick(View itemView, GasEntity bossEntity);
    }
}
