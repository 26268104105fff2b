/*
 * Builds immutable banner ad requests that add an ad size, asset list, video options and a
 * mediation flag to the AdRequest base. Callers create a Builder with an ad unit ID and size,
 * optionally set video options, then call build. Build copies every inherited builder value plus
 * these four fields into the public constructor. That constructor forwards to the private one,
 * which hands the shared values to the superclass and stores the rest.
 */
package ads.request;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.n_2;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAdRequest extends AdRequest implements AdRequestSpec {
   /**
    * When built through Builder this is a one-element list holding the request's own ad size.
    */
   private final List assets;
   private final VideoOptions videoOptions;
   private final AdSize adSize;
   private final boolean mediated;

   // Overload used by the builder; the trailing int is ignored.
   public BannerAdRequest(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extrasBundle, Set neighboringContentUrls, Set testDevices, Map customParams, String publisherProvidedId, String requestAgent, long himMs, AdSize adSize, List assets, VideoOptions videoOptions, boolean mediated, boolean isTestRequest, int marker) {
      this(adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent, himMs, adSize, assets, videoOptions, mediated, isTestRequest);
   }

   @Override
   public List getAssets() {
      return this.assets;
   }

   @Override
   public VideoOptions getVideoOptions() {
      return this.videoOptions;
   }

   @Override
   public AdSize getAdSize() {
      return this.adSize;
   }

   @Override
   public boolean isMediated() {
      return this.mediated;
   }

   private BannerAdRequest(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extrasBundle, Set neighboringContentUrls, Set testDevices, Map customParams, String publisherProvidedId, String requestAgent, long himMs, AdSize adSize, List assets, VideoOptions videoOptions, boolean mediated, boolean isTestRequest) {
      // Everything except the four banner-specific values goes to the AdRequest constructor,
      // including himMs and the test flag; the fields below are assigned after it returns.
      super(adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent, himMs, isTestRequest);
      this.adSize = adSize;
      this.assets = assets;
      this.videoOptions = videoOptions;
      this.mediated = mediated;
   }

   public static final class Builder extends n_2 {
      /**
       * Fixed at construction to the list returned by checkedAssets, so build never sees an empty
       * list here.
       */
      private final List assets;
      private final AdSize adSize;
      private VideoOptions videoOptions;
      /**
       * Starts as false; no setter in this class changes it.
       */
      private boolean mediated;

      /**
       * The null checks live inside checkedAssets because the chained this call must come first,
       * and its arguments are the only place code can run before it.
       */
      public Builder(String adUnitId, AdSize adSize) {
         this(adUnitId, adSize, checkedAssets(adUnitId, adSize));
      }

      private static List checkedAssets(String adUnitId, AdSize adSize) {
         Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
         Intrinsics.checkNotNullParameter(adSize, "adSize");
         // For example, size S yields the list [S], so the assets field mirrors the ad size.
         return CollectionsKt.listOf(adSize);
      }

      private Builder(String adUnitId, AdSize adSize, List assets) {
         super(adUnitId);
         this.adSize = adSize;
         this.assets = assets;
      }

      public BannerAdRequest build() {
         String adUnitId = this.d();
         // The ad unit ID is the only value build itself checks; a null from the inherited getter
         // ends the build with IllegalArgumentException.
         if (adUnitId == null) {
            throw new IllegalArgumentException("Ad unit ID cannot be null.");
         }
         LinkedHashSet keywords = this.e();
         String contentUrl = this.f();
         LinkedHashMap customTargeting = this.g();
         Bundle extrasBundle = this.h();
         HashSet neighboringContentUrls = this.i();
         HashSet testDevices = this.j();
         LinkedHashMap customParams = this.a();
         String publisherProvidedId = this.l();
         String requestAgent = this.m();
         long himMs = this.k();
         AdSize adSize = this.adSize;
         List assets = this.assets;
         // Null if setVideoOptions was never called.
         VideoOptions videoOptions = this.videoOptions;
         boolean mediated = this.mediated;
         boolean isTestRequest = this.n();
         // The trailing 0 only selects the public overload, which drops it.
         return new BannerAdRequest(adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent, himMs, adSize, assets, videoOptions, mediated, isTestRequest, 0);
      }

      @Override
      protected Builder p() {
         return this;
      }

      /**
       * Rejects null, then returns through p(), which yields this same builder, so setters can be
       * chained.
       */
      public Builder setVideoOptions(VideoOptions videoOptions) {
         Intrinsics.checkNotNullParameter(videoOptions, "videoOptions");
         this.videoOptions = videoOptions;
         return this.p();
      }
   }
}
