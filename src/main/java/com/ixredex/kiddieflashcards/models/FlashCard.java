/*
 * Plain data holder for one card: a word plus string references to its image, sound and hint, each
 * with a getter and setter.
 */
package com.ixredex.kiddieflashcards.models;

public class FlashCard {

  /**
   * MainActivity sends an ordinal of this enum (0 to 7) as the POSITION extra, so reordering the
   * constants changes which section each button opens.
   */
  public static enum Category {
    ALPHABET, NUMBERS, FRUITS, VEGETABLES, ANIMALS, VEHICLES, SHAPES, COLORS
  }


  public String getWord() {
    return word;
  }

  public void setWord(String word) {
    this.word = word;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getSound() {
    return sound;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  private String word;
  private String image;
  private String sound;
  private String hint;

}
