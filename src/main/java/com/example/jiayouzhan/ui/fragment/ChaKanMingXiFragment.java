/*
 * Shows a read-only breakdown of a payment, taken from the strings passed in the fragment
 * arguments. onCreateView styles the header for a light background and switches the status bar to
 * dark icons. It then fills the total and amount views and uses isCoupon to choose which discount
 * row is visible. The back arrow undoes the status-bar change and pops the fragment back stack, so
 * this screen expects to be shown through a fragment transaction that was added to the back stack.
 */
package com.example.jiayouzhan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.belnelin.common.base.BaseFragment;

public class ChaKanMingXiFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout top_bj;
    private TextView topname;
    private ImageView fanhui;
    private View view;

    /**
     * All five values come from argument keys with the same names; they stay null when the
     * fragment is created without arguments.
     */
    private String payPrice,jy_money,isCoupon,youhuiquan,jifendi;

    private TextView consumption,money;
    private RelativeLayout youhuiquan_relative,dikou_relative;
    private TextView youhuo,dikou;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cha_kan_ming_xi, container, false);
        //透明化状态栏
        StatusBarUtil.setTransparentForWindow(getActivity());
        //状态栏字体显示
        StatusBarUtil.setDarkMode(getActivity());




        top_bj = view.findViewById(R.id.top_bj);
        top_bj.setBackgroundResource(R.color.beijing);

        topname = view.findViewById(R.id.top_name);
        topname.setText("查看明细");
        topname.setTextColor(getResources().getColor(R.color.black));

        fanhui = view.findViewById(R.id.fanhui);
        fanhui.setImageResource(R.mipmap.fanhui_black);
        // The fragment is its own click listener, and onClick reacts only to this back arrow.
        fanhui.setOnClickListener(ChaKanMingXiFragment.this);




        consumption = view.findViewById(R.id.consumption);
        money = view.findViewById(R.id.money);

        youhuiquan_relative = view.findViewById(R.id.youhuiquan_relative);
        dikou_relative = view.findViewById(R.id.dikou_relative);
        youhuo = view.findViewById(R.id.youhuo);
        dikou = view.findViewById(R.id.dikou);

        Bundle arguments = getArguments();
        // Without arguments every value stays null; money then reads "null元", while setText(null)
        // on a TextView shows empty text.
        if(arguments!=null){
            payPrice = arguments.getString("payPrice");
            jy_money = arguments.getString("jy_money");
            isCoupon = arguments.getString("isCoupon");
            youhuiquan = arguments.getString("youhuiquan");
            jifendi = arguments.getString("jifendi");
        }

        consumption.setText(payPrice);
        // The unit is appended here, so jy_money must be a bare number: "50" displays as "50元".
        money.setText(jy_money+"元");


        // "1" shows only the coupon row, "2" shows only the points-deduction row, and any other
        // value hides both, including null. Calling equals on the literal keeps a null isCoupon
        // from throwing. Example: isCoupon "1" with youhuiquan "5" displays "-5元".
        if("1".equals(isCoupon)){
            youhuiquan_relative.setVisibility(View.VISIBLE);
            dikou_relative.setVisibility(View.GONE);
            youhuo.setText("-"+youhuiquan+"元");
        }else if("2".equals(isCoupon)){
            youhuiquan_relative.setVisibility(View.GONE);
            dikou_relative.setVisibility(View.VISIBLE);
            dikou.setText("-"+jifendi+"元");
        }else{
            youhuiquan_relative.setVisibility(View.GONE);
            dikou_relative.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fanhui:
                // Switches the status bar back to light mode because onCreateView set dark mode,
                // then leaves the screen by popping the back stack.
                StatusBarUtil.setLightMode(getActivity());
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
