/*
 * A settings screen for the flashcards app. It loads four on/off options and a maximum number from
 * a private SharedPreferences file into fields, and shows them as check icons and a text field.
 * Tapping an option row flips its field and icon together. Save writes every field back and closes
 * the screen, while Cancel just closes it. Because toggles only change fields, nothing reaches
 * storage until Save is tapped.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.kiddieflashcards.R;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView, so the save branch of onClick depends on onCreateView having run
     * first.
     */
    private SharedPreferences settingsPreferences;

    /**
     * In-memory copies of the four options. They are read from preferences in onCreateView,
     * flipped by onClick, and written back only by the save branch.
     */
    private boolean randomSlideEnabled;
    private boolean speakOnTapEnabled;
    private boolean autoSpeakEnabled;
    private boolean autoPlayEnabled;

    private EditText maxNumberEditText;

    /**
     * Starts as the stored value, or 100 when the key is absent. It is replaced by the edit text's
     * number only when Save is tapped and the field is non-empty.
     */
    private int maxNumber;

    private ImageView randomValueImage;
    private ImageView speakOnTapValueImage;
    private ImageView autoSpeakValueImage;
    private ImageView autoPlayValueImage;

    /**
     * Kept as a field because onDetach hands it on after onCreateView has returned.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout XML file and return it.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        TextView saveButton = (TextView) rootView.findViewById(R.id.tvSaveSettingsFragment);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.tvCancelSettingsFragment);

        RelativeLayout randomSlideButton = (RelativeLayout) rootView.findViewById(R.id.rlRandomSlideSettingsFragment);
        RelativeLayout speakOnTapButton = (RelativeLayout) rootView.findViewById(R.id.rlSpeakOnTapSettingsFragment);
        RelativeLayout autoSpeakButton = (RelativeLayout) rootView.findViewById(R.id.rlAutoSpeakSettingsFragment);
        RelativeLayout autoPlayButton = (RelativeLayout) rootView.findViewById(R.id.rlAutoPlaySettingsFragment);

        randomValueImage = (ImageView) rootView.findViewById(R.id.ivRandomValue);
        autoPlayValueImage = (ImageView) rootView.findViewById(R.id.ivAutoPlayValue);
        autoSpeakValueImage = (ImageView) rootView.findViewById(R.id.ivAutoSpeakValue);
        speakOnTapValueImage = (ImageView) rootView.findViewById(R.id.ivSpeakOnTapValue);

        maxNumberEditText = (EditText) rootView.findViewById(R.id.etMaxNumberValue);

        // The file name and the keys below must match the ones written in onClick, or saved values
        // would not be read back here.
        settingsPreferences = getActivity().getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", Context.MODE_PRIVATE);

        randomSlideEnabled = settingsPreferences.getBoolean("RANDOM", false);
        autoPlayEnabled = settingsPreferences.getBoolean("AUTO_PLAY", false);
        autoSpeakEnabled = settingsPreferences.getBoolean("AUTO_SPEAK", false);
        speakOnTapEnabled = settingsPreferences.getBoolean("SPEAK_ON_TAP", false);
        maxNumber = settingsPreferences.getInt("MAX_NUMBER", 100);

        // Each icon is set from its loaded flag so the screen opens in the same state that was
        // last saved.
        if (randomSlideEnabled)
            randomValueImage.setImageResource(R.drawable.ic_check);
        else
            randomValueImage.setImageResource(R.drawable.ic_uncheck);

        if (autoPlayEnabled)
            autoPlayValueImage.setImageResource(R.drawable.ic_check);
        else
            autoPlayValueImage.setImageResource(R.drawable.ic_uncheck);

        if (autoSpeakEnabled)
            autoSpeakValueImage.setImageResource(R.drawable.ic_check);
        else
            autoSpeakValueImage.setImageResource(R.drawable.ic_uncheck);

        if (speakOnTapEnabled)
            speakOnTapValueImage.setImageResource(R.drawable.ic_check);
        else
            speakOnTapValueImage.setImageResource(R.drawable.ic_uncheck);

        // Shows the number as text, for example 100 becomes "100", which Save later parses back
        // into an int.
        maxNumberEditText.setText(String.valueOf(maxNumber));

        View[] views = new View[]{saveButton, cancelButton, randomSlideButton,
                speakOnTapButton, autoSpeakButton, autoPlayButton};

        // All six views share this fragment's onClick, which tells them apart by view id.
        for (View v : views)
            v.setOnClickListener(this);

        // Plays a pressed or released animation on touch. Returning false leaves the event
        // unconsumed, so the normal click still fires and reaches onClick.
        saveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.state_click_pressed));
                        break;
                    // Covers every action except ACTION_DOWN, including UP, MOVE and CANCEL, so
                    // each move event restarts the released animation.
                    default:
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.state_click_released));
                }

                return false;
            }
        });

        // Same press feedback as the save button. It also returns false so the cancel click is
        // still delivered.
        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.state_click_pressed));
                        break;
                    default:
                        v.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.state_click_released));
                }

                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSaveSettingsFragment:

                // An empty field keeps the number loaded in onCreateView. For example, a cleared
                // field with 100 stored saves 100 again. The parse happens before putInt below, so
                // the typed number is what gets stored.
                if (!TextUtils.isEmpty(maxNumberEditText.getText().toString()))
                    maxNumber = Integer.valueOf(maxNumberEditText.getText().toString());

                // Each key gets its own editor and apply() call, which commits to memory at once
                // and writes to disk in the background. This happens before the back stack is
                // popped, so the values are already queued when the screen closes.
                settingsPreferences.edit().putBoolean("RANDOM", randomSlideEnabled).apply();
                settingsPreferences.edit().putBoolean("SPEAK_ON_TAP", speakOnTapEnabled).apply();
                settingsPreferences.edit().putBoolean("AUTO_SPEAK", autoSpeakEnabled).apply();
                settingsPreferences.edit().putBoolean("AUTO_PLAY", autoPlayEnabled).apply();
                settingsPreferences.edit().putInt("MAX_NUMBER", maxNumber).apply();

                // Close the settings screen
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Toggles only changed fields, so closing here leaves the stored preferences as they
            // were. The next onCreateView reloads them from storage.
            case R.id.tvCancelSettingsFragment:
                // Close the settings screen without saving
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rlRandomSlideSettingsFragment:
                // The flag and the icon are always flipped together. This keeps the icon matching
                // the value that Save will write. The three cases below follow the same pattern.
                if (randomSlideEnabled) {
                    randomSlideEnabled = false;
                    randomValueImage.setImageResource(R.drawable.ic_uncheck);
                } else {
                    randomSlideEnabled = true;
                    randomValueImage.setImageResource(R.drawable.ic_check);
                }
                break;
            case R.id.rlSpeakOnTapSettingsFragment:
                if (speakOnTapEnabled) {
                    speakOnTapEnabled = false;
                    speakOnTapValueImage.setImageResource(R.drawable.ic_uncheck);
                } else {
                    speakOnTapEnabled = true;
                    speakOnTapValueImage.setImageResource(R.drawable.ic_check);
                }
                break;
            case R.id.rlAutoSpeakSettingsFragment:
                if (autoSpeakEnabled) {
                    autoSpeakEnabled = false;
                    autoSpeakValueImage.setImageResource(R.drawable.ic_uncheck);
                } else {
                    autoSpeakEnabled = true;
                    autoSpeakValueImage.setImageResource(R.drawable.ic_check);
                }
                break;
            case R.id.rlAutoPlaySettingsFragment:
                if (autoPlayEnabled) {
                    autoPlayEnabled = false;
                    autoPlayValueImage.setImageResource(R.drawable.ic_uncheck);
                } else {
                    autoPlayEnabled = true;
                    autoPlayValueImage.setImageResource(R.drawable.ic_check);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This uses rootView, which is only assigned in onCreateView, so it relies on onCreateView
        // having run first.
        MainActivity.appHelper.applyTo(rootView);
    }
}
