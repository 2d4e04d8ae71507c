/*
 * Creates each tab's fragment on first use from the class in its info. Each fragment is kept in
 * the fragment manager under a tag built from the container id and the position. instantiateItem
 * hides the last shown fragment and shows or adds the requested one in one transaction, so each
 * page is built once and then toggled.
 */
package com.cj.common.view.cjtab.tabview;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.cj.common.view.cjtab.bottom.JTabBottomInfo;
import java.util.List;

/** The pages of a {@link JFragmentTabView}: one fragment per tab, built once, then shown or hidden. */
public class JTabViewAdapter {
    private final List<? extends JTabBottomInfo<?>> infoList;
    private final FragmentManager fragmentManager;
    /**
     * The fragment this adapter last showed, held only in memory, so it is the one hidden on the
     * next switch.
     */
    private Fragment currentFragment;

    public JTabViewAdapter(List<? extends JTabBottomInfo<?>> infoList, FragmentManager fragmentManager) {
        this.infoList = infoList;
        this.fragmentManager = fragmentManager;
    }

    /** Shows the page of [position] in container, hiding the one shown before. */
    public void instantiateItem(View container, int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Example: container id 7 and position 2 give the tag "7:2". Looking up by tag reuses a
        // fragment the manager already holds instead of adding a second one.
        String tag = container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // When the requested page is already the shown one, the hide is skipped and it is just
        // shown again.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets a switch run after the activity saved its state, at the
        // cost that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public Fragment getItem(int position) {
        try {
            // getFragment() gives a class whose no-argument constructor builds the page.
            // Reflection errors become an IllegalStateException naming the tab.
            return (Fragment) infoList.get(position).getFragment().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the page of tab " + position, e);
        }
    }

    public int getCount() {
        // A null list counts as zero pages, so JFragmentTabView ignores every position.
        return infoList == null ? 0 : infoList.size();
    }
}
