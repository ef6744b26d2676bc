package com.example.jiayouzhan.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.example.jiayouzhan.R;
import com.example.jiayouzhan.ui.activity.ZiZhiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/**
 * Every layout of the app (R.layout fields with a file in src/main/res/layout; the libraries' own layouts are
 * left out) inflates with the app's theme and AppCompat inflater: no missing view class or attribute.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        Activity activity = Robolectric.buildActivity(ZiZhiActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        StringBuilder failures = new StringBuilder();
        File dir = new File("src/main/res/layout");
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File(dir, field.getName() + ".xml").isFile()) continue;
            count++;
            try {
                // Attached to a parent so that <merge> layouts inflate too.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                Throwable root = e;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                failures.append('\n').append(field.getName()).append(": ").append(e).append(" <- ").append(root);
            }
        }
        assertTrue("no layouts found in " + dir.getAbsolutePath(), count > 100);
        assertTrue("layouts failing to inflate:" + failures, failures.length() == 0);
    }
}
