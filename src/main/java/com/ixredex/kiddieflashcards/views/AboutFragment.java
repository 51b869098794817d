/*
 * Shows the About screen and routes taps on its three text views. One pops the screen off the
 * fragment back stack, one opens the app's store listing through a market: URI and shows a toast
 * if nothing can handle it, and one opens a support web page. The inflated root view is kept so it
 * can be handed to MainActivity.appHelper when the fragment detaches.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixredex.kiddieflashcards.R;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Every id here gets this fragment as its click listener, so onClick needs a case for
        // each.
        int[] ids = new int[]{
                R.id.tvRateApp,
                R.id.tvSupport,
                R.id.tvCloseAbout,
        };

        for (int i = 0; i < ids.length; i++) {
            rootView.findViewById(ids[i]).setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCloseAbout:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.tvRateApp: {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no app is registered for market: links, ActivityNotFoundException is
                    // thrown and becomes a toast instead of a crash.
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(getContext(), "Unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.tvSupport:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ko-fi.com/example"));
                startActivity(i);
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainActivity.appHelper.applyTo(rootView);
    }
}
