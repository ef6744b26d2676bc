package com.example.jiayouzhan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.service.ICallBack;
import com.example.jiayouzhan.ui.activity.BDSJActivity;
import com.example.jiayouzhan.ui.activity.LogActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat hands the answer to LogActivity's login request to this class (the SDK's naming rule).
 * It shows nothing: it exchanges the code at WeChat's sign-in server for an access token and the
 * user's info, keeps the info as "responseInfo" in "userInfo" and opens BDSJActivity to bind a
 * phone. A cancelled or denied login closes it with a toast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, LogActivity.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            fail("微信授权失败");
        }
    }

    //    用code换取access_token
    private void getAccessToken(String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + LogActivity.APP_ID
                + "&secret=" + LogActivity.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        HttpHelper.obtain().get(url, null, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    getUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"),
                            jsonObject.optString("unionid"));
                } catch (JSONException e) {
                    fail("微信授权失败：" + result);
                }
            }

            @Override
            public void onFailed(String msg) {
                fail("请求失败了。。" + msg);
            }
        });
    }

    //    获取微信用户信息
    private void getUserInfo(final String accessToken, final String openid, final String unionid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        HttpHelper.obtain().get(url, null, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // an error answer carries errcode and no nickname
                    new JSONObject(result).getString("nickname");
                } catch (JSONException e) {
                    fail("微信授权失败：" + result);
                    return;
                }
                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                preferences.edit().putString("responseInfo", result).commit();
                Intent intent = new Intent(WXEntryActivity.this, BDSJActivity.class);
                intent.putExtra("access_token", accessToken);
                intent.putExtra("openid", openid);
                intent.putExtra("unionid", unionid);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                fail("请求失败了。。" + msg);
            }
        });
    }

    private void fail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }
}
