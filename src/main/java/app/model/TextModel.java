/*
 * Provides an immutable text value with a color, plus a builder that refuses to build without a
 * color. Equality and hashing both depend on text and color, and text may be null while color may
 * not.
 */
package app.model;

import android.text.TextUtils;

public final class TextModel {
   public final String color;
   public final String text;

    public TextModel(String text, String color) {
      this.text = text;
      this.color = color;
    }

   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof TextModel)) {
         return false;
      } else {
         TextModel other = (TextModel)o;
         // Equal text and color give equal hash sums, so a hash mismatch rejects early without
         // comparing strings.
         if (this.hashCode() != other.hashCode()) {
            return false;
         } else if (this.text == null && other.text != null || this.text != null && !this.text.equals(other.text)) {
            return false;
         } else {
            return this.color.equals(other.color);
         }
      }
   }

   public final int hashCode() {
      // Null text falls back to the color hash alone; a null color throws NullPointerException
      // here and in equals.
      return this.text != null ? this.text.hashCode() + this.color.hashCode() : this.color.hashCode();
   }

    public static final class TextModelBuilder {
       public String color;
       public String text;

      /**
       * @throws IllegalArgumentException if the color is empty
       */
       public final TextModel build() {
         // TextUtils.isEmpty is true for both null and "", so every built model has a non-empty
         // color while text stays optional.
         if (TextUtils.isEmpty(this.color)) {
            throw new IllegalArgumentException("Text model must have a color");
         } else {
             return new TextModel(this.text, this.color);
         }
      }
   }
}
