/*
 * Stand-in for an internal of the image library that SupportRequestManagerFragment was written
 * against: it finds, or adds, the one SupportRequestManagerFragment that a fragment manager keeps
 * under its tag.
 */
package com.a.a.e;

import android.support.v4.app.FragmentManager;

public class RequestManagerRetriever {
    private static final String TAG = "com.a.a.e.SupportRequestManagerFragment";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public SupportRequestManagerFragment getSupportRequestManagerFragment(
            FragmentManager fragmentManager) {
        SupportRequestManagerFragment fragment =
                (SupportRequestManagerFragment) fragmentManager.findFragmentByTag(TAG);
        // Unlike Glide, no pending map is checked, so a second call before the commit runs adds
        // another fragment.
        if (fragment == null) {
            fragment = new SupportRequestManagerFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }
}
