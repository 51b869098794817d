/*
 * Home screen with eight category buttons plus About and Settings buttons. onCreate computes an
 * icon width, stores it in DisplayScale, scales each icon to that width and attaches it as a
 * button background. It also registers this activity as the click listener on every button.
 * onClick turns the clicked button into a category number and a color resource. Numbers 8 and 9
 * open the Settings and About fragments over the main container. Any other number starts
 * SlidesActivity with the category and the color as extras.
 */
package com.ixredex.kiddieflashcards.views;

import a.a.c;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.models.FlashCard;
import com.ixredex.kiddieflashcards.utils.BitmapUtils;
import com.ixredex.kiddieflashcards.utils.DisplayScale;
import com.ixredex.kiddieflashcards.utils.UiHelper;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

  public static c appHelper;

  @Override
  protected void attachBaseContext(Context newBase) {
    // The Calligraphy library needs the base context wrapped so it can apply its fonts to views
    // inflated in this activity.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onClick(final View v) {

    // These defaults apply to any view whose id is not matched below, which then opens the
    // alphabet section.
    int currentColor = R.color.colorStatusBar;
    int currentCategory = FlashCard.Category.ALPHABET.ordinal();
    switch (v.getId()) {
      case R.id.btnAlphabet:
        // currentColor holds a color resource id, not a color value, and SlidesActivity receives
        // it as-is in BAR_COLOR.
        currentColor = R.color.deep_purple;
        currentCategory = FlashCard.Category.ALPHABET.ordinal();
        break;

      case R.id.btnNumbers:
        currentColor = R.color.red;
        currentCategory = FlashCard.Category.NUMBERS.ordinal();
        break;

      case R.id.btnFruits:
        currentColor = R.color.amber;
        currentCategory = FlashCard.Category.FRUITS.ordinal();
        break;

      case R.id.btnVegetables:
        currentColor = R.color.green;
        currentCategory = FlashCard.Category.VEGETABLES.ordinal();
        break;

      case R.id.btnAnimals:
        currentColor = R.color.pink;
        currentCategory = FlashCard.Category.ANIMALS.ordinal();
        break;

      case R.id.btnVehicles:
        currentColor = R.color.light_blue;
        currentCategory = FlashCard.Category.VEHICLES.ordinal();
        break;

      case R.id.btnShapes:
        currentColor = R.color.indigo;
        currentCategory = FlashCard.Category.SHAPES.ordinal();
        break;

      case R.id.btnColors:
        currentColor = R.color.yellow;
        currentCategory = FlashCard.Category.COLORS.ordinal();
        break;

      case R.id.btnAboutActionBar:
        // action to click on about button
        currentCategory = 9;
        break;

      case R.id.btnSettingsActionBar:
        currentCategory = 8;
        break;

    }

    switch (currentCategory) {
      case 8:
        showFragment(new SettingsFragment());
        break;

      case 9:
        showFragment(new AboutFragment());
        break;

      default:
        Intent i = new Intent(this, SlidesActivity.class);
        i.putExtra("POSITION", currentCategory);
        i.putExtra("BAR_COLOR", currentColor);
        startActivity(i);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ArrayList<Integer> drawables = new ArrayList<Integer>();

    BitmapUtils bu = new BitmapUtils(this);

    // The density is computed before any icon is scaled, because every icon uses it as its target
    // width.
    DisplayScale.density = bu.computeDensity(getWindowManager());
    int iconDensity = DisplayScale.density;

    // This order must match the buttonId array below, because index x pairs bitmaps[x] with
    // buttons[x]. Both lists hold 10 entries.
    drawables.add(R.drawable.ic_alphabet);
    drawables.add(R.drawable.ic_numbers);
    drawables.add(R.drawable.ic_fruits);
    drawables.add(R.drawable.ic_vegetables);
    drawables.add(R.drawable.ic_animals);
    drawables.add(R.drawable.ic_vehicles);
    drawables.add(R.drawable.ic_shapes);
    drawables.add(R.drawable.ic_colors);
    drawables.add(R.drawable.ic_about);
    drawables.add(R.drawable.ic_settings);

    // scale bitmap matched to view density
    Bitmap[] bitmaps = new Bitmap[drawables.size()];
    for (int x = 0; x < drawables.size(); x++) {
      bitmaps[x] =
          bu.scaleBitmap(
              bu.decodeBitmap(getResources(), drawables.get(x)), iconDensity);
    }
    // create objects here
    final Button[] buttons = new Button[drawables.size()];
    int[] buttonId =
        {R.id.btnAlphabet, R.id.btnNumbers, R.id.btnFruits,
            R.id.btnVegetables, R.id.btnAnimals, R.id.btnVehicles,
            R.id.btnShapes, R.id.btnColors, R.id.btnAboutActionBar,
            R.id.btnSettingsActionBar};
    // The loop runs over buttonId.length but indexes the bitmaps and buttons arrays, which are
    // sized from drawables, so all three lists must stay the same length.
    for (int x = 0; x < buttonId.length; x++) {
      buttons[x] = (Button) findViewById(buttonId[x]);
      buttons[x].setOnClickListener(this);
      buttons[x].setOnTouchListener(UiHelper.createTouchListener(this));
      // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to
      // setBackgroundDrawable.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        buttons[x].setBackground(new BitmapDrawable(getResources(),
            bitmaps[x]));
      } else {
        buttons[x].setBackgroundDrawable(new BitmapDrawable(getResources(),
            bitmaps[x]));
      }
    }

    appHelper = c.a(this);
  }

  private void showFragment(Fragment fragment) {
    FragmentTransaction ftrans =
        getSupportFragmentManager().beginTransaction();
    // add() places the fragment on top of the main layout rather than replacing it. addToBackStack
    // lets the Back button remove the fragment again.
    ftrans.add(R.id.rlMainContainerMainActivity, fragment);
    ftrans.addToBackStack(null);
    ftrans.commit();
  }

}
