/*
 * Keeps a process-wide map from asset path to Typeface, so each font file is read from assets only
 * once.
 */
package com.ixredex.kiddieflashcards.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

  private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

  public static Typeface loadTypeface(String fontName, Context context) {
    Typeface typeface = null;

    typeface = FontCache.typefaces.get(fontName);
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
      } catch (Exception e) {
        // A failed load returns null and is not cached, so a later call tries to load the asset
        // again.
        return null;
      }
      FontCache.typefaces.put(fontName, typeface);
    }

    return typeface;
  }

}
