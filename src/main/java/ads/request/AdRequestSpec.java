package ads.request;

import com.google.android.libraries.ads.mobile.sdk.common.g0_2;

import java.util.List;

/**
 * Common view of banner and signal requests: size, assets, video options and mediation.
 */
public interface AdRequestSpec {
   List getAssets();

   g0_2 getVideoOptions();

   AdSize getAdSize();

   boolean isMediated();
}
