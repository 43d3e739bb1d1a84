/*
 * Drives GCMRegistrationService one intent at a time through TestScreens.handleRegistration. It
 * checks the token and flags the service leaves in the stat preferences, and the lines the local
 * BackendServer appended to its devices file. A class rule runs that server for the whole class.
 * The devices file keeps growing across tests, so the checks search it with contains instead of
 * comparing the whole file.
 */
package com.obvizo.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest {

    @ClassRule
    public static final ExternalResource BACKEND = TestScreens.backend();

    private static String backendDevices() throws IOException {
        final File devices = new File(TestScreens.BACKEND_DATA, "devices");
        // A missing file means nothing has been posted yet, and reads as empty text.
        return devices.exists() ? new String(Files.readAllBytes(devices.toPath()), "UTF-8") : "";
    }

    @Test
    public void registrationStoresTokenAndTellsBackend() throws IOException {
        final SharedPreferences prefs = TestScreens.handleRegistration(new Intent().putExtra("pingServer", true));
        final String token = prefs.getString("deviceToken", "");
        assertFalse(token.isEmpty());
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        // The expected text matches StatsManager's body exactly, with the keys in the order it
        // puts them.
        assertTrue(backendDevices().contains("{\"appId\":\"obvizo-digital\",\"deviceToken\":\"" + token + "\"}"));
    }

    @Test
    public void unregistrationClearsTokenAndOnlyOnlinePingsTellBackend() throws IOException {
        final String first = TestScreens.handleRegistration(new Intent()).getString("deviceToken", "");
        SharedPreferences prefs = TestScreens.handleRegistration(new Intent().putExtra("register", false));
        // Unregistering is expected to store an empty token, not to remove the key; a removed key
        // would read as the null default.
        assertEquals("", prefs.getString("deviceToken", null));
        assertTrue(prefs.getBoolean("deviceUnregistered", false));

        // An offline ping is expected to fetch a fresh token, different from the first, but not to
        // post it.
        prefs = TestScreens.handleRegistration(new Intent().putExtra("pingServer", true).putExtra("offline", true));
        final String second = prefs.getString("deviceToken", "");
        assertFalse(second.isEmpty());
        assertNotEquals(first, second);
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        // A later plain intent must not send the token left by the offline ping either.
        TestScreens.handleRegistration(new Intent());
        assertFalse(backendDevices().contains(second));
    }

    @Test
    public void failedTokenRequestLeavesDeviceUnregistered() throws IOException {
        // Unregistering first sets deviceUnregistered to true, so the final assertion shows that
        // the failed request left it unchanged.
        TestScreens.handleRegistration(new Intent().putExtra("register", false));
        // With no active network the token request is expected to fail, leaving the device
        // unregistered and posting no empty token.
        shadowOf((ConnectivityManager) GBApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final SharedPreferences prefs = TestScreens.handleRegistration(new Intent().putExtra("pingServer", true));
        assertTrue(prefs.getBoolean("deviceUnregistered", false));
        assertFalse(backendDevices().contains("\"deviceToken\":\"\""));
    }
}
