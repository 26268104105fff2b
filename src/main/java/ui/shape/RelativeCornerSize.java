/*
 * A corner size stored as a requested radius and limited per shape so that it fits the shape's
 * bounds.
 */
package ui.shape;

import android.graphics.RectF;

import java.util.Arrays;

import mathutil.RangeUtils;

public final class RelativeCornerSize implements CornerSize {
   private final float radius;

   private static final float maxRadius(RectF bounds) {
      // Half of the smaller side is the largest radius that fits; for a 100 by 40 rectangle this
      // is 20.
      return Math.min(bounds.width() / 2f, bounds.height() / 2f);
   }

   public RelativeCornerSize(float radius) {
      this.radius = radius;
   }

   // Limits the stored value to the range [0, half of the smaller side].
   @Override
   public float toPixels(RectF bounds) {
      // With those bounds, radius 30 gives 20 and radius -5 gives 0.
      return RangeUtils.clamp(this.radius, 0f, maxRadius(bounds));
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof RelativeCornerSize)) {
         return false;
      } else {
         return this.radius == ((RelativeCornerSize)o).radius;
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.radius});
   }
}
