package com.example.jiayouzhan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared view helpers of the tests: the device set up, lists laid out, texts read, popups and dialogs searched. */
public final class Screens {
    private Screens() {
    }

    /** Puts the device at People's Square; the user has allowed what the screens ask for (location, storage, camera). */
    public static void deviceAtPeoplesSquare() {
        System.setProperty("gasStation.location", "31.23,121.47");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The device can't find itself: the location stand-in reports a failure each second, and the screens try again. */
    public static void deviceLost() {
        System.clearProperty("gasStation.location");
    }

    /** Once screens that found no fix are closed, the device finds itself: true when nothing then asks the stand-in for the paths. */
    public static boolean closedScreensStayQuiet(String... paths) throws InterruptedException {
        int before = 0;
        for (String path : paths) {
            before += TestServer.requests(path);
        }
        deviceAtPeoplesSquare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(500);
        for (String path : paths) {
            before -= TestServer.requests(path);
        }
        return before == 0;
    }

    private static void layOutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 40000);
    }

    /** The list's rows (one per adapter position) as laid out on a tall screen; none while it has no adapter. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        if (list.getAdapter() == null) {
            return rows;
        }
        layOutTall(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The texts of the list's rows (see rows and texts). */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(texts(row));
        }
        return texts;
    }

    /** The children of a list view (ListView/ExpandableListView) laid out on a tall screen. */
    public static List<View> children(ViewGroup list) {
        layOutTall(list);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        return children;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The visible texts in a view, joined by "|". */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collectTexts(view, b);
        return b.toString();
    }

    private static void collectTexts(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }

    public static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** A view of the dialog shown last; null if there is none. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** A view of a popup window the activity shows (PopupWindow adds its own window). */
    public static View popupView(Activity activity, int id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = root.findViewById(id);
            if (v != null && root != activity.getWindow().getDecorView()) {
                return v;
            }
        }
        return null;
    }

    /** Types the digits on the keys of the payment password popup (PassValitationPopwindow) the activity shows. */
    public static void enterPassword(Activity activity, String digits) {
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};
        for (char c : digits.toCharArray()) {
            popupView(activity, keys[c - '0']).performClick();
        }
    }
}
