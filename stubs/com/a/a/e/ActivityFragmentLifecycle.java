/*
 * Stand-in for an internal of the image library that SupportRequestManagerFragment was written
 * against: the lifecycle that the fragment forwards its start, stop and destroy to. Nothing in the
 * app listens to it.
 */
package com.a.a.e;

public class ActivityFragmentLifecycle {
    /**
     * Empty here, while Glide's version records the state and calls each added listener.
     */
    void onStart() {
    }

    void onStop() {
    }

    void onDestroy() {
    }
}
