/*
 * Starts ServiceFloating under Robolectric, with overlay permission granted through the settings
 * shadow, and checks the floating panel: it shows the word from the start intent, floatingView is
 * cleared on destroy, and the window has a fixed width.
 */
package com.dalvifen.dictbox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvifen.dictbox.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ServiceFloatingTest {

    @Test
    public void startFloatingOpensThePanelWithTheWordUntilDestroyed() {
        // Granted before the service is created so it may add its overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent().putExtra(PrefKeys.START_FLOATING, true).putExtra("word", "falcon");
        ServiceController<ServiceFloating> controller = Robolectric.buildService(ServiceFloating.class, intent);
        // startCommand(0, 1) delivers the intent above with flags 0 and start id 1.
        ServiceFloating service = controller.create().startCommand(0, 1).get();
        assertEquals(View.VISIBLE, service.panel.getVisibility());
        assertEquals("falcon", service.wordInput.getText().toString());
        controller.destroy();
        // Destroying the service clears floatingView.
        assertNull(service.floatingView);
    }

    @Test
    public void theWindowKeepsItsLayoutsWidth() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceFloating service = Robolectric.buildService(ServiceFloating.class, new Intent().putExtra("word", "falcon"))
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // 280 dp in pixels at the display's density, rounded by Math.round; at density 1.5 that is
        // 420.
        assertEquals(Math.round(280 * service.getResources().getDisplayMetrics().density), service.floatingView.getWidth());
    }
}
