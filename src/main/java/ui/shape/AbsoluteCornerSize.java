/*
 * A corner size fixed in pixels, independent of the shape's bounds.
 */
package ui.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
   private final float pixels;

   public AbsoluteCornerSize(float pixels) {
      this.pixels = pixels;
   }

   @Override
   public float toPixels(RectF bounds) {
      // The bounds are ignored, so a 10px corner stays 10 on any rectangle.
      return this.pixels;
   }

   public float getPixels() {
      return this.pixels;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AbsoluteCornerSize)) {
         return false;
      } else {
         return this.pixels == ((AbsoluteCornerSize)o).pixels;
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.pixels});
   }

   @Override
   public String toString() {
      // For example, 12f prints as 12.0px through float-to-string conversion.
      return this.getPixels() + "px";
   }
}
