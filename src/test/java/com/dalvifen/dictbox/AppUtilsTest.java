package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's address comes from the setting: the system property first, else the app's preference. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @After
    public void clearProperty() {
        System.clearProperty(PrefKeys.SERVER_URL_PROPERTY);
    }

    @Test
    public void serverAddressesUseThePropertyThenThePreference() {
        DictBoxApp.putPref(PrefKeys.SERVER_URL, "http://localhost:8124");
        System.setProperty(PrefKeys.SERVER_URL_PROPERTY, "http://localhost:8123/");
        AppUtils.setup();
        assertEquals("http://localhost:8123/dictboxapp/online_dicts.json?&lang=fa", DictBoxApp.buildOnlineDictsUrl("fa"));

        System.clearProperty(PrefKeys.SERVER_URL_PROPERTY);
        AppUtils.setup();
        assertEquals("http://localhost:8124/dictboxapp/langs_have_offline_dicts.json?", DictBoxApp.buildLangsWithOfflineUrl());
    }
}
