/*
 * Keeps the tag of the fragment now shown, so that the next showFragment can hide it. Fragments
 * are found by tag, which lets a fragment restored by the FragmentManager be shown again rather
 * than created twice. An activity must call restoreState after a recreation; otherwise the tag is
 * null, and the restored fragment that was showing would never be hidden.
 */
package timetable.app.core.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container, each under its simple class name as tag. The
 * FragmentManager restores the fragments after a recreation; saveState and restoreState carry
 * which one is shown.
 */
public class FragmentNavigator {
    /**
     * The Bundle key for the shown fragment's tag.
     */
    private static final String KEY_CURRENT_TAG = "fragment_navigator_current_tag";

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Null until the first showFragment, or after restoring a bundle without the key.
     */
    private String currentFragmentTag;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Creates the fragment the first time, and hides the one shown before.
     */
    public void showFragment(Class<? extends Fragment> fragmentClass) {
        String tag = fragmentClass.getSimpleName();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When the requested fragment is already current, the hide and the show in one transaction
        // leave it shown.
        Fragment current = currentFragmentTag == null ? null : fragmentManager.findFragmentByTag(currentFragmentTag);
        if (current != null) {
            transaction.hide(current);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Made through the manager's FragmentFactory, which by default needs a public
            // no-argument constructor.
            fragment = fragmentManager.getFragmentFactory().instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        // Runs the transaction before returning, so the fragment is attached once showFragment
        // ends; like any commit, it throws after the state is saved.
        transaction.commitNow();
        // Set only after the commit, so a throwing commit keeps the old tag.
        currentFragmentTag = tag;
    }

    public String getCurrentFragmentTag() {
        return currentFragmentTag;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_CURRENT_TAG, currentFragmentTag);
    }

    public void restoreState(Bundle savedState) {
        currentFragmentTag = savedState.getString(KEY_CURRENT_TAG);
    }
}
