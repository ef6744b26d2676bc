/*
 * Collects a star mark and review text and posts them with the order id. onCreate reads the token
 * from the "TestXML" preferences and the extras, shows or hides the goods row, and routes touches
 * on the StarBar to setStar. setStar clamps the mark and updates the bar and its label together.
 * submit checks the text, refuses a second send while one is pending, URL-encodes the text and
 * posts the query through HttpHelper; both callbacks clear the pending flag.
 */
package com.example.jiayouzhan.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelin.common.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.custom.StarBar;
import com.example.jiayouzhan.custom.StatusBarUtil;
import com.example.jiayouzhan.custom.StatusBarUtils;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 发布评价: a review of a received order's goods. The goods (extras ddid, ddimg, ddname, ddcanshu)
 * are shown at the top; the user taps or drags on the stars (1 to 5, 5 to start with) and writes
 * the text. Submitting sends both to /order/submitComments; on success the screen closes,
 * otherwise the server's message is shown.
 */
public class FaBuPingJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by star - 1, so the five labels match marks 1 to 5.
     */
    private static final String[] STAR_TEXT = {"非常差", "差", "一般", "好", "非常好"};
    private ImageView fb_fanhui, fb_image;
    private TextView fb_name, fb_canshu, fb_star_text, fb_submit;
    private LinearLayout fb_goods;
    private StarBar fb_starbar;
    private EditText fb_content;
    /**
     * ddid is the order id sent with the review; token comes from the preferences.
     */
    String token, ddid;
    /**
     * The current mark, always 1 to 5 once setStar has run, and the value sent as star.
     */
    int star = 5;
    /** Set while a submit is on its way, so a second tap does not send it twice. */
    boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_bu_ping_ji);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setDarkMode(this);
        fb_fanhui = findViewById(R.id.fb_fanhui);
        fb_goods = findViewById(R.id.fb_goods);
        fb_image = findViewById(R.id.fb_image);
        fb_name = findViewById(R.id.fb_name);
        fb_canshu = findViewById(R.id.fb_canshu);
        fb_starbar = findViewById(R.id.fb_starbar);
        fb_star_text = findViewById(R.id.fb_star_text);
        fb_content = findViewById(R.id.fb_content);
        fb_submit = findViewById(R.id.fb_submit);
        fb_fanhui.setOnClickListener(this);
        fb_submit.setOnClickListener(this);

        SharedPreferences sp = getSharedPreferences("TestXML", MODE_PRIVATE);
        token = sp.getString("token", "");
        Intent intent = getIntent();
        ddid = intent.getStringExtra("ddid");
        String ddname = intent.getStringExtra("ddname");
        // Started from the points orders there are no goods extras, so the goods row stays hidden.
        if (TextUtils.isEmpty(ddname) && TextUtils.isEmpty(intent.getStringExtra("ddimg"))) {
            fb_goods.setVisibility(View.GONE);
        } else {
            fb_name.setText(ddname);
            fb_canshu.setText(intent.getStringExtra("ddcanshu"));
            // The placeholder shows while the image loads and when the image extra is missing.
            Glide.with(this).load(intent.getStringExtra("ddimg")).placeholder(R.mipmap.zhanweitu).into(fb_image);
        }

        // Draws the starting mark, "5星 非常好".
        setStar(star);
        // The StarBar only draws; the mark follows the finger across its five equal cells.
        fb_starbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Requiring a width above zero keeps the division from failing before the bar is
                // laid out; UP and CANCEL leave the mark as it is.
                if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && v.getWidth() > 0) {
                    // The touch x picks one of five equal cells: width 500 and x 230 give 1150/500
                    // = 2, so 3 stars. Positions past either end give values that setStar clamps;
                    // x 500, for example, gives 6, shown as 5.
                    setStar((int) (event.getX() * 5 / v.getWidth()) + 1);
                }
                // Consuming ACTION_DOWN is what makes the later MOVE events of the same drag
                // arrive here.
                return true;
            }
        });
    }

    private void setStar(int mark) {
        // Clamps the mark into 1 to 5 before it indexes STAR_TEXT.
        star = Math.max(1, Math.min(5, mark));
        fb_starbar.setStarMark(star);
        fb_star_text.setText(star + "星 " + STAR_TEXT[star - 1]);
    }

    private void submit() {
        // Trimming makes whitespace-only text count as empty.
        String content = fb_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getBaseContext(), "请输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checked after validation, so empty text still gets its hint while a send is pending.
        if (submitting) {
            return;
        }
        String encoded;
        try {
            // Spaces become '+' and reserved or non-ASCII characters become %XX; for example, "a
            // b&c" gives "a+b%26c". The text therefore cannot break the query, and HttpHelper
            // finds nothing left to escape.
            encoded = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset in Java, so this fallback to the raw text is not reached
            // in practice.
            encoded = content;
        }
        String url = "https://app.example/gasStation/api/order/submitComments?token=" + token
                + "&orderId=" + (ddid == null ? "" : ddid) + "&star=" + star + "&content=" + encoded;
        Log.i("发布评价", url.replace("token=" + token, "token=***"));
        // Set just before the request, so a tap during it is dropped by the check above.
        submitting = true;
        HttpHelper.obtain().post(url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean result) {
                // Cleared in both callbacks, so the user can submit again after an error message.
                submitting = false;
                if (result.code == 200) {
                    Toast.makeText(getBaseContext(), "评价成功", Toast.LENGTH_SHORT).show();
                    // On success the screen closes; the flag has already been cleared.
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), "" + result.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg) {
                submitting = false;
                Toast.makeText(getBaseContext(), "请求失败了。。" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_fanhui:
                finish();
                break;
            case R.id.fb_submit:
                submit();
                break;
        }
    }
}
