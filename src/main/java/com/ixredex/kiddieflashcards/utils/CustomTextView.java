/*
 * A text view that sets the same bundled font in each of its three constructors, so it looks the
 * same whether it is built in code or inflated from XML. The font is looked up through FontCache,
 * so every instance shares one Typeface object instead of reloading the asset.
 */
package com.ixredex.kiddieflashcards.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class CustomTextView extends AutoResizeTextView {

  public CustomTextView(Context context) {
    super(context);
    Typeface shortStackReg =
        FontCache.loadTypeface("fonts/shortStack_regular.ttf", context);
    this.setTypeface(shortStackReg);
  }

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Typeface shortStackReg =
        FontCache.loadTypeface("fonts/shortStack_regular.ttf", context);
    this.setTypeface(shortStackReg);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    Typeface shortStackReg =
        FontCache.loadTypeface("fonts/shortStack_regular.ttf", context);
    this.setTypeface(shortStackReg);
  }

}
