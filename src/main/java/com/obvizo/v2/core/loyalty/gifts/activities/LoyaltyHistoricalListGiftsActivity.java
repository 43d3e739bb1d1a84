/*
 * Shows one section's historical gift list as a full-screen fragment host. startActivity puts the
 * section id in the intent and slides the new screen in from the right. onCreate reads that id
 * back, tints and fades the background frame from that section's settings, and adds the list
 * fragment. Back and finish both play the mirrored slide out to the right.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyHistoricalListGiftsFragment;
import com.obvizo.v2.data.Settings;

public class LoyaltyHistoricalListGiftsActivity extends FragmentActivity
{
	private static final String TAG = LoyaltyHistoricalListGiftsActivity.class.getSimpleName();

    /**
     * Taken from the "sectionId" extra. It keys both the background settings lookups and the
     * fragment created in setupUI.
     */
    private String mSectionId;
    /**
     * Per-instance guard so a second setupUI call cannot stack another fragment into the
     * container.
     */
    private boolean isAlreadySetup = false;

    /**
     * ================================================================================================
     *
     *    ACTIVITY LIFECYCLE
     *
     * ================================================================================================
     */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Relies on the extra that startActivity writes under the same "sectionId" key; renaming
        // one side alone breaks the lookup.
        this.mSectionId = getIntent().getExtras().getString("sectionId");
        
        setContentView(R.layout.loyalty_historical_gifts_list_activity);
		// The color and the alpha both go on the same background frame, so the list container
		// above it stays fully opaque.
		findViewById(R.id.frameLoyaltyHistoricalGiftsListBackground).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
		findViewById(R.id.frameLoyaltyHistoricalGiftsListBackground).setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

        // A restored activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            setupUI();
    }

    /**
     * ================================================================================================
     *
     *    INIT UI
     *
     * ================================================================================================
     */

    private void setupUI()
    {
    	if (!this.isAlreadySetup)
    	{
    		this.isAlreadySetup = true;
    		final FragmentManager fm = getSupportFragmentManager();
    		final FragmentTransaction transaction = fm.beginTransaction();
    		// commit only schedules the transaction, so the fragment is attached after onCreate
    		// returns, not inside this call.
    		transaction.add(R.id.frameLoyaltyHistoricalGiftsListContainer, LoyaltyHistoricalListGiftsFragment.newInstance(mSectionId)).commit();
    	}
    }

    /**
     * ================================================================================================
     *
     *    NAVIGATION
     *
     * ================================================================================================
     */

    public static void startActivity(final Context context, final String sectionId)
    {
        // A null section id starts nothing and reports nothing back to the caller.
        if (sectionId != null)
        {
            final Intent intent = new Intent(context, LoyaltyHistoricalListGiftsActivity.class);
            intent.putExtra("sectionId", sectionId);
            context.startActivity(intent);
            // overridePendingTransition exists only on Activity; from any other Context the system
            // default animation plays instead of the slide.
            if (context instanceof Activity)
				((Activity) context).overridePendingTransition(R.anim.swipe_in_right_to_left, R.anim.swipe_out_right_to_left);
        }
    }

    /**
     * Plays the reverse of the opening slide, so leaving mirrors arriving.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
    }

    /**
     * Covers exits that call finish directly rather than going through back, so they get the same
     * exit slide.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.swipe_in_left_to_right, R.anim.swipe_out_left_to_right);
    }
}
