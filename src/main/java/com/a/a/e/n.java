package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

/**
 * Keeps a lifecycle object, an optional RequestManager and the set of n instances that registered
 * with this one on attach.
 */
public class n extends android.support.v4.app.Fragment {
    private final com.a.a.e.a_2 ab;
    private final l ac = new a_2();
    private final HashSet<n> ad = new HashSet<n>();
    private RequestManager aa;
    private n ae;

    public n() {
        this(new com.a.a.e.a_2());
    }

	@SuppressLint("ValidFragment")
    public n(com.a.a.e.a_2 lifecycle) {
        this.ab = lifecycle;
    }

    private void a(n child) {
        ad.add(child);
    }

    private void b(n child) {
        ad.remove(child);
    }

    /**
     * Returns the manager set through {@link #a(RequestManager)}, or null if none has been set yet.
     */
    public RequestManager K() {
        return aa;
    }

    public void a(RequestManager requestManager) {
        this.aa = requestManager;
    }

    com.a.a.e.a_2 J() {
        return ab;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers with the fragment kept for the host activity, unless this is that fragment.
        ae = k.a().a(getActivity().getSupportFragmentManager());
        // Skipping self keeps the fragment found on attach out of its own child set.
        if (ae != this) {
            ae.a(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ab.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        ab.b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ab.c();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // aa stays null until a(RequestManager) is called, so a low-memory call before then does
        // nothing.
        if (aa != null) {
            aa.onLowMemory();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing ae after unregistering makes a repeated call a no-op.
        if (ae != null) {
            ae.b(this);
            ae = null;
        }
    }

    public l L() {
        return ac;
    }

    private class a_2 implements l {
    }
}
