/*
 * Hosts a ViewPager in a bare FragmentActivity with a MultiPageAdapter over two PageFragments. It
 * then replaces the list with a single fragment through setFragments and sets the same adapter
 * again. The checks are that the old fragments are no longer added and the new one is attached to
 * the pager and visible. PageFragment gives each page a plain TextView as its view.
 */
package cn.com.talvonia.servyouzhuhai.comon.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** TaxFragment swaps its page set with setFragments and sets the adapter again on its pager. */
@RunWith(RobolectricTestRunner.class)
public class MultiPageAdapterTest {

    /**
     * Public and static with the default constructor, as a fragment must be for the fragment
     * manager to re-create it.
     */
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void setFragmentsShowsTheNewPagesNotTheOldOnes() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragment manager adds pages into the pager by its id, so it needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment company = new PageFragment();
        Fragment personal = new PageFragment();
        MultiPageAdapter adapter = new MultiPageAdapter(activity.getSupportFragmentManager(), Arrays.asList(company, personal));
        pager.setAdapter(adapter);
        // Idling commits the adapter's fragment transactions before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(pager, company.getView().getParent());
        // The page at position 0 is current, so its user-visible hint is true.
        assertTrue(company.getUserVisibleHint());

        Fragment only = new PageFragment();
        adapter.setFragments(Collections.singletonList(only));
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // Neither old fragment is still added after the swap.
        assertFalse(company.isAdded());
        assertFalse(personal.isAdded());
        assertSame(pager, only.getView().getParent());
        assertTrue(only.isVisible());
    }
}
