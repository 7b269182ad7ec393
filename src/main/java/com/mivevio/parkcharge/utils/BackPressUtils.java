/*
 * Lets an activity or a fragment ask its own visible child fragments whether one of them consumes
 * a Back press. Both public entry points pass a FragmentManager to the same search, which stops at
 * the first fragment that answers yes and returns false when none does.
 */
package com.mivevio.parkcharge.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.mivevio.parkcharge.state.Checkable;

import java.util.List;

/**
 * Back-key helper: offers a Back press to the visible fragments that handle it themselves
 * ({@link Checkable#isAvailable()} is a fragment's back handler), topmost first.
 */
public class BackPressUtils {

    /**
     * @return true when a visible fragment of the activity consumed the Back press
     */
    public static boolean handleBack(FragmentActivity activity) {
        return handleBack(activity.getSupportFragmentManager());
    }

    /**
     * @return true when a visible child fragment of the fragment consumed the Back press
     */
    public static boolean handleBack(Fragment fragment) {
        return handleBack(fragment.getChildFragmentManager());
    }

    private static boolean handleBack(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the end of the list, so the fragment added last is asked first; getFragments
        // may hold null entries, hence the null check.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            if (child != null && child.isVisible() && child instanceof Checkable
                    && ((Checkable) child).isAvailable()) {
                // isAvailable is called only on visible Checkable fragments, and fragments earlier
                // in the list are not asked once one returns true.
                return true;
            }
        }
        return false;
    }
}
