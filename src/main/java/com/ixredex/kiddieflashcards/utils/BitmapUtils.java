/*
 * Loads drawable resources as bitmaps and resizes them to a target width that is derived from the
 * screen. MainActivity calls computeDensity once and passes the result as the width to scaleBitmap
 * for every icon. The Context given to the constructor is used only to read the screen size class.
 */
package com.ixredex.kiddieflashcards.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class BitmapUtils {
  private Context context;

  public BitmapUtils(Context context) {
    this.context = context;
  }

  /**
   * Returns the display's densityDpi, doubled on screens larger than normal. For example, a 320
   * dpi large screen gives 640, and a 320 dpi normal screen gives 320. MainActivity uses the
   * result as an icon width in pixels.
   */
  public int computeDensity(WindowManager wm) {
    final DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    int density = metrics.densityDpi;
    int scale = 2;
    if ((context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_NORMAL) {
      scale = 1;
    }
    switch (density) {
      case DisplayMetrics.DENSITY_LOW:
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        break;
      case DisplayMetrics.DENSITY_HIGH:
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        break;
      case DisplayMetrics.DENSITY_XXHIGH:
        break;
    }
    return metrics.densityDpi * scale;
  }

  public Bitmap decodeBitmap(Resources res, int id) {
    return BitmapFactory.decodeResource(res, id);
  }

  public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth) {
    int scaledWidth = newWidth;
    // This is width divided by height, so a 200x100 bitmap gives 2.0. With newWidth 480, the
    // height becomes 480 / 2.0 = 240, which keeps the aspect ratio.
    float heightRatio =
        (float) bitmapToScale.getWidth() / bitmapToScale.getHeight();
    int scaledHeight = 0;
    if (heightRatio > 0) {
      scaledHeight = (int) (scaledWidth / heightRatio);
    } else {
      scaledWidth = (int) (heightRatio * newWidth);
      scaledHeight = newWidth;
    }

    // The last argument turns on filtering, which smooths the resized image.
    return Bitmap.createScaledBitmap(bitmapToScale, scaledWidth, scaledHeight,
        true);
  }
}
