/*
 * Stand-in for an internal of the image library that n was written against: it finds, or adds,
 * the one n that a fragment manager keeps under its tag.
 */
package com.a.a.e;

import android.support.v4.app.FragmentManager;

public class k {
    private static final String TAG = "com.a.a.e.n";
    private static final k INSTANCE = new k();

    public static k a() {
        return INSTANCE;
    }

    public n a(FragmentManager fragmentManager) {
        n fragment = (n) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new n();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
