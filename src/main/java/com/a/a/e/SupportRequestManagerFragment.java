/*
 * A support-library fragment that holds per-activity state for image loading. It passes its own
 * start, stop and destroy callbacks to the ActivityFragmentLifecycle it was built with, and passes
 * low-memory calls to the RequestManager once one is set. It also joins a parent/child link with
 * the one fragment that RequestManagerRetriever keeps for the activity's support fragment manager,
 * made in onAttach and undone in onDetach.
 */
package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

/**
 * Keeps a lifecycle object, an optional RequestManager and the set of fragments of this class that
 * registered with this one on attach.
 */
public class SupportRequestManagerFragment extends android.support.v4.app.Fragment {
    /**
     * Owned by this fragment for its whole life; the start, stop and destroy overrides call it
     * after the framework's own handling.
     */
    private final ActivityFragmentLifecycle lifecycle;
    private final RequestManagerTreeNode requestManagerTreeNode =
            new SupportFragmentRequestManagerTreeNode();
    /**
     * Filled only on a fragment that RequestManagerRetriever returned, by other fragments of this
     * class attached to the same activity; being a HashSet, one fragment added twice is held once.
     */
    private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments =
            new HashSet<SupportRequestManagerFragment>();
    private RequestManager requestManager;
    /**
     * Non-null only between onAttach and onDetach; on the retriever's own fragment it points back
     * to this.
     */
    private SupportRequestManagerFragment rootRequestManagerFragment;

    /**
     * The framework re-creates a fragment through its public no-argument constructor, so this form
     * builds a fresh lifecycle.
     */
    public SupportRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

	/**
	 * Lint's ValidFragment check objects to other constructors because a re-created fragment gets
	 * the no-argument one, and a lifecycle passed here is then lost.
	 */
	@SuppressLint("ValidFragment")
    public SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    private void addChildRequestManagerFragment(SupportRequestManagerFragment child) {
        childRequestManagerFragments.add(child);
    }

    private void removeChildRequestManagerFragment(SupportRequestManagerFragment child) {
        childRequestManagerFragments.remove(child);
    }

    /**
     * Returns the manager set through {@link #setRequestManager(RequestManager)}, or null if none
     * has been set yet.
     */
    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    ActivityFragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers with the fragment kept for the host activity, unless this is that fragment.
        rootRequestManagerFragment = RequestManagerRetriever.get()
                .getSupportRequestManagerFragment(getActivity().getSupportFragmentManager());
        // Skipping self keeps the fragment found on attach out of its own child set.
        if (rootRequestManagerFragment != this) {
            rootRequestManagerFragment.addChildRequestManagerFragment(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // requestManager stays null until setRequestManager is called, so a low-memory call before
        // then does nothing.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing rootRequestManagerFragment after unregistering makes a repeated call a no-op.
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.removeChildRequestManagerFragment(this);
            rootRequestManagerFragment = null;
        }
    }

    public RequestManagerTreeNode getRequestManagerTreeNode() {
        return requestManagerTreeNode;
    }

    private class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {
    }
}
