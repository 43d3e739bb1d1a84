package com.obvizo.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest {

    @ClassRule
    public static final ExternalResource BACKEND = TestScreens.backend();

    private static SharedPreferences handle(final Intent intent) {
        Robolectric.buildIntentService(GCMRegistrationService.class).create().get().onHandleIntent(intent);
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix()
                + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String backendDevices() throws IOException {
        final File devices = new File(TestScreens.BACKEND_DATA, "devices");
        return devices.exists() ? new String(Files.readAllBytes(devices.toPath()), "UTF-8") : "";
    }

    @Test
    public void registrationStoresTokenAndTellsBackend() throws IOException {
        final SharedPreferences prefs = handle(new Intent().putExtra("pingServer", true));
        final String token = prefs.getString("deviceToken", "");
        assertFalse(token.isEmpty());
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        assertTrue(backendDevices().contains("{\"appId\":\"obvizo-digital\",\"deviceToken\":\"" + token + "\"}"));
    }

    @Test
    public void unregistrationClearsTokenAndOnlyOnlinePingsTellBackend() throws IOException {
        final String first = handle(new Intent()).getString("deviceToken", "");
        SharedPreferences prefs = handle(new Intent().putExtra("register", false));
        assertEquals("", prefs.getString("deviceToken", null));
        assertTrue(prefs.getBoolean("deviceUnregistered", false));

        prefs = handle(new Intent().putExtra("pingServer", true).putExtra("offline", true));
        final String second = prefs.getString("deviceToken", "");
        assertFalse(second.isEmpty());
        assertNotEquals(first, second);
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        handle(new Intent());
        assertFalse(backendDevices().contains(second));
    }
}
