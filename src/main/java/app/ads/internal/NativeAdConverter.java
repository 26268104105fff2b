/*
 * Turns a NativeAdMapper into a new it1 in one pass. One image and the icon become zf1 resources,
 * the text assets that are present go into the ad's d map under fixed keys, and the media content,
 * a video marker, the extras, the click and impression settings and the given adChoicePlacement
 * fill the remaining fields. Any asset read from the mapper may be absent.
 */
package app.ads.internal;

import ads_mobile_sdk.af3;
import ads_mobile_sdk.gt1;
import ads_mobile_sdk.it1;
import ads_mobile_sdk.zf1;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import ja.l_2;

import java.util.ArrayList;
import java.util.Map;

import w9.n_2;

public abstract class NativeAdConverter {

    public static it1 convertToNativeAd(NativeAdMapper nativeAdMapper,
            com.google.android.libraries.ads.mobile.sdk.common.c_2 adChoicePlacement) {
        Uri uri;
        l_2.e(nativeAdMapper, "nativeAdMapper");
        l_2.e(adChoicePlacement, "adChoicePlacement");

        it1 nativeAd = new it1();
        nativeAd.b_4 = gt1.NATIVE;
        nativeAd.a = 6;

        Drawable drawable;
        double scale;
        int width, height;

        ArrayList images = nativeAdMapper.getImages();
        // A null image list, or a null element chosen by n_2.Q, leaves f null; only that one
        // element is converted.
        NativeImage image = images != null ? (NativeImage) n_2.Q(images) : null;
        zf1 imageResource;
        if (image != null) {
            drawable = image.getDrawable();
            uri = image.getUri();
            // zf1 receives Uri.EMPTY instead of a null URI, and l_2.b checks the value before
            // construction.
            uri = uri == null ? Uri.EMPTY : uri;
            l_2.b(uri);
            scale = image.getScale();
            width = image.getWidth();
            height = image.getHeight();
            imageResource = new zf1(drawable, uri, scale, width, height);
        } else {
            imageResource = null;
        }
        nativeAd.f = imageResource;

        NativeImage icon = nativeAdMapper.getIcon();
        zf1 iconResource;
        // This block repeats the image conversion. The two blocks share the drawable, uri, scale,
        // width and height locals, so each must assign all five before building its zf1.
        if (icon != null) {
            drawable = icon.getDrawable();
            uri = icon.getUri();
            uri = uri == null ? Uri.EMPTY : uri;
            l_2.b(uri);
            scale = icon.getScale();
            width = icon.getWidth();
            height = icon.getHeight();
            iconResource = new zf1(drawable, uri, scale, width, height);
        } else {
            iconResource = null;
        }
        nativeAd.g = iconResource;

        // Example: with headline "Sale" and price null, d gains only "headline" mapped to "Sale".
        // The keys in d use these fixed names, such as call_to_action.
        Map<String, String> textMap = w9.e0_2.h(
                v9.q_2.a("headline", nativeAdMapper.getHeadline()),
                v9.q_2.a("body", nativeAdMapper.getBody()),
                v9.q_2.a("advertiser", nativeAdMapper.getAdvertiser()),
                v9.q_2.a("call_to_action", nativeAdMapper.getCallToAction()),
                v9.q_2.a("store", nativeAdMapper.getStore()),
                v9.q_2.a("price", nativeAdMapper.getPrice())
        );

        // Only text assets that are present are copied.
        for (Map.Entry entry : textMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (value != null) {
                nativeAd.d.put(key, value);
            }
        }

        nativeAd.k = nativeAdMapper.getMediaContent();
        // m holds a new af3 only when the mapper reports video content; otherwise it is null, so
        // readers must check it.
        nativeAd.m = nativeAdMapper.getHasVideoContent()
                ? new af3()
                : null;
        // Extras, click and impression settings and media content are assigned directly from the
        // mapper's return values.
        nativeAd.r = nativeAdMapper.getExtras();
        nativeAd.s = nativeAdMapper.getClickSetting();
        nativeAd.t = nativeAdMapper.getImpressionSetting();
        nativeAd.u = adChoicePlacement;

        return nativeAd;
    }
}
