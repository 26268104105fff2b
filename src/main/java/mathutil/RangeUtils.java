package mathutil;

public final class RangeUtils {
   private RangeUtils() {}

   /**
    * Returns value limited to [min, max].
    */
   public static float clamp(float value, float min, float max) {
      return value < min ? min : (value > max ? max : value);
   }
}
