/*
 * Opens SlidesActivity straight from an intent that carries a deck number and a bar colour, then
 * checks its cards and controls. Cards are read by asking the activity's ViewPager adapter to
 * build a page into a detached FrameLayout, not by scrolling, so any position can be inspected at
 * once. Settings are written to the menu's preferences before the activity is built. Picture,
 * auto-play and scroll checks pump the main looper, some with real sleeps, because that is where
 * image loads and page moves finish.
 */
package com.ixredex.kiddieflashcards.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixredex.kiddieflashcards.R;
import com.ixredex.kiddieflashcards.utils.UiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidesActivityTest {

  /** Picture loads that a test leaves in flight would never finish for the next one. */
  @After
  public void forgetImageLoads() throws Exception {
    // A static method, hence the null receiver in the reflective call.
    Method tearDown = Glide.class.getDeclaredMethod("tearDown");
    tearDown.setAccessible(true);
    tearDown.invoke(null);
  }

  private ActivityController<SlidesActivity> open(int position) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidesActivity.class);
    intent.putExtra("POSITION", position);
    // Every test uses the red bar colour; statusBarTakesTheBarColour checks that it reaches the
    // status bar.
    intent.putExtra("BAR_COLOR", R.color.red);
    // setup runs create, start, resume and visible, so the pager and its adapter exist when a test
    // reads them.
    return Robolectric.buildActivity(SlidesActivity.class, intent).setup();
  }

  private SlidesActivity start(int position) {
    return open(position).get();
  }

  private static PagerAdapter adapter(SlidesActivity activity) {
    return ((ViewPager) activity.findViewById(R.id.frame)).getAdapter();
  }

  /** The page that the activity's own adapter makes for a position. */
  private static View page(SlidesActivity activity, int position) {
    // The cast holds only because the adapter returns the page view itself as its key.
    return (View) adapter(activity).instantiateItem(new FrameLayout(activity), position);
  }

  private static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /** Glide loads on its own threads and posts the picture to the main looper. */
  private static ImageView loaded(View page, int id) throws InterruptedException {
    ImageView image = page.findViewById(id);
    // Up to 100 rounds of 50 ms, about 5 s; after that the image is returned still empty and the
    // caller's assertNotNull fails.
    for (int step = 0; step < 100 && image.getDrawable() == null; step++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    return image;
  }

  private static void setting(String key, Object value) {
    SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", Context.MODE_PRIVATE).edit();
    // Anything that is not a Boolean is cast to Integer, so another type fails here.
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else {
      editor.putInt(key, (Integer) value);
    }
    // commit writes synchronously, so the value is stored before the activity is built.
    editor.commit();
  }

  // Each deck shows its cards' own texts and pictures.

  @Test
  public void alphabetShowsLetterBoldWordAndPicture() throws InterruptedException {
    View first = page(start(0), 0);

    assertEquals("Aa", text(first, R.id.tvLetterAlphabetSlide));
    CharSequence word = ((TextView) first.findViewById(R.id.tvImageNameAlphabetSlide)).getText();
    assertEquals("Astronaut", word.toString());
    // Only the span over the first character, the A, is checked for bold.
    StyleSpan[] bold = ((Spanned) word).getSpans(0, 1, StyleSpan.class);
    assertEquals(Typeface.BOLD, bold[0].getStyle());
    assertNotNull(loaded(first, R.id.ivImageAlphabetSlide).getDrawable());
  }

  @Test
  public void numbersShowDigitAndWordAndSpeakTheHintOnTap() {
    setting("SPEAK_ON_TAP", true);
    SlidesActivity activity = start(1);

    // No MAX_NUMBER is stored here, so the deck runs from 0 to 100: 101 cards.
    assertEquals(101, adapter(activity).getCount());
    View card = page(activity, 45);
    assertEquals("45", text(card, R.id.tvDigitNumberSlide));
    assertEquals("forty-five", text(card, R.id.tvNameNumberSlide));

    card.findViewById(R.id.tvDigitNumberSlide).performClick();
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
    // The spoken hint has a space where the shown word, forty-five, has a hyphen.
    assertEquals("forty five", shadowOf(engine).getLastSpokenText());
  }

  @Test
  public void numberWordsFollowTheirRules() {
    SlidesActivity activity = start(1);

    assertEquals("zero", text(page(activity, 0), R.id.tvNameNumberSlide));
    assertEquals("thirteen", text(page(activity, 13), R.id.tvNameNumberSlide));
    assertEquals("forty", text(page(activity, 40), R.id.tvNameNumberSlide));
    assertEquals("ninety-nine", text(page(activity, 99), R.id.tvNameNumberSlide));
    assertEquals("one hundred", text(page(activity, 100), R.id.tvNameNumberSlide).trim());
  }

  @Test
  public void pictureDecksShowNameAndPictureAndShapesTakeTheirPaletteColour()
      throws InterruptedException {
    View apples = page(start(2), 0);
    assertEquals("Apples", text(apples, R.id.ivTitleItemSlide));
    assertNotNull(loaded(apples, R.id.ivContentItemSlide).getDrawable());

    SlidesActivity shapes = start(6);
    View circle = page(shapes, 1);
    TextView title = circle.findViewById(R.id.ivTitleItemSlide);
    assertEquals("Circle", title.getText().toString());
    int[] palette = shapes.getResources().getIntArray(R.array.shapes_colors);
    // Circle sits at position 1 and takes palette[1], so a shape's colour follows its position.
    assertEquals(palette[1], title.getCurrentTextColor());
    assertNotNull(loaded(circle, R.id.ivContentItemSlide).getDrawable());

    // A position at or past the palette's end wraps around it.
    assertEquals(palette[0], UiHelper.pickColor(shapes, palette.length, R.array.shapes_colors));
    assertEquals(palette[1],
        UiHelper.pickColor(shapes, 2 * palette.length + 1, R.array.shapes_colors));
  }

  @Test
  public void coloursShowNameAndSplatterInTheCardsColour() {
    View black = page(start(7), 0);

    TextView title = black.findViewById(R.id.ivTitleItemSlide);
    assertEquals("Black", title.getText().toString());
    assertEquals(0xFF000000, title.getCurrentTextColor());
    ImageView splatter = black.findViewById(R.id.ivContentItemSlide);
    assertNotNull(splatter.getDrawable());
    // SRC_ATOP paints the colour only where the splatter is opaque, keeping its shape.
    assertEquals(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP),
        splatter.getColorFilter());
    assertEquals(View.GONE, black.findViewById(R.id.tvContentItemSlide).getVisibility());
  }

  // The slides screen's own controls.

  /** Lets main-looper time pass, drawing the screen as a device would so page scrolls finish. */
  private static void settle(SlidesActivity activity) {
    // Drawing the decor calls computeScroll on each view, which moves ViewPager's smooth scroll
    // on; 10 steps of 100 ms cover one second.
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    for (int step = 0; step < 10; step++) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      activity.getWindow().getDecorView().draw(canvas);
    }
  }

  private static int arrow(ImageView button) {
    // getCurrent gives the drawable being shown, the selected child when it is a state list, which
    // tells the enabled arrow from the disabled one.
    return shadowOf(button.getDrawable().getCurrent()).getCreatedFromResId();
  }

  @Test
  public void nextAndPreviousMoveOnePageAndDisableAtTheEnds() {
    SlidesActivity activity = start(0);
    ViewPager pager = activity.findViewById(R.id.frame);
    ImageView previous = activity.findViewById(R.id.btnPreviousItemSlide);
    ImageView next = activity.findViewById(R.id.btnNextItemSlide);
    assertFalse(previous.isEnabled());
    assertEquals(R.drawable.ic_previous_disabled, arrow(previous));

    next.performClick();
    settle(activity);
    assertEquals(1, pager.getCurrentItem());
    assertTrue(previous.isEnabled());
    assertEquals(R.drawable.ic_previous, arrow(previous));

    previous.performClick();
    settle(activity);
    assertEquals(0, pager.getCurrentItem());

    // The 26 letters fill pages 0 to 25, so 25 is the last page and next turns off there.
    pager.setCurrentItem(25);
    settle(activity);
    assertFalse(next.isEnabled());
    assertEquals(R.drawable.ic_next_disabled, arrow(next));
  }

  @Test
  public void autoPlayMovesOnePageEachTick() throws InterruptedException {
    setting("AUTO_PLAY", true);
    ViewPager pager = start(0).findViewById(R.id.frame);

    // The first tick comes after 2 s.
    for (int step = 0; step < 23; step++) {
      // 23 rounds of 100 ms, 2.3 s in all, pass the first tick with some margin; the check expects
      // exactly one page moved.
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(1, pager.getCurrentItem());
  }

  @Test
  public void autoPlayStopsWhenTheScreenIsDestroyed() throws InterruptedException {
    setting("AUTO_PLAY", true);
    ActivityController<SlidesActivity> slides = open(0);
    ViewPager pager = slides.get().findViewById(R.id.frame);

    // The same 2.3 s wait after destroy must leave the pager on page 0.
    slides.pause().stop().destroy();
    for (int step = 0; step < 23; step++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void autoSpeakSpeaksTheFirstCardOnStartAndEachSelectedPage() {
    setting("AUTO_SPEAK", true);
    SlidesActivity activity = start(0);
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();

    // Speech of the first card starts only once init reports success, which the shadow engine
    // never does on its own.
    shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // The letter is written out for speech, so A is spoken as ey.
    assertEquals("ey for Astronaut", shadowOf(engine).getLastSpokenText());

    ((ViewPager) activity.findViewById(R.id.frame)).setCurrentItem(1);
    // The page-selected callback speaks at once, with no looper pumping.
    assertEquals("b for Bicycle", shadowOf(engine).getLastSpokenText());
  }

  @Test
  public void speakOnTapSpeaksThePicturesHintOnlyWhenOn() {
    page(start(2), 0).findViewById(R.id.ivContentItemSlide).performClick();
    // With no SPEAK_ON_TAP stored the default is off, so nothing has been spoken.
    assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

    setting("SPEAK_ON_TAP", true);
    // A second screen is built after the setting so that it reads the new value; the engine
    // checked is that newer screen's.
    page(start(2), 0).findViewById(R.id.ivContentItemSlide).performClick();
    assertEquals("Apples",
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
  }

  @Test
  public void randomOrderShufflesOnceAndKeepsEveryCard() {
    setting("RANDOM", true);
    SlidesActivity activity = start(0);

    List<String> letters = new ArrayList<>();
    for (int position = 0; position < 26; position++) {
      letters.add(text(page(activity, position), R.id.tvLetterAlphabetSlide));
    }
    // Building page 3 again gives the same letter, so the order is fixed once per screen, not
    // drawn per page.
    assertEquals(letters.get(3), text(page(activity, 3), R.id.tvLetterAlphabetSlide));
    List<String> sorted = new ArrayList<>(letters);
    Collections.sort(sorted);
    // Fails only if the shuffle lands on alphabetical order, a 1 in 26! chance.
    assertNotEquals(sorted, letters);
    assertEquals(26, new HashSet<>(letters).size());
    assertEquals("Aa", sorted.get(0));
    assertEquals("Zz", sorted.get(25));
  }

  @Test
  public void unknownPositionShowsTheFailureToast() {
    // 12 is outside the deck numbers these tests use, 0 to 7.
    SlidesActivity activity = start(12);
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
        .onInit(TextToSpeech.SUCCESS);
    activity.findViewById(R.id.btnNextItemSlide).performClick();

    assertEquals("Failed to load items.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void statusBarTakesTheBarColour() {
    SlidesActivity activity = start(0);

    // getColor turns the resource into its colour value, which the status bar must equal.
    assertEquals(activity.getResources().getColor(R.color.red),
        activity.getWindow().getStatusBarColor());
  }
}
