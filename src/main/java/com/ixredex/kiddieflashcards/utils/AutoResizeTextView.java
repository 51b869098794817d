/*
 * Fits the text by trying sizes downward one pixel at a time from the size captured at
 * construction. resizeText takes off the compound padding, then builds a throwaway StaticLayout
 * for each candidate size until the layout's height and every line width fit.
 */
package com.ixredex.kiddieflashcards.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view that shrinks its text size, from the size it was given, until the text fits its
 * width and height. It fits again whenever its size or its text changes.
 */
public class AutoResizeTextView extends TextView {

  private final float maxTextSize;

  public AutoResizeTextView(Context context) {
    this(context, null);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Read in pixels after the superclass has applied attributes and style; it never changes, so
    // each refit starts again from it, not from the last shrunk size.
    maxTextSize = getTextSize();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    resizeText(w, h);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    resizeText(getWidth(), getHeight());
  }

  private void resizeText(int width, int height) {
    int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
    int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
    CharSequence text = getText();
    // maxTextSize is 0 while the superclass constructor sets the first text.
    if (availableWidth <= 0 || availableHeight <= 0 || maxTextSize <= 0 || text == null) {
      return;
    }
    // A copy, so the trial sizes set in fits never touch the view's own paint.
    TextPaint paint = new TextPaint(getPaint());
    float size = maxTextSize;
    // Stops at 1 px even if nothing fits; a 40 px start that first fits at 27 makes 14 calls to
    // fits.
    while (size > 1 && !fits(text, paint, size, availableWidth, availableHeight)) {
      size--;
    }
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
    paint.setTextSize(size);
    // Multiplier 1 and extra 0 give plain single spacing; includepad true counts font padding in
    // the height.
    StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
        1f, 0f, true);
    if (layout.getHeight() > height) {
      return false;
    }
    for (int line = 0; line < layout.getLineCount(); line++) {
      if (layout.getLineWidth(line) > width) {
        return false;
      }
    }
    return true;
  }
}
