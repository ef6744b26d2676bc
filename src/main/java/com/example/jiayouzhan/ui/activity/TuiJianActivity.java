/*
 * Invite screen: onCreate reads the stored invite code and login token from the "TestXML"
 * preferences, shows the code, and fetches a recommendation image into imageView. Tapping the
 * invite-code row opens a centered dialog. Its QR image is fetched with the token. A 403 reply
 * instead opens a login-expired alert that drops the token and opens LogActivity. Tapping you_img
 * opens a bottom share sheet; its chat and timeline buttons set the FX field and then call
 * initFenXiang, which sends a webpage link carrying the invite code through the WeChat SDK.
 */
package com.example.jiayouzhan.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.bean.WxPayBean;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;
import com.mumu.dialog.MMAlertDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianActivity
        extends BaseActivity
        implements View.OnClickListener {

    private ImageView fanhui;
    private ImageView imageView;
    private ImageView you_img;
    private TextView yqm;
    String inviter;
    String token;
    private LinearLayout invitation_code;
    /**
     * Share target chosen by the share sheet: "1" sends to a chat session and any other value
     * posts to the timeline. It must be written before initFenXiang reads it, and it starts as
     * "1".
     */
    String FX="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_jian);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);

        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        fanhui = findViewById(R.id.fanhui);
        fanhui.setOnClickListener(this);
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        you_img = findViewById(R.id.you_img);
        you_img.setOnClickListener(this);
        yqm = findViewById(R.id.yqm);
        invitation_code = findViewById(R.id.invitation_code);
        invitation_code.setOnClickListener(this);
        SharedPreferences test = getSharedPreferences("TestXML", MODE_PRIVATE);
        // Both values default to an empty string when absent, so with no saved invite code the
        // label shows only its prefix and the share link carries an empty invitationCode.
        inviter = test.getString("inviter", "");
        token = test.getString("token", "");
        yqm.setText("点击邀请码：" + inviter);
        // Called after imageView is bound, because the asynchronous reply loads straight into it.
        initData();
    }

    private void initData() {
/**加油站首页获取推荐图片*/
        String url = "https://app.fuelapp.example/gasStation/api/gasenter/getRecommend";
        Log.i("加油站首页获取推荐图片", url);
        // This request sends no token or query parameters. The reply is parsed only when its code
        // is 200; otherwise its message is toasted.
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                if (data.code == 200) {
                    // data.result is turned back into JSON text with Gson so org.json can read the
                    // field by name; optString yields an empty string when img is missing.
                    Gson gson = new Gson();
                    String obj = gson.toJson(data.result);
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        String img = jsonObject.optString("img");
                        // Glide shows the loading placeholder until the image arrives. A
                        // JSONException is only printed, so imageView then keeps its layout
                        // content.
                        Glide.with(getBaseContext())
                                .load(img)
                                .placeholder(R.mipmap.loading)
                                .into(imageView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to the toast.
                    Toast.makeText(getBaseContext(), data.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids without a case here, such as imageView's, are ignored.
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.you_img:
                showSetDeBugDialog();
                break;
            case R.id.invitation_code:
                showDialog();
                break;
        }
    }

    /**
     * 查看二维码
     */
    private void showDialog() {
        //首先，通过dailog声明之后，就可以对view的属性进行设置了，也就是说，两者之间一一对应；
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        //获取屏幕宽高用
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        //用于装入布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.yaoqingma_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        inflate.setLayoutParams(params);
        //将布局居中显示；
        dialog.getWindow().setGravity(Gravity.CENTER);
        //该方法开启back键取消对话框
        dialog.setCancelable(true);
        //该方法的主要是用于展示对话框。
        dialog.show();
        // The QR view is looked up after show(). The request below is sent every time the dialog
        // opens, and its reply fills erweima asynchronously, so the zhanweitu placeholder appears
        // first.
        ImageView erweima = inflate.findViewById(R.id.erweima);
        /**获取我的二维码并扫码吗跳转分享*/
        String base = "https://app.fuelapp.example/gasStation/api/appUserRelated/getUserCord";
        // The token travels as a query parameter, while the log line below prints only the base
        // URL without it.
        String url = base + "?token=" + token;
        Log.i("获取我的二维码 扫码吗跳转分享", base);
        HttpHelper.obtain().get(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                if (data.code == 200) {
                    Gson gson = new Gson();
                    String obj = gson.toJson(data.result);
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        String img = jsonObject.optString("codeUrl");
                        Glide.with(getBaseContext())
                                .load(img)
                                .placeholder(R.mipmap.zhanweitu)
                                .into(erweima);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.code==403){
                    showDialogs();
                }else {
                    Toast.makeText(getBaseContext(), data.message + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getBaseContext(), "请求失败了。。" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The session is cleared and the screen left only from the confirm button's listener. The
     * dialog itself only carries the title, message and button text.
     */
    private void showDialogs() {
        MMAlertDialog.showDialog(this, "温馨提示", "您的登录已失效，请重新登录", null, "确定",
                false, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences test = getSharedPreferences("TestXML", MODE_PRIVATE);
                        SharedPreferences.Editor edit = test.edit();
                        edit.remove("token");
                        // commit() writes synchronously, so the token is removed from storage
                        // before finishAllActivity runs and LogActivity starts.
                        edit.commit();
                        //结束所有Activity
                        finishAllActivity();
                        //跳转登录界面
                        Intent intent = new Intent();
                        // getBaseContext() only supplies the package for the Intent; this activity
                        // is what starts LogActivity.
                        intent.setClass(getBaseContext(), LogActivity.class);
                        startActivity(intent);

                    }
                });
    }
    /***
     * 弹出分享的dialog
     */
    private void showSetDeBugDialog() {
        //首先，通过dailog声明之后，就可以对view的属性进行设置了，也就是说，两者之间一一对应；
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        //用于装入布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.fen_xiang_dialog, null);
        dialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        //设置该对话框的宽度为充满全屏
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The sheet is stretched to the full screen width in pixels before its window is anchored
        // to the bottom.
        inflate.setLayoutParams(params);
        //将布局从底部弹出；
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        //该方法开启back键取消对话框
        dialog.setCancelable(true);

        dialog.show();
        LinearLayout fx_weixin = inflate.findViewById(R.id.fx_weixin);
        LinearLayout fx_pengyouquan = inflate.findViewById(R.id.fx_pengyouquan);
        LinearLayout fx_qq = inflate.findViewById(R.id.fx_qq);


        // Each share button dismisses the sheet first, then sets FX, then shares, so initFenXiang
        // sees the target just chosen.
        fx_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FX="1";
                initFenXiang();
            }
        });
        fx_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FX="2";
                initFenXiang();
            }
        });

    }

    private void initFenXiang() {
        WXWebpageObject webpage = new WXWebpageObject();
        // The invite code is appended as-is to the landing page's invitationCode parameter.
        webpage.webpageUrl = "http://app.fuelapp.example/web/index.html?invitationCode=" + inviter;

        WxPayBean data1 = new WxPayBean();
        data1.appid = "YOUR_WECHAT_APP_ID";

        // A new API object is created for every share, with signature checking turned off, using
        // the appid set just above.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getBaseContext(), data1.appid, false);

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例加油APP ";
        msg.description = "我的邀请码：" + inviter + "，欢迎您的加入";
        // The app logo is decoded and scaled to 150 by 150 pixels, then passed to bmpToByteArray
        // to fill the message's thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.log);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // FX "1" picks the one-to-one chat scene; "2" or any other value picks the timeline.
        if ("1".equals(FX)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // sendReq hands the request to the WeChat client; its boolean result is not used here.
        msgApi.sendReq(req);

    }

    /**
     * With a null type the id is just the current time in milliseconds; otherwise the type is
     * prefixed, so initFenXiang gets "webpage" followed by the millisecond count.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
