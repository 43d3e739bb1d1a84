/*
 * Opens the historical gifts screen for sections served by the local BackendServer and checks what
 * it shows. It covers the section's background colour and opacity, the header and gift rows with
 * formatted dates, and the slide animations on entry and exit. It also covers an empty history, a
 * failed load and a null section id. A class rule keeps the server up for all the tests.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyHistoricalListGiftsActivityTest {

    @ClassRule
    public static final ExternalResource BACKEND = TestScreens.backend();

    @Test
    public void screenListsSectionHistoryOverItsBackground() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final Activity screen = TestScreens.open(home, "42");
        // startActivity applies its enter animation on the calling activity, so it is read from
        // home.
        assertEquals(R.anim.swipe_in_right_to_left, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        final View background = screen.findViewById(R.id.frameLoyaltyHistoricalGiftsListBackground);
        assertEquals(0xFFFFD54F, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(0.8f, background.getAlpha(), 0.001f);

        final ListView list = TestScreens.waitForHistory(screen);
        // Four children: the header plus three gift rows.
        assertEquals(4, list.getChildCount());
        assertEquals(CommonConstants.NAVBAR_HEIGHT, list.getChildAt(0).getHeight());
        // The rows show the obtained date reformatted with DateTag.DATE's French pattern, not the
        // backend's text.
        assertEquals("Cinema ticket | jeudi 05 mars 2026", TestScreens.rowText(list.getChildAt(1)));
        assertEquals("Coffee mug | dimanche 21 juin 2026", TestScreens.rowText(list.getChildAt(2)));

        screen.finish();
        assertEquals(R.anim.swipe_out_left_to_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void emptyHistoryShowsHeaderFailedLoadNoRowsNullIdNothing() throws Exception {
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Section 43 gives only the header, so its history is an empty array; section 99 gives no
        // children because its load failed and the adapter never got a list.
        assertEquals(1, TestScreens.waitForHistory(TestScreens.open(home, "43")).getChildCount());
        assertEquals(0, TestScreens.waitForHistory(TestScreens.open(home, "99")).getChildCount());
        // Section 99's failure is the first entry under the fragment's tag, at error level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("LoyaltyHistoricalListGiftsFragment").get(0).type);
        // A null section id starts no activity, so open returns null.
        assertNull(TestScreens.open(home, null));
    }

    @Test
    public void recreatedScreenKeepsOneList() {
        final Intent intent = new Intent().putExtra("sectionId", "43");
        // recreate rebuilds the activity as a configuration change would; the container must still
        // hold one list, not one for each fragment instance.
        final Activity screen = Robolectric.buildActivity(LoyaltyHistoricalListGiftsActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.frameLoyaltyHistoricalGiftsListContainer)).getChildCount());
    }
}
