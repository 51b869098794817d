/*
 * Drives one screen at a time through the shared field screen. For each tap, run turns the id name
 * into a resource id in the app package, clicks, settles the looper, and then replaces screen with
 * whatever activity that click started. speech and spokenShown follow the newest TextToSpeech, so
 * print outputs only the lines spoken since the last print; a new engine resets the count to 0.
 */
package com.ixredex.kiddieflashcards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixredex.kiddieflashcards.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a device would, under Robolectric; not a test. For each view id in
 * -Dtaps=id,id,... it clicks that view on the current screen, follows a started activity into
 * the next screen, and prints the screen's visible texts and anything spoken after each step:
 * mvn -q test -Dtest=StartApp -Dtaps=btnNumbers,btnNextItemSlide
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  private Activity screen;
  private TextToSpeech speech;
  private int spokenShown;

  @Test
  public void run() {
    screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    print("start");
    String taps = System.getProperty("taps", "");
    // An empty property splits into one empty string, which the check below skips, so with no taps
    // only the start screen is printed.
    for (String tap : taps.split(",")) {
      if (tap.trim().isEmpty()) {
        continue;
      }
      // getIdentifier returns 0 for an unknown name, and no view carries that id, so the no-view
      // message follows.
      int id = screen.getResources().getIdentifier(tap.trim(), "id", screen.getPackageName());
      View view = screen.findViewById(id);
      if (view == null) {
        System.out.println("no view " + tap + " on this screen");
        continue;
      }
      view.performClick();
      settle();
      // Takes the start off the queue, so each tap sees only the activity that its own click
      // started.
      Intent started = shadowOf(screen).getNextStartedActivity();
      if (started != null && started.getComponent() != null) {
        followInto(started);
      }
      print(tap);
      // An intent with no component, such as an implicit view intent, is not followed; only its
      // data is printed, after the screen.
      if (started != null && started.getComponent() == null) {
        System.out.println("opens " + started.getData());
      }
    }
  }

  private void followInto(Intent intent) {
    try {
      Class<? extends Activity> next =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      screen = Robolectric.buildActivity(next, intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    // Robolectric keeps the last TextToSpeech created; if it is the same instance as before, the
    // new screen made none.
    TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
    if (engine != null && engine != speech) {
      speech = engine;
      spokenShown = 0;
      // The shadow never calls the init listener itself, so this reports success as a device
      // engine would and lets the screen speak.
      shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }
    settle();
  }

  /**
   * Lets a second of main-looper time pass, drawing the screen every tenth as a device would, so
   * that page scrolls finish.
   */
  private void settle() {
    View decor = screen.getWindow().getDecorView();
    // decor.draw calls each view's computeScroll, which advances ViewPager's scroller; the 1x1
    // bitmap only gives the canvas a target.
    Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    for (int step = 0; step < 10; step++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      decor.draw(canvas);
    }
  }

  private void print(String step) {
    System.out.println("== " + step + ": " + screen.getClass().getSimpleName());
    printTexts(screen.getWindow().getDecorView());
    if (speech != null) {
      List<String> spoken = shadowOf(speech).getSpokenTextList();
      for (; spokenShown < spoken.size(); spokenShown++) {
        System.out.println("spoken: " + spoken.get(spokenShown));
      }
    }
  }

  private void printTexts(View view) {
    // getGlobalVisibleRect is false for a view wholly clipped away by its parents or the window,
    // so its texts are skipped.
    if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // A shown child that fills its parent with a background hides the children before it.
      int first = 0;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child.isShown() && child.getBackground() != null
            && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
          // Keeps the last covering child; with children 0 to 3 where 1 and 2 both cover, printing
          // starts from 2.
          first = i;
        }
      }
      for (int i = first; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
