/*
 * Builds the main menu and checks two things. Every deck and bar button must have a bitmap
 * background whose pixel width equals DisplayScale.density. A click on the vegetables button must
 * start SlidesActivity with that deck's position and bar colour.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.utils.DisplayScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void menuShowsScaledIconsAndOpensTheClickedDeck() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    int[] buttons = {R.id.btnAlphabet, R.id.btnNumbers, R.id.btnFruits, R.id.btnVegetables,
        R.id.btnAnimals, R.id.btnVehicles, R.id.btnShapes, R.id.btnColors,
        R.id.btnAboutActionBar, R.id.btnSettingsActionBar};
    // The width checks compare against this number, so it must be set by the time the menu has
    // been set up.
    assertTrue(DisplayScale.density > 0);
    for (int id : buttons) {
      Drawable background = activity.findViewById(id).getBackground();
      assertTrue(background instanceof BitmapDrawable);
      assertEquals(DisplayScale.density, ((BitmapDrawable) background).getBitmap().getWidth());
    }

    activity.findViewById(R.id.btnVegetables).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(SlidesActivity.class.getName(), started.getComponent().getClassName());
    // Vegetables is fourth in the buttons array and gets 3, matching the deck numbers
    // SlidesActivityTest opens (0 alphabet, 1 numbers, 2 fruits).
    assertEquals(3, started.getIntExtra("POSITION", -1));
    assertEquals(R.color.green, started.getIntExtra("BAR_COLOR", -1));
  }
}
