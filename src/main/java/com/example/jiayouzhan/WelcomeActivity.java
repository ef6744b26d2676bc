/*
 * Runs the splash screen. It starts a home-page request whose answer fills fields with the splash
 * image, activity-page data, version data and a phone number. On first open it then shows a
 * privacy-consent dialog; otherwise a timer thread waits for that answer before moving to
 * MainActivity. The request callback and that thread meet at the answered latch, and the thread
 * either jumps at once or, when isUp is 1, after a further 5000 ms on its own Looper. A separate
 * Timer counts a skip button down on the UI thread, and tapping the button jumps early and cancels
 * the delayed jump.
 */
package com.example.jiayouzhan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.example.jiayouzhan.service.Bean;
import com.example.jiayouzhan.service.HttpCallback;
import com.example.jiayouzhan.service.HttpHelper;
import com.example.jiayouzhan.ui.activity.WelcomeGuideActivity;
import com.example.jiayouzhan.ui.activity.XieYiActivity;
import com.example.jiayouzhan.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.belnelin.common.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv;
    private ImageView sy_image;
    private Handler handler;
    private Runnable runnable;
    /**
     * These String fields, down to tel, stay null until iniotCha parses the home-page answer; any
     * jump taken before that passes nulls as extras.
     */
    String activityImg;
    String isActivity;
    String activityContent;
    String isNavigation;
    String createTime;
    String imgs;
    String version;
    String androidStatus;
    /**
     * 1 delays the jump in isDate by 5000 ms. It stays 0 when the request fails, when the answer
     * lacks isUp, or when parsing stops before it, because optInt falls back to 0.
     */
    int isUp;
    /**
     * Countdown shown on the skip button; task lowers it once per tick.
     */
    private int recLen = 5;
    String tel;
    /**
     * Drives task, the skip countdown. It is a separate Timer from the one onCreate creates for
     * the jump, so each has its own thread.
     */
    Timer timer = new Timer();
    /** Opened by the home-page answer or its failure; isDate waits for it. */
    final CountDownLatch answered = new CountDownLatch(1);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qi_shi_ye);
       // When an intent only brings an already running task forward, this instance closes at once,
       // so the splash, the request and the timers do not start again.
       if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
       // First tick after 2000 ms, then every 1000 ms. This also runs on the first-open path,
       // where tv stays hidden because task never makes it visible.
       timer.schedule(task, 2000, 1000);
        tv = findViewById(R.id.tv);
        sy_image = findViewById(R.id.sy_image);
        // The request starts before the branch, so the normal path waits for its answer but the
        // consent path does not.
        iniotCha();
        boolean firstOpen = SharedPreferencesUtil.getBoolean(WelcomeActivity.this, "first_open", true);
        if (firstOpen) {
            sy_image.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            // The image and skip button stay hidden behind the dialog, and no jump task is
            // scheduled on this path.
            showSetDeBugDialog();
        } else {
            //全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
          initView();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // isDate may create a Handler, which needs a Looper on this Timer thread.
                    // loop() then runs the 5000 ms runnable posted there, and ends when the
                    // runnable quits it or the skip button drops it.
                    Looper.prepare();
                    try {
                        answered.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The skip button may have opened MainActivity while the answer was awaited.
                    if (isFinishing()) {
                        return;
                    }
                  isDate();
                    if (runnable != null) {
                        Looper.loop();
                    }
                }
            };

            // A second Timer keeps this task off the countdown's thread. A Timer runs its tasks
            // one at a time, so blocking in await and loop there would stall every tick of task.
            Timer timer = new Timer();
            // This runs 1000 ms after the request starts, or when the answer (or its failure)
            // comes if that is later, and reads what it stored.
            timer.schedule(timerTask, 1000);

        }
    }

    /**
     * Runs on the jump Timer's thread once the latch opens. With isUp 1 it posts the jump 5000 ms
     * ahead, so MainActivity starts at least 6000 ms after onCreate scheduled the task. Otherwise
     * it starts MainActivity at once, and runnable stays null so the caller skips Looper.loop.
     */
    private void isDate() {
        if (isUp == 1) {
            // The no-argument Handler binds to this thread's Looper, which the caller prepared;
            // onClick uses handler to remove runnable and quit that same Looper.
            handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    // Quitting first lets loop return once this message finishes, so the timer
                    // thread can end. The lines below still run because quit only drops later
                    // messages.
                    Looper.myLooper().quit();
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("image", activityImg);
                    intent.putExtra("ZJ", isActivity);
                    intent.putExtra("activityContent", activityContent);
                    intent.putExtra("createTime", createTime);
                    intent.putExtra("version", version);
                    intent.putExtra("androidStatus", androidStatus);
                    startActivity(intent);
                    finish();
                }
            }, 5000);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("image", activityImg);
            intent.putExtra("ZJ", isActivity);
            intent.putExtra("activityContent", activityContent);
            intent.putExtra("createTime", createTime);
            intent.putExtra("version", version);
            intent.putExtra("androidStatus", androidStatus);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each tick hops to the UI thread because it touches views. Starting from 5, the ticks at 2,
     * 3, 4, 5, 6 and 7 s show 4, 3, 2, 1, 0 and -1. The -1 tick cancels timer and hides tv.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    // Reloaded on every tick with whatever imgs holds then, so the image set by
                    // the answer appears on the first tick after it arrives.
                    Glide.with(getBaseContext())
                            .load(imgs)
                            .placeholder(R.mipmap.zhanweitu)
                          .into(sy_image);
                    tv.setText("跳过 " + recLen);
                    tv.setBackgroundResource(R.drawable.bj_white_45dp);
                    if (recLen < 0) {
                        timer.cancel();
                        tv.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Fetches the home-page settings. On code 200, Gson turns the result object back into JSON
     * text, and org.json reads it. gasStartPage is itself a JSON string and is parsed a second
     * time for the splash fields. Because countDown happens before await returns, the fields
     * written here are visible to the timer thread.
     */
    private void iniotCha() {
        String app_url = "https://app.example/gasStation/api/assist/getHomePage";
        Log.i("app启动页和导航页", app_url);
        HttpHelper.obtain().get(app_url, null, new HttpCallback<Bean>() {
            @Override
            public void onSuccess(Bean data) {
                // Any other code leaves every field unset but still opens the latch below, so the
                // jump goes ahead at once with null extras.
                if (data.code == 200) {
                    String datas = new Gson().toJson(data.result);
                    Log.i("weather", datas);
                    try {
                        JSONObject json = new JSONObject(datas);
                        String gasStartPage = json.optString("gasStartPage");
                        tel = json.optString("tel");
                        version = json.optString("androidVersion");
                        androidStatus = json.optString("androidStatus");
                        //创建一个支持读写的SheardPreferences对象  这里传入两个参数，第一个参数表示要创建的xml文件名，第二个参数表示文件的操作模式
                        SharedPreferences shared = getSharedPreferences("TestXML", Context.MODE_PRIVATE);
//创建Editor对象来编辑和保存信息到SheardPreferences对象中
                        SharedPreferences.Editor edit = shared.edit();
//利用key值对存放到xml中的信息进行覆盖，第一个参数是键key值，第二个参数是要存储的内容
                        edit.putString("tel", tel);
//提交信息
                        edit.commit();
                        // A missing or non-JSON gasStartPage throws here. By then tel, version and
                        // androidStatus are already set and tel is stored, while the splash fields
                        // stay null and isUp stays 0.
                        JSONObject json1 = new JSONObject(gasStartPage);
                        imgs = json1.optString("imgs");
                        activityImg = json1.optString("activityImg");
                        activityContent = json1.optString("activityContent");
                        isActivity = json1.optString("isActivity");
                        isUp = json1.optInt("isUp");
                        isNavigation = json1.optString("isNavigation");
                        createTime = json1.optString("createTime");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Counted down outside the code check and after the catch, so a non-200 code or a
                // parse error still releases the waiting timer thread.
                answered.countDown();
            }

            @Override
            public void onFailed(String data) {
                // Failure also releases the latch, so the jump still happens, with null extras and
                // no delay.
                Toast.makeText(WelcomeActivity.this, "请求失败了" + data, Toast.LENGTH_SHORT).show();
                answered.countDown();
            }
        });

    }

    private void initView() {
        tv.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Reads the fields without waiting for the latch, so a tap before the answer sends null
        // extras.
        switch (v.getId()) {
            case R.id.tv:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("image", activityImg);
                intent.putExtra("ZJ", isActivity);
                intent.putExtra("activityContent", activityContent);
                intent.putExtra("createTime", createTime);
                intent.putExtra("version", version);
                intent.putExtra("androidStatus", androidStatus);
                startActivity(intent);
                finish();
                // Cancels the delayed jump in isDate so MainActivity is not started a second time,
                // and ends the timer thread's loop. handler is set together with runnable.
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                    handler.getLooper().quit();
                }
                break;

        }
    }

    Intent intent;
    /**
     * Consent dialog for a first open. Back presses and outside taps cannot dismiss it, so one of
     * the two buttons decides: refusing closes the activity, and agreeing moves to
     * WelcomeGuideActivity.
     */
    private void showSetDeBugDialog() {
        Dialog dialog;
        TextView tv_dialog_no, tv_dialog_ok;
        AppCompatTextView textView;
        dialog = new Dialog(this, R.style.BottomDialog);
        Display d = this.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        Point point = new Point();
        d.getSize(point);
        int width = point.x;//屏幕宽
        int height = point.y;//屏幕高
        View contentView = LayoutInflater.from(this).inflate(R.layout.widget_user_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
        tv_dialog_no = contentView.findViewById(R.id.tv_dialog_no);
        tv_dialog_ok = contentView.findViewById(R.id.tv_dialog_ok);
        textView = contentView.findViewById(R.id.tv_sprint_content);


        SpannableStringBuilder spanable = new SpannableStringBuilder();
        spanable.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                "    1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                "    2. 约定我们的限制责任、免责条款;\n" +
                "    3.其他以颜色或加粗进行标识的重要条款。\n" +
                "    您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。即可使用我们的产品和服务");
        // Span ranges are character offsets into the text appended above, with the end excluded.
        // If that text changes, 66 to 72 here and 73 to 79 below must move too. This span opens
        // XieYiActivity with type 4.
        spanable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                intent = new Intent();
                intent.setClass(WelcomeActivity.this, XieYiActivity.class);
                intent.putExtra("type", "4");
                startActivity(intent);

            }


            //可以更改一些文本样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tian_blue));
                ds.setUnderlineText(false);
            }
        }, 66, 72, 0);

        // Covers offsets 73 to 79 and opens XieYiActivity with type 1.
        spanable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                intent = new Intent();
                intent.setClass(WelcomeActivity.this, XieYiActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }


            //可以更改一些文本样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.tian_blue));
                ds.setUnderlineText(false);
            }
        }, 73, 79, 0);
        // Without LinkMovementMethod the ClickableSpans are still drawn but do not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());  //点击时使用
        textView.setText(spanable, TextView.BufferType.SPANNABLE);
        //不同意
        tv_dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                    // Agreeing does not wait for the answered latch, so these extras hold whatever
                    // the request has set so far, possibly null.
                    Intent intent = new Intent(getBaseContext(), WelcomeGuideActivity.class);
                    intent.putExtra("image", activityImg);
                    intent.putExtra("ZJ", isActivity);
                    intent.putExtra("activityContent", activityContent);
                    intent.putExtra("createTime", createTime);
                    intent.putExtra("version", version);
                    intent.putExtra("androidStatus", androidStatus);
                    startActivity(intent);
                    finish();
                }

        });
    }


}
