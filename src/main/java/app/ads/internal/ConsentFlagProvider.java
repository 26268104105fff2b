/*
 * Supplies two JSON strings for consent handling, each built as a Gson default and passed with a
 * flag name to the inherited vo.a, whose result is cast to String. S() gives rules that pair
 * consent keys with values to match, and b() gives the list of consent signals to read, each with
 * a value type. Both defaults are rebuilt on every call.
 */
package app.ads.internal;

import ads_mobile_sdk.c00;
import ads_mobile_sdk.vo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ja.l_2;

public final class ConsentFlagProvider extends vo {
    public ConsentFlagProvider(FlagValueProvider flagValueProvider) {
        l_2.e(flagValueProvider, "flagValueProvider");
        super(flagValueProvider);
    }

    // Default rules for the full consent check; the flag value may replace them.
    public final String S() {
        // The default serialises to
        // [{"consent_key":"gad_has_consent_for_cookies","consent_value_match":"0","consent_value_type":1},{"consent_key":"IABTCF_gdprApplies","consent_value_match":"1","consent_value_type":1}].
        // The match values are strings, but consent_value_type is a number.
        JsonArray rules = new JsonArray();

        JsonObject gadConsent = new JsonObject();
        gadConsent.addProperty("consent_key", "gad_has_consent_for_cookies");
        gadConsent.addProperty("consent_value_match", "0");
        gadConsent.addProperty("consent_value_type", 1);
        rules.add(gadConsent);

        JsonObject gdprRule = new JsonObject();
        gdprRule.addProperty("consent_key", "IABTCF_gdprApplies");
        gdprRule.addProperty("consent_value_match", "1");
        gdprRule.addProperty("consent_value_type", 1);
        rules.add(gdprRule);

        return (String) a("gads:full_consent_check_map", rules.toString(), vo.o);
    }

    // Default list of consent signals to read; the flag value may replace it.
    public final String b() {
        // The default holds eighteen entries in a fixed order, each pairing a key with c00.STRING,
        // c00.BOOLEAN or c00.NUMBER. Adding a signal means adding a line here.
        JsonArray signals = new JsonArray();

        signals.add(consentEntry("IABTCF_AddtlConsent", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABConsent_CMPPresent", ads_mobile_sdk.c00.BOOLEAN));
        signals.add(consentEntry("IABTCF_CmpSdkID", ads_mobile_sdk.c00.NUMBER));
        signals.add(consentEntry("IABConsent_ConsentString", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABTCF_gdprApplies", ads_mobile_sdk.c00.NUMBER));
        signals.add(consentEntry("IABGPP_HDR_GppString", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABGPP_GppSID", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("gad_has_consent_for_cookies", ads_mobile_sdk.c00.NUMBER));
        signals.add(consentEntry("IABConsent_ParsedPurposeConsents", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("personalized_ad_status", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABTCF_PolicyVersion", ads_mobile_sdk.c00.NUMBER));
        signals.add(consentEntry("IABUSPrivacy_String", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABTCF_PurposeConsents", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("gad_rdp", ads_mobile_sdk.c00.NUMBER));
        signals.add(consentEntry("IABConsent_SubjectToGDPR", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABTCF_TCString", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("IABConsent_ParsedVendorConsents", ads_mobile_sdk.c00.STRING));
        signals.add(consentEntry("UMP_eids", ads_mobile_sdk.c00.STRING));

        return (String) a("gads:sp:json_string", signals.toString(), vo.o);
    }

    /**
     * Both bk and sk receive the same key, so consentEntry("gad_rdp", c00.NUMBER) gives
     * {"bk":"gad_rdp","sk":"gad_rdp","type":<NUMBER.a>}. The type field carries the constant's a
     * value, not its name.
     */
    public static JsonObject consentEntry(String key, ads_mobile_sdk.c00 type) {
        JsonObject entry = new JsonObject();
        entry.addProperty("bk", key);
        entry.addProperty("sk", key);
        entry.addProperty("type", type.a);
        return entry;
    }
}
