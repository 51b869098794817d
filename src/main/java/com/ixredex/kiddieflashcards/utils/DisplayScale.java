/*
 * Static holder for the icon width that MainActivity computes at startup.
 */
package com.ixredex.kiddieflashcards.utils;

public class DisplayScale {
  public static int density;
}
