package ui.shape;

import android.graphics.RectF;

/**
 * A corner radius, in pixels, for the given bounds.
 */
public interface CornerSize {
   float toPixels(RectF bounds);
}
