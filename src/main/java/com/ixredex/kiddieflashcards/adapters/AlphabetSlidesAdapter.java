/*
 * Serves alphabet flash cards to a ViewPager, one inflated page per card showing the word as the
 * letter, the sound with its first character bold, and the card's asset image. Preferences are
 * read once in the constructor. "RANDOM" shuffles the card list before any page exists, so
 * positions index the shuffled order. "SPEAK_ON_TAP" decides whether images get a listener that
 * passes the card's hint to the activity's speak method.
 */
package com.ixredex.kiddieflashcards.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.models.FlashCard;
import com.ixredex.kiddieflashcards.utils.UiHelper;
import com.ixredex.kiddieflashcards.views.SlidesActivity;

import java.util.ArrayList;
import java.util.Collections;

public class AlphabetSlidesAdapter extends PagerAdapter
{
	private Context context;
	/**
	 * The caller's list itself, so the constructor's shuffle reorders it for the caller too.
	 */
	private ArrayList<FlashCard> cards;
	private boolean speakOnTap;
	private SlidesActivity activity;

	public AlphabetSlidesAdapter(final Context context, final ArrayList<FlashCard> cards, final SlidesActivity activity, final SharedPreferences prefs)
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
		// instantiateItem returns the page view as its own key, so identity is enough.
		return view == o;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position)
	{
		final View view = View.inflate(context, R.layout.alphabet_slide, null);

		final ImageView ivImage = (ImageView) view.findViewById(R.id.ivImageAlphabetSlide);
		final TextView tvImageName = (TextView) view.findViewById(R.id.tvImageNameAlphabetSlide);
		final TextView tvLetter = (TextView) view.findViewById(R.id.tvLetterAlphabetSlide);

		final int randomColor = UiHelper.pickColor(context, position, R.array.random_colors);

		bindSlide(ivImage, tvImageName, tvLetter, position, randomColor);

		container.addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	private void bindSlide(final ImageView ivImage, final TextView tvImageName, final TextView tvLetter, final int position, final int randomColor)
	{
		tvLetter.setTextColor(randomColor);
		tvLetter.setText(cards.get(position).getWord());

		final SpannableStringBuilder builder = new SpannableStringBuilder(cards.get(position).getSound());
		// The span covers index 0 to 1, so the sound needs at least one character; "Apple" shows
		// only its "A" bold.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvImageName.setTextColor(randomColor);
		tvImageName.setText(builder);

		final String path = cards.get(position).getImage() + ".png";

		Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).override(512, 512).into(ivImage);

		if (speakOnTap) ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// position is captured, so the tap speaks the hint of the card this page was built
				// for.
				activity.speak(cards.get(position).getHint());
			}
		});
	}
}
