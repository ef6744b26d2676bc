/*
 * Launches WelcomeActivity from a launcher Intent against the TestServer and follows each way out
 * of the splash. On the first open, a consent dialog appears: its two links open XieYiActivity,
 * agreeing leads through WelcomeGuideActivity to MainActivity, and refusing only finishes. On
 * later opens (first_open false), a countdown with a skip view runs, followed by a delayed jump to
 * MainActivity. The home field holds the server's homePage data, and every forwarded Intent's
 * extras are compared with it. Some tests sleep for real and scan live threads, because the splash
 * runs its own timer threads while the main looper is advanced by hand.
 */
package com.example.jiayouzhan.start;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.jiayouzhan.MainActivity;
import com.example.jiayouzhan.R;
import com.example.jiayouzhan.TestServer;
import com.example.jiayouzhan.WelcomeActivity;
import com.example.jiayouzhan.ui.activity.WelcomeGuideActivity;
import com.example.jiayouzhan.ui.activity.XieYiActivity;
import com.example.jiayouzhan.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app started as Android starts it: the launcher Intent for WelcomeActivity, first and later opens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;
    private JsonObject home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Expected values are read from the server's own state, so they follow whatever homePage
        // data it was seeded with.
        home = TestServer.start().state.data.getAsJsonObject("homePage");
    }

    /** Launches WelcomeActivity as the launcher does. */
    private WelcomeActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    /** Waits for the home page answer (its tel is stored). */
    private void awaitHomePage() {
        String tel = home.get("tel").getAsString();
        // The request is known to have finished when its tel value lands in the TestXML
        // preferences; each launch waits for this before touching the screen.
        assertTrue(TestServer.await(() -> tel.equals(app.getSharedPreferences("TestXML", Context.MODE_PRIVATE).getString("tel", null))));
    }

    /** Launches WelcomeActivity as the launcher does and waits for the home page answer. */
    private WelcomeActivity launch() {
        WelcomeActivity activity = start();
        awaitHomePage();
        return activity;
    }

    /** The threads now inside one of WelcomeActivity's own tasks (its timer tasks, the delayed jump). */
    private static Set<Thread> inSplashTasks() {
        Set<Thread> threads = new HashSet<>();
        // A thread counts if any frame belongs to a nested or anonymous class of WelcomeActivity
        // (a name after "$"). A timer thread therefore shows up only while it is inside one of the
        // activity's tasks.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(WelcomeActivity.class.getName() + "$")) {
                    threads.add(thread);
                }
            }
        });
        return threads;
    }

    private void assertHomeExtras(Intent intent, boolean withAndroidStatus) {
        JsonObject page = home.getAsJsonObject("gasStartPage");
        // The image is checked only by its file name ending; the other extras must equal the
        // homePage fields exactly.
        assertTrue(intent.getStringExtra("image").endsWith("activity_popup.png"));
        assertEquals(page.get("isActivity").getAsString(), intent.getStringExtra("ZJ"));
        assertEquals(page.get("activityContent").getAsString(), intent.getStringExtra("activityContent"));
        assertEquals(page.get("createTime").getAsString(), intent.getStringExtra("createTime"));
        assertEquals(home.get("androidVersion").getAsString(), intent.getStringExtra("version"));
        // androidStatus is compared only on request; every call here passes true.
        if (withAndroidStatus) {
            assertEquals(home.get("androidStatus").getAsString(), intent.getStringExtra("androidStatus"));
        }
    }

    @Test
    public void firstOpenShowsConsentWhoseLinksOpenAgreementsAndAgreeLeadsThroughGuideToMain() {
        WelcomeActivity welcome = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView content = consent.findViewById(R.id.tv_sprint_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Pairs of expected link text and the type extra that link sends, in span order. Entry 2i
        // is the text and 2i+1 the type, so the first span must read "《隐私政策》" and open type "4".
        String[] expected = {"《隐私政策》", "4", "《用户协议》", "1"};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[2 * i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calling the span's onClick with the content view replaces a tap. Each call must
            // start one XieYiActivity, which is read straight after.
            links[i].onClick(content);
            Intent agreement = shadowOf(welcome).getNextStartedActivity();
            assertEquals(XieYiActivity.class.getName(), agreement.getComponent().getClassName());
            assertEquals(expected[2 * i + 1], agreement.getStringExtra("type"));
        }

        consent.findViewById(R.id.tv_dialog_ok).performClick();
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Agreeing hands the full homePage extras, androidStatus included, to the guide and
        // finishes the welcome screen.
        assertHomeExtras(guide, true);
        assertTrue(welcome.isFinishing());

        // The guide is built from the very Intent the welcome screen started, so its extras can
        // flow on to MainActivity.
        WelcomeGuideActivity guideActivity = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        // The second dot turns to the last page, whose button enters the app.
        ((android.view.ViewGroup) guideActivity.findViewById(R.id.ll)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) guideActivity.findViewById(R.id.vp_guide)).getCurrentItem());
        guideActivity.findViewById(R.id.btn_login).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertHomeExtras(main, true);
        // first_open is read with a default of true. Getting false shows that entering through the
        // guide stored it, so the next launch takes the countdown path.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "first_open", true));
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void disagreeFinishesWithoutOpeningAnything() {
        WelcomeActivity welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void laterOpenCountsDownAndSkipOpensMain() {
        // Set before launch, so the splash takes the later-open path instead of showing consent.
        SharedPreferencesUtil.setBoolean(app, "first_open", false);
        // Threads already inside splash tasks, for example left over from earlier tests in this
        // JVM, are recorded first. The final check then waits only for this launch's threads to
        // leave.
        Set<Thread> before = inSplashTasks();
        WelcomeActivity welcome = launch();
        TextView skip = welcome.findViewById(R.id.tv);
        // The countdown's first tick comes 2 s after the start (a real timer).
        assertTrue(TestServer.await(() -> "跳过 4".equals(skip.getText().toString())));
        skip.performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertHomeExtras(main, true);
        assertTrue(welcome.isFinishing());
        // The timer thread leaves its loop once skip drops the delayed jump.
        assertTrue(TestServer.await(() -> before.containsAll(inSplashTasks())));
    }

    @Test
    public void skipBeforeTheTimerTaskOpensMainOnce() throws InterruptedException {
        SharedPreferencesUtil.setBoolean(app, "first_open", false);
        WelcomeActivity welcome = launch();
        welcome.findViewById(R.id.tv).performClick();
        // Starts are read from the application's shadow, so the final null check sees a second
        // MainActivity start coming from either the timer task or the delayed jump.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The timer task's 1 s and the delayed jump's 5 s pass.
        Thread.sleep(1500);
        // Looper time is advanced by hand while the timer is real. The sleeps cover the real
        // thread, idleFor covers the posted delay, and the last sleep and idle let anything posted
        // late still run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterOpenJumpsToMainAfterTheSplashTime() throws InterruptedException {
        SharedPreferencesUtil.setBoolean(app, "first_open", false);
        Set<Thread> before = inSplashTasks();
        WelcomeActivity welcome = launch();
        // isDate runs 1 s after the start on its own timer thread and waits 5 s (isUp is 1).
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // Past the timer task but before the 5 s of looper time, nothing may have been started
        // yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestServer.await(() -> welcome.isFinishing()));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertHomeExtras(main, true);
        // The timer thread leaves its loop after the jump.
        assertTrue(TestServer.await(() -> before.containsAll(inSplashTasks())));
    }

    @Test
    public void laterOpenWaitsForAHomePageAnswerSlowerThanASecond() throws InterruptedException {
        SharedPreferencesUtil.setBoolean(app, "first_open", false);
        WelcomeActivity started;
        // The stand-in answers nothing while its state is held: here for 1.5 s, past isDate's 1 s timer.
        synchronized (TestServer.state()) {
            started = start();
            Thread.sleep(1500);
        }
        // A separate final local is needed because the lambda below may only capture effectively
        // final variables, and started is assigned inside the synchronized block.
        WelcomeActivity welcome = started;
        // The late answer must have arrived before the splash time is advanced. MainActivity must
        // then open with the full extras, so the splash waited for the data rather than jumping
        // without it.
        awaitHomePage();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestServer.await(() -> welcome.isFinishing()));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertHomeExtras(main, true);
    }
}
