package com.ixredex.kiddieflashcards.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ixredex.kiddieflashcards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidesActivityTest {

  private SlidesActivity start(int position) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidesActivity.class);
    intent.putExtra("POSITION", position);
    intent.putExtra("BAR_COLOR", R.color.red);
    return Robolectric.buildActivity(SlidesActivity.class, intent).setup().get();
  }

  private static PagerAdapter adapter(SlidesActivity activity) {
    return ((ViewPager) activity.findViewById(R.id.frame)).getAdapter();
  }

  /** The page that the activity's own adapter makes for a position. */
  private static View page(SlidesActivity activity, int position) {
    return (View) adapter(activity).instantiateItem(new FrameLayout(activity), position);
  }

  private static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  /** Glide loads on its own threads and posts the picture to the main looper. */
  private static ImageView loaded(View page, int id) throws InterruptedException {
    ImageView image = page.findViewById(id);
    for (int step = 0; step < 100 && image.getDrawable() == null; step++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    return image;
  }

  private static void setting(String key, Object value) {
    SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences("KIDDIE_FLASHCARDS_SETTINGS", Context.MODE_PRIVATE).edit();
    if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else {
      editor.putInt(key, (Integer) value);
    }
    editor.commit();
  }

  // Each deck shows its cards' own texts and pictures.

  @Test
  public void alphabetShowsLetterBoldWordAndPicture() throws InterruptedException {
    View first = page(start(0), 0);

    assertEquals("Aa", text(first, R.id.tvLetterAlphabetSlide));
    CharSequence word = ((TextView) first.findViewById(R.id.tvImageNameAlphabetSlide)).getText();
    assertEquals("Astronaut", word.toString());
    StyleSpan[] bold = ((Spanned) word).getSpans(0, 1, StyleSpan.class);
    assertEquals(Typeface.BOLD, bold[0].getStyle());
    assertNotNull(loaded(first, R.id.ivImageAlphabetSlide).getDrawable());
  }

  @Test
  public void numbersShowDigitAndWordAndSpeakTheHintOnTap() {
    setting("SPEAK_ON_TAP", true);
    SlidesActivity activity = start(1);

    assertEquals(101, adapter(activity).getCount());
    View card = page(activity, 45);
    assertEquals("45", text(card, R.id.tvDigitNumberSlide));
    assertEquals("forty-five", text(card, R.id.tvNameNumberSlide));

    card.findViewById(R.id.tvDigitNumberSlide).performClick();
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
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
    assertEquals(palette[1], title.getCurrentTextColor());
    assertNotNull(loaded(circle, R.id.ivContentItemSlide).getDrawable());
  }

  @Test
  public void coloursShowNameAndSplatterInTheCardsColour() {
    View black = page(start(7), 0);

    TextView title = black.findViewById(R.id.ivTitleItemSlide);
    assertEquals("Black", title.getText().toString());
    assertEquals(0xFF000000, title.getCurrentTextColor());
    ImageView splatter = black.findViewById(R.id.ivContentItemSlide);
    assertNotNull(splatter.getDrawable());
    assertEquals(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP),
        splatter.getColorFilter());
    assertEquals(View.GONE, black.findViewById(R.id.tvContentItemSlide).getVisibility());
  }
}
