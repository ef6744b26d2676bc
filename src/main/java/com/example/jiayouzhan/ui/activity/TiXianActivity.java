/*
 * Runs a withdrawal screen. It shows the balance passed in as the "money" extra and lets the user
 * enter an amount and pick a channel (type "1" or "2", default "2"). The next button fetches
 * agreement HTML (type=3) and shows it in a dialog. Confirming calls initzhifu, which dims the
 * window and opens a password popup; that popup's success callback posts the withdrawal with the
 * saved token, amount, entered code and type. Every click first copies the amount field into
 * tx_price, so the amount sent is the one in the field when the next button was tapped.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.pay.PassValitationPopwindow;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout wx_zf,zfb_zf;
    private ImageView tx_fanhui,tx_delete,zf_xuanze_wx,zf_xuanze_zfb;
    private TextView tx_all,tx_keyue;
    private EditText tx_jine;
    private LinearLayout xiayibu_layout;
    /**
     * Balance from the "money" extra; when the extra is missing it is null and the label reads
     * "余额￥null".
     */
    private String k_price = "";
    /**
     * Withdrawal channel sent to the server: the wx_zf row sets "1", the zfb_zf row sets "2".
     */
    String type = "2";
    /**
     * Read from the "TestXML" preferences; "" when no token is stored.
     */
    String token ;
    /**
     * Dimming overlay, created on the first setDarkWindow call and reused after that.
     */
    private View mDialogView;
    /**
     * Amount snapshot taken at the start of every click and used by initzhifu.
     */
    private String tx_price;
    /**
     * Agreement HTML; stays null until a fetch succeeds and keeps the last value after a failed
     * parse.
     */
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        StatusBarUtil.setTransparentForWindow(TiXianActivity.this);
        StatusBarUtil.setLightMode(TiXianActivity.this);
        tx_fanhui =findViewById(R.id.tx_fanhui);
        tx_fanhui.setOnClickListener(this);
        tx_delete =findViewById(R.id.tx_delete);
        tx_delete.setOnClickListener(this);
        tx_jine =findViewById(R.id.tx_jine);
        wx_zf =findViewById(R.id.wx_zf);
        wx_zf.setOnClickListener(this);
        zfb_zf =findViewById(R.id.zfb_zf);
        zfb_zf.setOnClickListener(this);
        zf_xuanze_wx =findViewById(R.id.zf_xuanze_wx);
        zf_xuanze_zfb =findViewById(R.id.zf_xuanze_zfb);
        k_price = getIntent().getStringExtra("money");
        SharedPreferences prefs = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
        token = prefs.getString("token", "");

        xiayibu_layout =findViewById(R.id.xiayibu_layout);
        xiayibu_layout.setOnClickListener(this);
        tx_all =findViewById(R.id.tx_all);
        tx_all.setOnClickListener(this);
        tx_keyue =findViewById(R.id.tx_keyue);
        tx_keyue.setText("余额￥"+k_price);

    }

    @Override
    public void onClick(View v) {
        // The snapshot comes before the switch, so "tx_all" and "tx_delete" change the field only
        // after tx_price has already been read.
        tx_price = tx_jine.getText().toString();
        switch (v.getId()) {
            case R.id.tx_fanhui:
                finish();
                break;
            case R.id.tx_delete:
                tx_jine.setText("");
                break;
            case R.id.tx_all:
                // Puts the whole balance into the amount field.
                tx_jine.setText(k_price);
                break;
            case R.id.wx_zf:
                zfb_zf.setBackgroundResource(R.drawable.xian);
                wx_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                zf_xuanze_zfb.setVisibility(View.GONE);
                zf_xuanze_wx.setVisibility(View.VISIBLE);
                type = "1";
                break;
            case R.id.zfb_zf:
                zfb_zf.setBackgroundResource(R.drawable.xian_hui_0dp);
                wx_zf.setBackgroundResource(R.drawable.xian);
                zf_xuanze_zfb.setVisibility(View.VISIBLE);
                zf_xuanze_wx.setVisibility(View.GONE);
                type = "2";
                break;
            case R.id.xiayibu_layout:
                String url = "https://app.service.example/gasStation/api/login/getUserAgreement"+"?type=3";
                Log.i("用户协议", url);
                HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
                    @Override
                    public void onSuccess(final Bean t) {
                        // A non-200 code shows nothing and opens no dialog.
                        if (t.code == 200) {
                            Log.i("onSuccess: ", t.result.toString());
                            String json = new Gson().toJson(t.result);//json数据
                            Log.i("weather：", "" + json);
                            try {
                                JSONObject mjsonobject = new JSONObject(json);
                                content = mjsonobject.getString("content");//用户协议

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Shown even when parsing failed, with whatever content held before.
                            showDialog();
                        }
                    }


                    @Override
                    public void onFailed(String errMsg) {
                        Toast.makeText(getBaseContext(), "请求失败了。。" + errMsg, Toast.LENGTH_SHORT).show();

                    }
                });


                break;
        }
    }

    /**
     * Sizes the dialog to 80% by 60% of the screen: on 1080x1920 that is 864x1152 pixels.
     */
    private void showDialog() {//弹出用户协议对话框
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        Display d =  this.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.graphics.Point p = new android.graphics.Point();
        d.getSize(p);
        int Width = p.x;
        int Height = p.y;
        View           inflate = LayoutInflater.from(this).inflate(R.layout.xieyi_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // The params are read after setContentView has attached the inflated view.
        layoutParams.width = (int) (Width * 0.8);
        layoutParams.height = (int) (Height * 0.6);
        inflate.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Back press does not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        TextView quxiao = inflate.findViewById(R.id.quxiao);
        TextView queren = inflate.findViewById(R.id.queren);
        WebView webview = inflate.findViewById(R.id.webview);
        // A null base URL with the HTML passed as "text/html" in "utf-8".
        webview.loadDataWithBaseURL(null,content,  "text/html"  , "utf-8" , null);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment flow starts before this dialog is dismissed.
                initzhifu();
                dialog.dismiss();
            }
        });
    }

    private void initzhifu() {//提现
        // Only an empty amount is rejected; the text is otherwise sent as typed.
        if ("".equals(tx_price)){
            Toast.makeText(this,"请输入提现金额",Toast.LENGTH_LONG).show();
        }else {
            // The overlay is shown before the popup opens and hidden again by the dismiss
            // listener.
            setDarkWindow(true);
            PassValitationPopwindow mPushPopupWindow = new PassValitationPopwindow(TiXianActivity.this, xiayibu_layout,tx_price, new PassValitationPopwindow.OnInputNumberCodeCallback() {
                @Override
                public void onSuccess(String code) {
                    // The popup's code goes in as the password parameter with the token, raw
                    // amount and channel in the query string.
                    String url = "https://app.service.example/gasStation/api/wallet/appAlipayWithdrawal?token="+token+"&money="+tx_price+"&password="+code+"&type="+type;
                    // token and password are kept out of the log
                    Log.i("支付宝提现", "https://app.service.example/gasStation/api/wallet/appAlipayWithdrawal?money="+tx_price+"&type="+type);
                    HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
                        @Override
                        public void onSuccess(Bean t) {
                            // Both branches show the server message, whether the withdrawal
                            // succeeded or not.
                            if (t.code == 200) {
                                Toast.makeText(getBaseContext(), t.message, Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(getBaseContext(), t.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailed(String errMsg) {
                            Toast.makeText(getBaseContext(), "请求失败了。。" + errMsg, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            },"0");
            mPushPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setDarkWindow(false);
                }
            });

        }
    }

    /**
     * On the first call adds a full-size black view at 0.6 alpha to the content FrameLayout; later
     * calls only switch its visibility.
     */
    public void setDarkWindow(boolean dark) {
        if (mDialogView == null) {
            mDialogView = new View(this);
            LinearLayout.LayoutParams darkLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mDialogView.setLayoutParams(darkLayoutParams);
            mDialogView.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#000000");
            mDialogView.setBackgroundColor(color);
            mDialogView.setAlpha(0.6f);
            FrameLayout frameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
            frameLayout.addView(mDialogView);
        }
        if (dark) {
            mDialogView.setVisibility(View.VISIBLE);

        } else {
            mDialogView.setVisibility(View.GONE);

        }
    }

}
