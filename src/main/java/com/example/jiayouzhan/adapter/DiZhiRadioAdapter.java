/*
 * Lists AddressBean rows with name, phone and address, showing a default label for rows whose
 * address_defaultval is "1". mEditMode decides each row's trailing control: mode 0 shows an edit
 * text that opens AddAddressActivity with the address fields as extras, any other mode shows a
 * check image from isSelect. A row tap reports the position and the whole list to the listener
 * with a code of 2 or 1, and in the code-2 case first posts a copy of the address on the default
 * EventBus. setEditMode switches mode and rebinds every row.
 */
package com.example.jiayouzhan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.ui.activity.AddAddressActivity;
import com.example.jiayouzhan.ui.bean.AddressBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DiZhiRadioAdapter extends RecyclerView.Adapter<DiZhiRadioAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AddressBean> mMyLiveList;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to 0, which shows the edit text and hides the check image; any other value does the
     * reverse.
     */
    int mEditMode =MYLIVE_MODE_CHECK;

    private int secret = 0;

    private String title = "";
    /**
     * Only the value "2" matters: it lets a row tap in edit-text mode post the address and report
     * code 2.
     */
    private String dizhipanduan;


    private static final int MYLIVE_MODE_CHECK = 0; // CheckBox模式0


    public DiZhiRadioAdapter(Context context, ArrayList<AddressBean> mMyLiveList, String dizhipanduan) {
        this.context = context;
        this.mMyLiveList = mMyLiveList;
        this.dizhipanduan = dizhipanduan;
    }

    /**
     * Creates an empty list when none is held, so callers never get null; the returned list is the
     * adapter's own, so changes to it change the rows after a notify call.
     */
    public ArrayList<AddressBean> getMyLiveList() {
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_layout, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row is read through the holder's adapter position; the click listeners below reuse
        // this same bean.
        final AddressBean myLive = mMyLiveList.get(holder.getAdapterPosition());

        holder.mdz_name.setText(myLive.getAddress_name());
        holder.mdz_phone.setText(myLive.getAddress_phone());
        holder.mdz_address.setText(myLive.getAddress_dizhi());


        // The literal comes first, so a null address_defaultval simply hides the label.
        if ("1".equals(myLive.address_defaultval)) {
            holder.moren.setVisibility(View.VISIBLE);

        } else {
            holder.moren.setVisibility(View.GONE);
        }

        if (mEditMode ==MYLIVE_MODE_CHECK) {

            holder.mCheckBox.setVisibility(View.GONE);
            holder.bianji_text.setVisibility(View.VISIBLE);
            // This text is also a flag: the row click below takes the code-2 branch only when it
            // reads "编辑".
            holder.bianji_text.setText("编辑");
            holder.bianji_text.setAnimation(AnimationUtils.makeInAnimation(context, false));
        } else {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.bianji_text.setVisibility(View.GONE);
            // In check mode the hidden text no longer reads "编辑", so a row tap there always
            // reports code 1.
            holder.bianji_text.setText("ce");
            // The image follows each bean's isSelect flag, so toggling selection needs a rebind to
            // show.
            if (myLive.isSelect()) {
                holder.mCheckBox.setImageResource(R.mipmap.sc_yixuanze);

            } else {
                holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
            }
        }
        holder.bianji_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the fields the edit screen needs, including the province, city and
                // district parts and the default flag, keyed by fixed names that the receiving
                // screen must read.
                Intent intent = new Intent();
                intent.setClass(context, AddAddressActivity.class);
                intent.putExtra("name", myLive.getAddress_name());
                intent.putExtra("phone", myLive.getAddress_phone());
                intent.putExtra("address", myLive.address);
                intent.putExtra("id", myLive.address_id);
                intent.putExtra("address_xd", myLive.address_xd);
                intent.putExtra("postcode", myLive.postcode);
                intent.putExtra("sheng", myLive.sheng);
                intent.putExtra("shi", myLive.shi);
                intent.putExtra("qu", myLive.qu);
                intent.putExtra("moren", myLive.address_defaultval);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: the adapter was built with "2" and the row is in
                // edit-text mode.
                if ("2".equals(dizhipanduan) && "编辑".equals(holder.bianji_text.getText().toString())) {
                    // Only the address text, id, phone and name are copied into the posted bean.
                    AddressBean bean1 = new AddressBean();
                    bean1.setAddress_dizhi(myLive.address_dizhi);
                    bean1.setAddress_id(myLive.address_id);
                    bean1.setAddress_phone(myLive.address_phone);
                    bean1.setAddress_name(myLive.address_name);

                    EventBus.getDefault().post(bean1);
                    // mOnItemClickListener is called without a null check, so
                    // setOnItemClickListener must run before any row can be tapped.
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList, 2);
                } else {
                    mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList, 1);
                }
            }
        });

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mdz_name;
        private TextView mdz_phone;
        private TextView mdz_address;
        ImageView mCheckBox;
        RelativeLayout mdz_xuanze;
        TextView moren;
        ImageView mRadioImg;
        TextView bianji_text;

        public ViewHolder(View itemView) {
            super(itemView);
            mdz_name = itemView.findViewById(R.id.dz_name);
            mdz_phone = itemView.findViewById(R.id.dz_phone);
            mdz_address = itemView.findViewById(R.id.dz_address);
            mCheckBox = itemView.findViewById(R.id.check_box);
            bianji_text = itemView.findViewById(R.id.bianji_text);
            mdz_xuanze = itemView.findViewById(R.id.dz_xuanze);
            moren = itemView.findViewById(R.id.moren);

        }

    }


    /**
     * secret is 2 when an address was also posted on the EventBus, otherwise 1.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, ArrayList<AddressBean> mMyLiveList, int secret);


    }

    public void setOnItemClickListener(DiZhiRadioAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * notifyDataSetChanged is needed because every row's trailing control changes with the mode.
     */
    public void setEditMode(int openBatchModel) {
        mEditMode = openBatchModel;
        notifyDataSetChanged();
    }

}
