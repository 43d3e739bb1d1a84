/*
 * Test helpers shared by the screen and service tests. startBackend and backend run BackendServer
 * on the data copied under target, either directly or as a class rule. handleRegistration and open
 * run the app's service and activity as Android would. waitForHistory then polls until the
 * fragment's background load has ended, and rowText turns a row into text for assertions. The
 * helpers share no state beyond the files in BACKEND_DATA and Robolectric's application.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalListGiftsAdapter;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the backend stand-in's sample data, runs the app's parts as the host does, and reads the
 * historical gifts screen as a person sees it.
 */
final class TestScreens {

    /**
     * The copy of stubs/data that the build makes; POSTs append there, not to stubs/.
     */
    static final File BACKEND_DATA = new File("target/test-classes/backend");

    /**
     * The backend stand-in on the port of the base_url resource.
     */
    static BackendServer startBackend() throws IOException {
        // Port 18080 must match the base URL that GBApplication reports, or the app's requests
        // miss this server.
        return new BackendServer(BACKEND_DATA, 18080);
    }

    /**
     * Runs the backend stand-in around a test class, as its @ClassRule.
     */
    static ExternalResource backend() {
        return new ExternalResource() {
            private BackendServer mServer;

            @Override
            protected void before() throws IOException {
                // Started in before, so a port that can't be bound fails the class before any of
                // its tests run.
                mServer = startBackend();
            }

            @Override
            protected void after() {
                // Stopping frees the port so that the next class's rule can bind it again.
                mServer.stop();
            }
        };
    }

    /**
     * Runs the registration service on one intent, as the host does, and gives the stat
     * preferences it stores in.
     */
    static SharedPreferences handleRegistration(final Intent intent) {
        // onHandleIntent runs directly on the calling thread, so the service's work, including any
        // POST, has ended when this returns.
        Robolectric.buildIntentService(GCMRegistrationService.class).create().get().onHandleIntent(intent);
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix()
                + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Opens the section's screen from home as the app does; null when nothing was started.
     */
    static Activity open(final Activity home, final String sectionId) {
        LoyaltyHistoricalListGiftsActivity.startActivity(home, sectionId);
        // getNextStartedActivity also takes the intent off the queue, so each open call sees only
        // its own start.
        final Intent intent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume, so the fragment's view exists and its load has
        // begun when this returns.
        return intent == null ? null : Robolectric.buildActivity(LoyaltyHistoricalListGiftsActivity.class, intent).setup().get();
    }

    /**
     * The screen's list once its load has ended: the gifts handed to the adapter, or the failure
     * logged. Gives up after five seconds.
     */
    static ListView waitForHistory(final Activity screen) throws InterruptedException {
        // The list is the container's first child: the ListView that the fragment returned from
        // onCreateView.
        final ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.frameLoyaltyHistoricalGiftsListContainer)).getChildAt(0);
        final LoyaltyHistoricalListGiftsAdapter adapter = (LoyaltyHistoricalListGiftsAdapter) list.getAdapter();
        // Waits at most 100 rounds of 50 ms, which is five seconds, and stops sooner once the
        // adapter holds a list or the fragment has logged an entry.
        for (int i = 0; i < 100 && adapter.getListItems() == null
                && ShadowLog.getLogsForTag("LoyaltyHistoricalListGiftsFragment").isEmpty(); i++) {
            Thread.sleep(50);
            // The posted adapter update runs only when the main looper is idled; sleeping alone
            // would never deliver it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the loop delivers an update posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A row's texts, joined with " | "; the blank header reads as "[header]".
     */
    static String rowText(final View row) {
        // The header is a plain View with no children, so it is the only row that is not a
        // ViewGroup.
        if (!(row instanceof ViewGroup)) {
            return "[header]";
        }
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            // Every child is cast to TextView; for example, a row titled Coffee mug with detail
            // 150 points reads "Coffee mug | 150 points".
            text.append(i > 0 ? " | " : "").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return text.toString();
    }
}
