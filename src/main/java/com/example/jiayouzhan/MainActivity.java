/*
 * Main screen with four bottom tabs that share one frame. A tab switch hides every created
 * fragment and then shows the chosen one, or adds it on first use. onCreate binds the tab views
 * and reclaims fragments the FragmentManager already holds. It also reads a saved token and opens
 * the tab given by the "flag" intent extra. The wallet tab needs a non-empty token and otherwise
 * opens LogActivity. The wallet and mine tabs post an EventBus event before switching, and two
 * back presses within 2 seconds end the process.
 */
package com.example.jiayouzhan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.jiayouzhan.bean.MsgEvenBus;
import com.example.jiayouzhan.bean.TypeBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.example.jiayouzhan.ui.fragment.HomeFragment;
import com.example.jiayouzhan.ui.fragment.MyFragment;
import com.example.jiayouzhan.ui.fragment.QianBaoFragment;
import com.example.jiayouzhan.ui.fragment.ShangChengFragment;
import com.example.jiayouzhan.utils.AmapLocationUtil;
import com.belnelin.common.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /*定义各个视图组件*/
    private FrameLayout mconner, mFrameLayout;
    private LinearLayout mOneLin, mTwoLin, mThreeLin, mFourLin;
    private ImageView mOneImg, mTwoImg, mThreeImg, mFourImg;
    private TextView mOneText, mTowText, mThreeText, mFourText;

    private FragmentManager manager;
    private FragmentTransaction transaction;

    private HomeFragment mHomeFragment;//首页
    private ShangChengFragment mShoppingFragment;//商城
    private QianBaoFragment mQianBaoFragment;//钱包
    private MyFragment mMyFragment;//我的

    int flag = 1;
    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private  long  mExitTime;
    String token;
    private AmapLocationUtil amapLocationUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mconner = findViewById(R.id.conner);
        mFrameLayout = findViewById(R.id.frame);

        mOneLin = findViewById(R.id.one_lin);
        mTwoLin = findViewById(R.id.two_lin);
        mThreeLin = findViewById(R.id.three_lin);
        mFourLin = findViewById(R.id.four_lin);

        mOneImg = findViewById(R.id.one_img);
        mTwoImg = findViewById(R.id.two_img);
        mThreeImg = findViewById(R.id.three_img);
        mFourImg = findViewById(R.id.four_img);

        mOneText = findViewById(R.id.one_text);
        mTowText = findViewById(R.id.tow_text);
        mThreeText = findViewById(R.id.three_text);
        mFourText = findViewById(R.id.four_text);

        mOneLin.setOnClickListener(this);
        mTwoLin.setOnClickListener(this);
        mThreeLin.setOnClickListener(this);
        mFourLin.setOnClickListener(this);

        manager = getSupportFragmentManager();
        // After recreation the manager still holds earlier fragments. Reusing them here stops
        // setSwPage from adding a second copy into the frame.
        for (Fragment f : manager.getFragments()) {
            if (f instanceof HomeFragment) {
                mHomeFragment = (HomeFragment) f;
            } else if (f instanceof ShangChengFragment) {
                mShoppingFragment = (ShangChengFragment) f;
            } else if (f instanceof QianBaoFragment) {
                mQianBaoFragment = (QianBaoFragment) f;
            } else if (f instanceof MyFragment) {
                mMyFragment = (MyFragment) f;
            }
        }
        transaction = manager.beginTransaction();

        // A missing token reads as "", which onClick treats as not logged in.
        SharedPreferences sp =this.getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = sp.getString( "token", "" );

        Intent intent = this.getIntent();
        // A missing extra yields 0, the home tab. Values outside 0 to 3 match no case in
        // setSwPage, so every tab stays black and all fragments stay hidden.
        int au_type = intent.getIntExtra("flag",0);
        if("".equals(au_type)) {
            setSwPage(0);
        }else{
            resetImgs();
            flag = au_type;
            setSwPage(au_type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.one_lin://首页
                setSwPage(0);
                break;
            case R.id.two_lin://商城
                setSwPage(1);
                break;
            case R.id.three_lin://钱包
                // With no token the login screen opens and the current tab stays selected.
                if("".equals(token)){
                    Intent intent = new Intent();
                    intent.setClass(this.getBaseContext(), LogActivity.class);
                    startActivity(intent);
                } else {
                    TypeBean bean = new TypeBean();
                    bean.type = "8";
                    EventBus.getDefault().post( bean );
                    setSwPage(2);
                }
                break;
            case R.id.four_lin://我的
                // The event is posted before setSwPage runs, whether or not the tab was already
                // showing.
                MsgEvenBus bus = new MsgEvenBus();
                bus.type = "1";
                EventBus.getDefault().post( bus );
                setSwPage(3);
                break;
        }
    }
    /**
     * Returns all four icons and labels to black. setSwPage calls this first, so only the chosen
     * tab ends up blue.
     */
    private void resetImgs() {
        mOneImg.setBackgroundResource(R.mipmap.shouye_black);
        mTwoImg.setBackgroundResource(R.mipmap.shangcheng_black);
        mThreeImg.setBackgroundResource(R.mipmap.qianbao_black);
        mFourImg.setBackgroundResource(R.mipmap.wode_black);

        mOneText.setTextColor(getResources().getColor(R.color.black));
        mTowText.setTextColor(getResources().getColor(R.color.black));
        mThreeText.setTextColor(getResources().getColor(R.color.black));
        mFourText.setTextColor(getResources().getColor(R.color.black));
    }

    //显示选中的fragment
    public void setSwPage(int parm) {
        // parm 0 to 3 maps to home, mall, wallet and mine, in bar order.
        resetImgs();

        manager = getSupportFragmentManager();
        // A fresh transaction is needed on each call, because a transaction can be committed only
        // once.
        transaction = manager.beginTransaction();

        //用于隐藏fragment
        hideFragments(transaction);

        // Each fragment is created on its first selection and reused after that. For example, mall
        // tapped twice adds a ShangChengFragment and then only shows it, so its state survives
        // switches.
        switch(parm){
            case 0://首页
                StatusBarUtil.setDarkMode(this);
                // Clears the selected state on all four icons, so only the icon set below stays
                // selected.
                reImgSelect();//背景置空
                mOneImg.setSelected(true);
                mOneImg.setBackgroundResource(R.mipmap.shouye_blue);
                mOneText.setTextColor(getResources().getColor(R.color.tian_blue));
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.frame, mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case 1://商城
                StatusBarUtil.setDarkMode(this);
                reImgSelect();

                mTwoImg.setSelected(true);
                mTwoImg.setBackgroundResource(R.mipmap.shangcheng_blue);
                mTowText.setTextColor(getResources().getColor(R.color.tian_blue));
                if (mShoppingFragment == null) {
                    mShoppingFragment = new ShangChengFragment();
                    transaction.add(R.id.frame, mShoppingFragment);
                } else {
                    transaction.show(mShoppingFragment);
                }
                break;
            case 2://钱包
                // The wallet and mine tabs use the light status bar mode, while home and mall use
                // dark.
                StatusBarUtil.setLightMode(this);
                reImgSelect();

                mThreeImg.setSelected(true);
                mThreeImg.setBackgroundResource(R.mipmap.qianbao_blue);
                mThreeText.setTextColor(getResources().getColor(R.color.tian_blue));
                if (mQianBaoFragment == null) {
                    mQianBaoFragment = new QianBaoFragment();
                    transaction.add(R.id.frame, mQianBaoFragment);
                } else {
                    transaction.show(mQianBaoFragment);
                }
                break;
            case 3://我的
                StatusBarUtil.setLightMode(this);
                reImgSelect();

                mFourImg.setSelected(true);
                mFourImg.setBackgroundResource(R.mipmap.wode_blue);
                mFourText.setTextColor(getResources().getColor(R.color.tian_blue));
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    transaction.add(R.id.frame, mMyFragment);
                } else {
                    transaction.show(mMyFragment);
                }
                break;
        }
        // A parm outside 0 to 3 still commits, and this commit only hides.
        transaction.commit();//确认提交
    }

    //用于隐藏其他fragment
    private void hideFragments(FragmentTransaction transaction){
        // The null checks skip tabs never opened. The chosen fragment is hidden too, and the show
        // later in the same transaction applies after it.
        if(mHomeFragment != null){
            transaction.hide(mHomeFragment);
        }
        if(mQianBaoFragment!= null){
            transaction.hide(mQianBaoFragment);
        }
        if(mShoppingFragment != null){
            transaction.hide(mShoppingFragment);
        }
        if(mMyFragment != null){
            transaction.hide(mMyFragment);
        }
    }

    private void reImgSelect() {
        mOneImg.setSelected(false);
        mTwoImg.setSelected(false);
        mThreeImg.setSelected(false);
        mFourImg.setSelected(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Example: with mExitTime 10000, a press at 11500 gives a gap of 1500, which exits. A
            // press at 12500 gives 2500 and shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                //定义Toast样式
                LayoutInflater inflater = getLayoutInflater();
                // The custom layout is inflated with no parent, and the toast uses it in place of
                // the default look.
                View view = inflater.inflate(R.layout.my_toast, null);
                Toast toast = new Toast(MainActivity.this);
                toast.setView(view);

                //定义toast文字
                TextView TextViewInfo = view.findViewById(R.id.TextViewInfo);
                TextViewInfo.setText("再按一次退出程序");
                // The toast sits 150 px above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 150);//toast位置定义在底部
                toast.show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process at once instead of finishing the activity.
                System.exit(0);
            }
            // Consuming the back key stops the default handling from closing the activity. Other
            // keys go to the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
