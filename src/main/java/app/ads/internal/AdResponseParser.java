/*
 * Reads an ad response JsonObject into an s61. ad_html and ad_base_url become strings, and ad_json
 * is kept as an object. An ad_mid is taken from entry 0 of ad_json's ads array, and a boolean is
 * set from the first ad of the first slot in ad_json's slots array. requestInfo is passed through
 * unchanged to the s61 constructor.
 */
package app.ads.internal;

import ads_mobile_sdk.fl1;
import ads_mobile_sdk.s61;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ja.l_2;

import sa.m_2;

public abstract class AdResponseParser {

    public static s61 parseAdResponse(JsonObject json, ua.u0_2 requestInfo) {
        l_2.e(json, "json");

        // Gson's getAsString and getAsJsonObject throw for a value of the wrong kind, including
        // JSON null, so only a missing key yields null here.
        JsonElement adHtml = json.get("ad_html");
        String adHtmlString = adHtml != null ? adHtml.getAsString() : null;

        JsonElement adBaseUrl = json.get("ad_base_url");
        String adBaseUrlString = adBaseUrl != null ? adBaseUrl.getAsString() : null;

        JsonElement adJsonElement = json.get("ad_json");
        JsonObject adJsonObject = adJsonElement != null ? adJsonElement.getAsJsonObject() : null;

        String adMid = null;
        JsonElement adsJsonElement = json.get("ad_json");
        JsonObject adJsonFromMid = adsJsonElement != null ? adsJsonElement.getAsJsonObject() : null;
        // Unlike the slots lookup below, fl1.e is called here even when ad_json is absent, so it
        // can receive a null object.
        JsonArray ads = fl1.e(adJsonFromMid, "ads");
        // adMid stays null when no ads array is found or when fl1.a finds no entry at index 0.
        if (ads != null) {
            JsonObject firstAd = fl1.a(ads, 0);
            adMid = firstAd != null ? fl1.a(firstAd, "ad_mid", "") : null;
        }

        // True when the first ad of the first slot has a non-blank ad_mid.
        boolean isOneOff = false;
        JsonElement slotsJsonElement = json.get("ad_json");
        JsonObject adJsonFromSlots = slotsJsonElement != null ? slotsJsonElement.getAsJsonObject() : null;
        JsonArray slots = adJsonFromSlots != null ? fl1.e(adJsonFromSlots, "slots") : null;
        // Each step falls back to null, so a missing slots array, first slot, ads array or first
        // ad leaves isOneOff false.
        if (slots != null) {
            JsonObject firstSlot = fl1.a(slots, 0);
            JsonArray slotAds = firstSlot != null ? fl1.e(firstSlot, "ads") : null;
            JsonObject firstSlotAd = slotAds != null ? fl1.a(slotAds, 0) : null;
            String slotAdMid = firstSlotAd != null ? fl1.a(firstSlotAd, "ad_mid", "") : null;
            if (slotAdMid != null && !m_2.W(slotAdMid)) {
                isOneOff = true;
            }
        }

        return new s61(
                adHtmlString,
                requestInfo,
                adBaseUrlString,
                adJsonObject,
                adMid,
                isOneOff
        );
    }
}
