/*
 * Robolectric tests that call the app singleton directly and read the analytics events it writes
 * to the log to see which branch it took. Private counters and dates are changed through
 * reflection to reach each case. All tests share one app instance and its prefs, so each test sets
 * the values it checks.
 */
package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The rules the main screen's ads and analytics rest on: full-ad gating, sessions, event names. */
@RunWith(RobolectricTestRunner.class)
public class DictBoxAppTest {
    /** The analytics events logged since the last clear (the Firebase stand-in logs them). */
    static List<String> events() {
        // Each log message's second space-separated word is taken as the event name.
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            names.add(item.msg.split(" ")[1]);
        }
        return names;
    }

    static boolean adWanted(boolean isCheck, boolean isForce, Activity activity) {
        // Clearing the log first keeps events from earlier calls out of the result.
        ShadowLog.clear();
        DictBoxApp.getInstance().showFullAdInternal(isCheck, isForce, null, activity);
        // the ad service (a stand-in) never has an ad, so a wanted ad is logged as missing
        return events().contains("zzz_should_show_full_but_no_ads");
    }

    @Test
    public void aFullAdWaitsForItsActionThresholdAndTheIntervalAndNeverComesToPremiumUsers() throws Exception {
        DictBoxApp app = DictBoxApp.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the default config and no full ads shown yet, the threshold is 5.
        assertEquals(5, app.getFullAdThreshold());
        DictBoxApp.putPref(PrefKeys.APP_CONFIG, new JSONObject().put("and-first-wordview-count-full-ads", 3)
                .put("and-wordview-count-full-ads", 4));
        ReflectionHelpers.setField(app, "fullAdsShownCount", 2);
        // With the first-view count at 3 and the repeat count at 4, two ads shown gives 11, which
        // matches 3 plus 4 for each shown ad.
        assertEquals(11, app.getFullAdThreshold());
        ReflectionHelpers.setField(app, "fullAdsShownCount", 0);

        // Two actions are below the first threshold of 3, so a checked request is refused. An
        // unchecked one ignores the count and still wants an ad.
        app.setActionCount(2);
        assertFalse(adWanted(true, false, activity));
        assertTrue(adWanted(false, false, activity));
        app.setActionCount(3);
        assertTrue(adWanted(true, false, activity));

        // The ad is refused 290 seconds after the last one closed and wanted again at 310 seconds,
        // so the minimum gap lies between the two. A forced request ignores the gap.
        long now = System.currentTimeMillis();
        ReflectionHelpers.setField(app, "lastFullAdClosed", new Date(now - 290 * 1000));
        assertFalse(adWanted(false, false, activity));
        assertTrue(events().contains("zzz_fullads_skip_becauseof_timespan"));
        assertTrue(adWanted(false, true, activity));
        ReflectionHelpers.setField(app, "lastFullAdClosed", new Date(now - 310 * 1000));
        assertTrue(adWanted(false, false, activity));

        // premiumUnlocked blocks even a forced request.
        app.premiumUnlocked = true;
        assertFalse(adWanted(false, true, activity));
    }

    @Test
    public void aNewSessionStartsOnlyAfterFiveMinutesAwayFromTheMainScreenAndSinceTheLastSession() {
        DictBoxApp app = DictBoxApp.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // APPOPENCOUNT counts sessions, and a resume right after start-up does not add one.
        int opens = DictBoxApp.getPrefs().optInt("APPOPENCOUNT");
        app.onMainActivityResumed(main);
        assertEquals(opens, DictBoxApp.getPrefs().optInt("APPOPENCOUNT"));

        // A session start six minutes old is not enough on its own, because the pause just
        // recorded is recent.
        long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
        ReflectionHelpers.setField(app, "lastSessionTime", new Date(sixMinutesAgo));
        app.onMainActivityPaused(main);
        app.onMainActivityResumed(main);
        assertEquals(opens, DictBoxApp.getPrefs().optInt("APPOPENCOUNT"));

        // Both times are now old, but a resume from an activity other than the main screen still
        // leaves the count unchanged.
        ReflectionHelpers.setField(app, "lastMainActivityPause", new Date(sixMinutesAgo));
        app.onMainActivityResumed(Robolectric.buildActivity(Activity.class).get());
        assertEquals(opens, DictBoxApp.getPrefs().optInt("APPOPENCOUNT"));
        app.setActionCount(4);
        ReflectionHelpers.setField(app, "fullAdsShownCount", 2);
        // A real new session adds one to the count, sets the action count to 0 and resets the
        // full-ad count, so the threshold drops back to 5.
        app.onMainActivityResumed(main);
        assertEquals(opens + 1, DictBoxApp.getPrefs().optInt("APPOPENCOUNT"));
        assertEquals(0, app.getActionCount());
        assertEquals(5, app.getFullAdThreshold());
    }

    @Test
    public void eventNamesGetThePrefixUnderscoresAndAreCutToFortyCharacters() {
        ShadowLog.clear();
        // Spaces and hyphens become underscores and "zzz_" is put in front. The result is then cut
        // to 40 characters, so the second name keeps only its first 36.
        DictBoxApp.logEvent("ad action-count 3", 1.0);
        DictBoxApp.logEvent("a very long event name that goes past forty", 1.0);
        assertEquals(List.of("zzz_ad_action_count_3", "zzz_a_very_long_event_name_that_goes_pas"), events());
    }
}
