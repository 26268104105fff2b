package ui.shape;

import android.graphics.RectF;

import java.util.Arrays;

import mathutil.RangeUtils;

/**
 * Radius taken from the stored value but capped by the bounds.
 */
public final class RelativeCornerSize implements CornerSize {
   private final float ratio;

   /**
    * For a 100 x 40 rectangle this is min(50, 20) = 20.
    */
   private static final float maxRadius(RectF rectF) {
      return Math.min(rectF.width() / (float)2, rectF.height() / (float)2);
   }

   public RelativeCornerSize(float ratio) {
      this.ratio = ratio;
   }

   // Limits the stored value to the range [0, half of the smaller side].
   @Override
   public float toPixels(RectF bounds) {
      // For example, a value of 30 on 100 x 40 gives 20, and -5 gives 0.
      return RangeUtils.clamp(this.ratio, (float)0, maxRadius(bounds));
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof RelativeCornerSize)) {
         return false;
      } else {
         return this.ratio == ((RelativeCornerSize)o).ratio;
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.ratio});
   }
}
