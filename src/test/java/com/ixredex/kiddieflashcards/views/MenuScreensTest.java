/*
 * Each test starts from a fresh main menu, with the KIDDIE_FLASHCARDS_SETTINGS preferences, which
 * Robolectric empties between tests. It opens Settings or About with a bar button and checks what
 * they store, show or start. tap idles the main looper after each click so that fragment
 * transactions and posted work have run before the assertions. assertClosed checks that the back
 * stack is empty and that neither screen's views remain.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixredex.kiddieflashcards.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings and About screens, opened from the main menu's bar and closed back to it. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

  private SharedPreferences settings;
  private MainActivity menu;

  @Before
  public void startMenu() {
    settings = RuntimeEnvironment.getApplication()
        .getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", Context.MODE_PRIVATE);
    menu = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private void tap(int id) {
    menu.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private int icon(int id) {
    // Reads back the resource id the drawable was created from, which tells the check icon from
    // the uncheck icon.
    return shadowOf(((ImageView) menu.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private void assertClosed() {
    assertEquals(0, menu.getSupportFragmentManager().getBackStackEntryCount());
    assertNull(menu.findViewById(R.id.tvSaveSettingsFragment));
    assertNull(menu.findViewById(R.id.tvCloseAbout));
  }

  @Test
  public void settingsSaveStoresTogglesAndNumberAndDecksFollowThem() {
    // Stored before the screen opens, so the icons must show stored values: AUTO_PLAY checked, and
    // RANDOM unchecked by default.
    settings.edit().putBoolean("AUTO_PLAY", true).commit();
    tap(R.id.btnSettingsActionBar);
    assertEquals(R.drawable.ic_check, icon(R.id.ivAutoPlayValue));
    assertEquals(R.drawable.ic_uncheck, icon(R.id.ivRandomValue));

    tap(R.id.rlRandomSlideSettingsFragment);
    // Each row tap flips its toggle: RANDOM goes on and AUTO_PLAY goes off.
    tap(R.id.rlAutoPlaySettingsFragment);
    assertEquals(R.drawable.ic_check, icon(R.id.ivRandomValue));
    assertEquals(R.drawable.ic_uncheck, icon(R.id.ivAutoPlayValue));
    ((EditText) menu.findViewById(R.id.etMaxNumberValue)).setText("20");
    tap(R.id.tvSaveSettingsFragment);

    assertClosed();
    assertTrue(settings.getBoolean("RANDOM", false));
    assertFalse(settings.getBoolean("AUTO_PLAY", true));
    // These defaults are true, so passing means false was written on save, even for toggles that
    // were never tapped.
    assertFalse(settings.getBoolean("SPEAK_ON_TAP", true));
    assertFalse(settings.getBoolean("AUTO_SPEAK", true));
    assertEquals(20, settings.getInt("MAX_NUMBER", 0));

    tap(R.id.btnNumbers);
    Intent deck = shadowOf(menu).getNextStartedActivity();
    SlidesActivity numbers = Robolectric.buildActivity(SlidesActivity.class, deck).setup().get();
    // MAX_NUMBER 20 gives 21 number cards, 0 through 20; with nothing stored SlidesActivityTest
    // sees 101.
    assertEquals(21, ((ViewPager) numbers.findViewById(R.id.frame)).getAdapter().getCount());
  }

  @Test
  public void settingsCancelStoresNothing() {
    tap(R.id.btnSettingsActionBar);
    tap(R.id.rlSpeakOnTapSettingsFragment);
    ((EditText) menu.findViewById(R.id.etMaxNumberValue)).setText("5");
    tap(R.id.tvCancelSettingsFragment);

    assertClosed();
    // Not even the toggles' defaults are written, so the preferences stay empty.
    assertTrue(settings.getAll().isEmpty());
  }

  @Test
  public void settingsEmptyNumberKeepsTheStoredOne() {
    settings.edit().putInt("MAX_NUMBER", 30).commit();
    tap(R.id.btnSettingsActionBar);
    // The field is filled from the stored number when the screen opens.
    assertEquals("30", ((EditText) menu.findViewById(R.id.etMaxNumberValue)).getText().toString());

    ((EditText) menu.findViewById(R.id.etMaxNumberValue)).setText("");
    tap(R.id.tvSaveSettingsFragment);

    // The emptied field leaves 30 in place; the 0 default here would show if the key had been
    // removed.
    assertEquals(30, settings.getInt("MAX_NUMBER", 0));
  }

  @Test
  public void aboutRateOpensTheMarketOrSaysThereIsNone() {
    tap(R.id.btnAboutActionBar);
    tap(R.id.tvRateApp);
    Intent rate = shadowOf(menu).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    assertEquals(Uri.parse("market://details?id=com.ixredex.kiddieflashcards"), rate.getData());

    // With activity checking on, a start that matches no activity throws, and the rate handler
    // turns that into the toast below.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    tap(R.id.tvRateApp);
    assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aboutCloseReturnsToTheMenu() {
    tap(R.id.btnAboutActionBar);
    tap(R.id.tvCloseAbout);

    assertClosed();
  }
}
