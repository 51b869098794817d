/*
 * Serves flash cards of one category to a ViewPager, choosing each page's content by the category
 * given at construction. Colour cards hide the text and tint a splatter drawable with the colour
 * parsed from the card's sound. Number cards hide the image and show sound and word as text. Shape
 * and other cards load the card's asset image under a coloured title. As in the other adapters,
 * "RANDOM" shuffles the caller's list once in the constructor, and "SPEAK_ON_TAP" adds listeners
 * that speak the card's hint.
 */
package com.ixredex.kiddieflashcards.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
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
import java.util.Random;

public class ItemSlidesAdapter extends PagerAdapter {

	private FlashCard.Category type;
	private Context context;
	private boolean speakOnTap;
	private ArrayList<FlashCard> cards;
	private SlidesActivity activity;

	public ItemSlidesAdapter(final Context context, final ArrayList<FlashCard> cards, final FlashCard.Category type, final SlidesActivity activity, final SharedPreferences prefs)
	{
		this.cards = cards;
		this.context = context;
		this.type = type;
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
		final View view = View.inflate(context, R.layout.item_slide, null);

		final TextView tvTitle = (TextView) view.findViewById(R.id.ivTitleItemSlide);
		// Only the NUMBERS case keeps this software layer; every other branch resets the title to
		// LAYER_TYPE_NONE.
		tvTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		final TextView tvText = (TextView) view.findViewById(R.id.tvContentItemSlide);
		final ImageView ivImage = (ImageView) view.findViewById(R.id.ivContentItemSlide);

		// Taken from random_colors, which resolveColor does not index by position, so a page
		// destroyed and re-created can return in another colour; the COLORS case never uses it.
		final int randomColor = resolveColor(position, R.array.random_colors);

		switch (type)
		{
			case COLORS:
				// The sound must hold a decimal ARGB int, or parseInt throws
				// NumberFormatException; e.g. "-16777216" is 0xFF000000, opaque black.
				final int color = Integer.parseInt(cards.get(position).getSound());

				tvText.setVisibility(View.GONE);

				tvTitle.setLayerType(View.LAYER_TYPE_NONE, null);
				tvTitle.setTextColor(color);
				tvTitle.setText(cards.get(position).getWord());

				ivImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_splatter));
				ivImage.setColorFilter(color);
				ivImage.setVisibility(View.VISIBLE);

				if (speakOnTap) ivImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						activity.speak(cards.get(position).getHint());
					}
				});

				// Attached whether or not speakOnTap is on.
				ivImage.setOnTouchListener(UiHelper.createTouchListener(context));

				break;

			case NUMBERS:
				ivImage.setVisibility(View.GONE);
				bindTextItem(tvText, tvTitle, position, randomColor);
				break;

			case SHAPES:
				ivImage.setVisibility(View.VISIBLE);
				// Unlike the default case, shapes take a palette colour indexed by position, so a
				// page rebuilt at the same position gets the same colour.
				bindImageItem(ivImage, tvText, tvTitle, position, resolveColor(position, R.array.shapes_colors));
				break;

			default:
				ivImage.setVisibility(View.VISIBLE);
				bindImageItem(ivImage, tvText, tvTitle, position, randomColor);
				break;
		}

		container.addView(view, 0);
        view.setTranslationX(view.getWidth()*-1*position);

		return view;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		container.removeView((View) object);
	}

	// Basic and shape palettes are indexed by position; any other palette yields a random entry.
	private int resolveColor(final int position, final int colorRes)
	{
		final Resources resources = context.getResources();
		final TypedArray colors = resources.obtainTypedArray(colorRes);
		int randomColor;

		switch (colorRes)
		{
			case R.array.basic_colors:
			case R.array.shapes_colors:
	            // Both branches equal position modulo the palette length: with 5 colours, position
	            // 7 picks index 2 and position 3 picks index 3; an empty palette divides by zero.
	            randomColor = position >= colors.length() ? colors.getColor(position % colors.length(), 0) : colors.getColor(position, 0);
	            break;

			default:
				final Random randomizer = new Random();
		        // Both outcomes of the condition below read this same random index, so position
		        // has no effect here; nextInt throws on an empty palette.
		        final int index = randomizer.nextInt(colors.length());
				randomColor = position > colors.length() ? colors.getColor(index, 0) : colors.getColor(index, 0);
	            break;
		}

		// Returns the TypedArray after its single read; the colour is already held as an int.
		colors.recycle();
		return randomColor;
	}

	private void bindImageItem(final ImageView ivContent, final TextView tvContent, final TextView tvTitle, final int position, final int randomColor)
	{
		tvContent.setVisibility(View.GONE);

		tvTitle.setLayerType(View.LAYER_TYPE_NONE, null);
		tvTitle.setTextColor(randomColor);
		tvTitle.setText(cards.get(position).getWord());

		final String path = cards.get(position).getImage() + ".png";

	    Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).override(512, 512).into(ivContent);

		if (speakOnTap) ivContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				activity.speak(cards.get(position).getHint());
			}
		});

		ivContent.setOnTouchListener(UiHelper.createTouchListener(context));
	}

	/**
	 * Shows the sound as the title and the word as the content text, both in the given
	 * colour.
	 */
	private void bindTextItem(final TextView tvText, final TextView tvName, final int position, final int randomColor)
	{
		tvName.setTextColor(randomColor);
		tvName.setText(cards.get(position).getSound());

		tvText.setVisibility(View.VISIBLE);
		tvText.setTextColor(randomColor);
		tvText.setText(cards.get(position).getWord());

		// Speaks the hint of the card at this page's position, not the word shown in the text
		// view.
		if (speakOnTap) tvText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				activity.speak(cards.get(position).getHint());
			}
		});

		// Attached whether or not speakOnTap is on.
		tvText.setOnTouchListener(UiHelper.createTouchListener(context));
	}
}
