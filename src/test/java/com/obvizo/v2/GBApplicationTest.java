/*
 * Checks, under Robolectric, what GBApplication logs at start and the values it reads from
 * resources. Robolectric creates the application before each test, so the start-up logs are
 * already in ShadowLog when the test reads them. The counter test records the current values and
 * checks only differences, so it holds whatever values the static counters start from.
 */
package com.obvizo.v2;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GBApplicationTest {

    @Test
    public void startLogsPlayServicesAndAnswersFromResources() {
        assertSame(RuntimeEnvironment.getApplication(), GBApplication.getApplication());
        // Start-up is expected to log the Play Services error string for SERVICE_INVALID at error
        // level, and then an info entry reading false.
        assertTrue(ShadowLog.getLogsForTag("GBApplication").stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.equals(GooglePlayServicesUtil.getErrorString(ConnectionResult.SERVICE_INVALID))));
        assertTrue(ShadowLog.getLogsForTag("GBApplication").stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals("false")));
        assertEquals("http://localhost:18080/", GBApplication.getAppBaseUrl());
        assertEquals("http://localhost:18080/settings", GBApplication.getAppCustomSettingsUrl());
        assertEquals("obvizo-api-key", GBApplication.getApiKey());
        assertEquals("obvizo-api-secret", GBApplication.getApiSecretKey());
        assertEquals("Obvizo Digital", GBApplication.getAppName());
        assertEquals(48, GBApplication.getAppIcon().getWidth());
        assertEquals(96, GBApplication.getAppSplashscreen().getHeight());
        // With an empty prefix the preference file names are the plain constants;
        // TestScreens.handleRegistration builds the same name.
        assertEquals("", GBApplication.getSandboxDirPrefix());
    }

    @Test
    public void countersCountUpAndDown() {
        final int counter = GBApplication.getCounterStateForBackground();
        final int depth = GBApplication.getNavigationDepth();
        GBApplication.incrementCounter();
        GBApplication.incrementNavigationDepth();
        GBApplication.incrementNavigationDepth();
        assertEquals(counter + 1, GBApplication.getCounterStateForBackground());
        assertEquals(depth + 2, GBApplication.getNavigationDepth());
        GBApplication.decrementCounter();
        GBApplication.decrementNavigationDepth();
        assertEquals(counter, GBApplication.getCounterStateForBackground());
        assertEquals(depth + 1, GBApplication.getNavigationDepth());
        // Each increment logs the new depth as navigationDepth;<n>, so two increments from depth 3
        // must leave an entry navigationDepth;5.
        assertTrue(ShadowLog.getLogsForTag("GBApplication").stream().anyMatch(log -> log.msg.equals("navigationDepth;" + (depth + 2))));
    }
}
