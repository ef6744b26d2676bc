/*
 * The fragment host activity is driven here the way the app's launch helper would drive it. A
 * minimal fragment subclass stands in for a page. An Intent names it and carries an extra, and
 * setup() runs the activity through to resumed, so the fragment transaction has already executed
 * when the assertions run.
 */
package com.belnelin.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnelin.common.base.BaseFragment;
import com.belnelin.common.ui.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The fragment container: builds the fragment named in the Intent, hands it the extras, back finishes. */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    /** A page as startUpActivity&lt;T&gt; would open it (public, no-argument constructor). */
    public static class PageFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare View is enough: the test only checks where the fragment's view is attached.
            return new View(inflater.getContext());
        }
    }

    @Test
    public void showsNamedFragmentWithExtrasAndBackFinishes() {
        // What startUpActivity<PageFragment>(act, bundle) puts in its Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.CLASS_NAME, PageFragment.class.getName())
                .putExtra("id", "42");
        // setup() runs create, start, resume and visible, so the committed fragment is already in
        // the manager.
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        assertTrue(shown instanceof PageFragment);
        // The Intent's extras become the fragment's arguments, so the page reads "id" from
        // requireArguments().
        assertEquals("42", shown.requireArguments().getString("id"));
        // The fragment's view sits directly inside the container layout, not in a wrapper.
        assertSame(activity.findViewById(R.id.layout_fragment_container), shown.requireView().getParent());

        // With only one fragment shown, back finishes the activity rather than popping to an empty
        // container.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
