/*
 * Shared UI helpers. One picks a background color from a color array resource. The other builds a
 * touch listener that plays a press animation and a release animation on any view.
 */
package com.ixredex.kiddieflashcards.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixredex.kiddieflashcards.R;

import java.util.Random;

public class UiHelper {

  /**
   * For the basic_colors and shapes_colors arrays, the color is chosen by position, so a given
   * position always gets the same color. For any other array, a random index is chosen and
   * position has no effect.
   */
  public static int pickColor(Context context, int position, int colorRes) {
    // Get random parent layout color from color array
    TypedArray colorsArray = context.getResources().obtainTypedArray(colorRes);
    int randomLayoutColor = 0;
    if (colorRes == R.array.basic_colors || colorRes == R.array.shapes_colors) {
      // A position at or past the array length wraps around: with 10 colors, position 12 reads
      // index 2.
      if (position >= colorsArray.length()) {
        randomLayoutColor =
            colorsArray.getColor(position % colorsArray.length(), 0);
      } else {
        randomLayoutColor = colorsArray.getColor(position, 0);
      }
    } else {
      Random rand = new Random();
      int randomInt = rand.nextInt(colorsArray.length());
      if (position > colorsArray.length()) {
        randomLayoutColor = colorsArray.getColor(randomInt, 0);
      } else {
        randomLayoutColor = colorsArray.getColor(randomInt, 0);
      }
    }
    // The TypedArray has to be recycled after the color has been read from it. The color is an int
    // copied out, so it stays valid after recycling.
    colorsArray.recycle();
    return randomLayoutColor;
  }

  /**
   * The same listener plays the pressed animation on touch down and the released animation when
   * the touch is lifted or cancelled.
   */
  public static View.OnTouchListener createTouchListener(final Context context) {
    return new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        Animation anim = null;
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            anim =
                AnimationUtils.loadAnimation(context,
                    R.anim.state_click_pressed);
            break;

          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_BUTTON_RELEASE:
            anim =
                AnimationUtils.loadAnimation(context,
                    R.anim.state_click_released);
            break;
        }
        if (anim != null) {
          v.startAnimation(anim);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and the OnClickListener still fires.
        return false;
      }
    };
  }

}
