package com.obvizo.v2;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalListGiftsAdapter;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves the backend stand-in's sample data, and reads the historical gifts screen as a person
 * sees it.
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
                mServer = startBackend();
            }

            @Override
            protected void after() {
                mServer.stop();
            }
        };
    }

    /**
     * The screen's list once its load has ended: the gifts handed to the adapter, or the failure
     * logged. Gives up after five seconds.
     */
    static ListView waitForHistory(final Activity screen) throws InterruptedException {
        final ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.frameLoyaltyHistoricalGiftsListContainer)).getChildAt(0);
        final LoyaltyHistoricalListGiftsAdapter adapter = (LoyaltyHistoricalListGiftsAdapter) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getListItems() == null
                && ShadowLog.getLogsForTag("LoyaltyHistoricalListGiftsFragment").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * A row's texts, joined with " | "; the blank header reads as "[header]".
     */
    static String rowText(final View row) {
        if (!(row instanceof ViewGroup)) {
            return "[header]";
        }
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            text.append(i > 0 ? " | " : "").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return text.toString();
    }
}
