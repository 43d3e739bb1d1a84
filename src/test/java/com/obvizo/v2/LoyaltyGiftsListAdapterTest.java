/*
 * Checks the loyalty gift adapter with two gifts built from inline JSON. Position 0 is the header
 * view given to the constructor, sized to the navigation bar height, and each later position is a
 * ListGiftItemView for one gift.
 */
package com.obvizo.v2;

import android.view.View;
import android.widget.ListView;

import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListAdapter;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyGiftsListAdapterTest {

    @Test
    public void listsHeaderThenOneRowPerGift() throws Exception {
        final ListView list = new ListView(GBApplication.getAppContext());
        final View header = new View(list.getContext());
        final LoyaltyGiftsListAdapter adapter = new LoyaltyGiftsListAdapter(header, "42");
        assertEquals(0, adapter.getCount());
        adapter.updateListItems(Arrays.asList(new GBGiftDetail(new JSONObject("{\"id\": 7, \"title\": \"Cinema ticket\", \"points\": 300}")),
                new GBGiftDetail(new JSONObject("{\"id\": 9, \"title\": \"Coffee mug\", \"points\": 150}"))));
        // Count is the gifts plus the header, 2 + 1 = 3; before any update it is 0, so the header
        // counts only once there is a list.
        assertEquals(3, adapter.getCount());
        assertSame(header, adapter.getView(0, null, list));
        assertEquals(CommonConstants.NAVBAR_HEIGHT, header.getLayoutParams().height);
        // Position 2 is the second gift, id 9, because the header shifts every gift down by one.
        assertEquals(9, adapter.getItemId(2));
        final View row = adapter.getView(2, null, list);
        assertTrue(row instanceof ListGiftItemView);
        assertEquals("Coffee mug | 150 points", TestScreens.rowText(row));
    }
}
