/*
 * Builds signal requests that carry a signal type plus the same ad size, asset list, video options
 * and mediation flag as banner requests. Builder takes the signal type, and build copies the
 * inherited values and these four fields into the public constructor. The private constructor
 * forwards the shared values to BaseSignalRequest. Unlike the banner request, no himMs value or
 * test flag is passed to the base.
 */
package ads.request;

import android.os.Bundle;

import checks.ParameterChecks;

import collections.ListFactory;

import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions;
import com.google.android.libraries.ads.mobile.sdk.common.r_2;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import signals.BaseSignalRequest;

public final class SignalAdRequest extends BaseSignalRequest implements AdRequestSpec {
   private final List assets;
   private final VideoOptions videoOptions;
   private final AdSize adSize;
   private final boolean mediated;

   // Overload used by the builder; the trailing int is ignored.
   public SignalAdRequest(String signalType, String adUnitId, LinkedHashSet keywords, String contentUrl, LinkedHashMap customTargeting, Bundle extrasBundle, HashSet neighboringContentUrls, HashSet testDevices, LinkedHashMap customParams, String publisherProvidedId, String requestAgent, AdSize adSize, List assets, VideoOptions videoOptions, boolean mediated, int marker) {
      this(signalType, adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent, adSize, assets, videoOptions, mediated);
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

   private SignalAdRequest(String signalType, String adUnitId, LinkedHashSet keywords, String contentUrl, LinkedHashMap customTargeting, Bundle extrasBundle, HashSet neighboringContentUrls, HashSet testDevices, LinkedHashMap customParams, String publisherProvidedId, String requestAgent, AdSize adSize, List assets, VideoOptions videoOptions, boolean mediated) {
      super(signalType, adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent);
      this.adSize = adSize;
      this.assets = assets;
      this.videoOptions = videoOptions;
      this.mediated = mediated;
   }

   public static final class Builder extends r_2 {
      /**
       * Starts empty and nothing in this builder changes it, so built requests carry an empty
       * asset list.
       */
      private List assets;
      /**
       * No code in this builder assigns it, so it is null when build runs.
       */
      private AdSize adSize;
      /**
       * Null unless assigned; this builder has no setter for it.
       */
      private VideoOptions videoOptions;
      private boolean mediated;

      public Builder(String signalType) {
         // The check runs before the base constructor, so a null signal type is rejected before
         // any base state exists.
         ParameterChecks.requireParameter(signalType, "signalType");
         super(signalType, null);
         this.assets = ListFactory.emptyList();
      }

      public SignalAdRequest build() {
         String signalType = this.u();
         // Unlike the banner builder, a null value here is not rejected and goes straight into the
         // request.
         String adUnitId = this.d();
         LinkedHashSet keywords = this.e();
         String contentUrl = this.f();
         LinkedHashMap customTargeting = this.g();
         Bundle extrasBundle = this.h();
         HashSet neighboringContentUrls = this.i();
         HashSet testDevices = this.j();
         LinkedHashMap customParams = this.a();
         String publisherProvidedId = this.l();
         String requestAgent = this.m();
         AdSize adSize = this.adSize;
         List assets = this.assets;
         VideoOptions videoOptions = this.videoOptions;
         boolean mediated = this.mediated;
         // The trailing 0 only selects the public overload; the private constructor never sees it.
         return new SignalAdRequest(signalType, adUnitId, keywords, contentUrl, customTargeting, extrasBundle, neighboringContentUrls, testDevices, customParams, publisherProvidedId, requestAgent, adSize, assets, videoOptions, mediated, 0);
      }

      @Override
      protected Builder p() {
         return this;
      }
   }
}
