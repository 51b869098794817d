/*
 * Serves number flash cards to a ViewPager with one text-only page per card: the card's sound as
 * the name and its word as the large digit, both in one colour picked for the position. The
 * constructor reads preferences once, shuffling the caller's list in place when "RANDOM" is set.
 * Only when "SPEAK_ON_TAP" is set does the digit get a click listener that passes the card's hint
 * to the activity.
 */
package com.ixredex.kiddieflashcards.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.models.FlashCard;
import com.ixredex.kiddieflashcards.utils.UiHelper;
import com.ixredex.kiddieflashcards.views.SlidesActivity;

import java.util.ArrayList;
import java.util.Collections;

public class NumbersSlidesAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Same list object the caller passed, so the constructor's shuffle reorders it for both.
	 */
	private ArrayList<FlashCard> cards;
    private SlidesActivity activity;
	private boolean speakOnTap;

	public NumbersSlidesAdapter(final Context context, final ArrayList<FlashCard> cards, final SlidesActivity activity, final SharedPreferences prefs)
	{
		this.cards = cards;
		this.context = context;
        this.activity = activity;
		speakOnTap = prefs.getBoolean("SPEAK_ON_TAP", false);

		if (prefs.getBoolean("RANDOM", false)) Collections.shuffle(this.cards);
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public boolean isViewFromObject(final View view, final Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position)
	{
        final View view = View.inflate(context, R.layout.numbers_slide, null);

        final TextView tvName = (TextView) view.findViewById(R.id.tvNameNumberSlide);
        final TextView tvDigit = (TextView) view.findViewById(R.id.tvDigitNumberSlide);

        // The word holds the digit text that is shown; a tap speaks the hint, as speak() skips
        // numeric text.
        final String digit = cards.get(position).getWord();
        final int randomColor = UiHelper.pickColor(context, position, R.array.random_colors);

        tvName.setTextColor(randomColor);
        tvName.setText(cards.get(position).getSound());

        tvDigit.setTextColor(randomColor);
        tvDigit.setText(digit);

        if (speakOnTap) tvDigit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				activity.speak(cards.get(position).getHint());
			}
		});

        // The touch listener is attached whether or not speakOnTap is on.
        tvDigit.setOnTouchListener(UiHelper.createTouchListener(context));
		// Index 0 puts the page first among the container's children; the pager matches it back by
		// identity in isViewFromObject.
		container.addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}
}
