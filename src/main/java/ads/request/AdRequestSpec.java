/*
 * Read access to an ad request's assets, video options, size and mediation flag.
 */
package ads.request;

import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;

import java.util.List;

public interface AdRequestSpec {
   List getAssets();

   VideoOptions getVideoOptions();

   AdSize getAdSize();

   boolean isMediated();
}
