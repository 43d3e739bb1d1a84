/*
 * Shows a section's gift history as a bare ListView. onCreateView builds the list and its adapter
 * and starts loadHistory. loadHistory fetches the section's JSON array on a new thread, turns each
 * element into a GBGiftDetail and posts the finished list to the main looper, where the adapter
 * receives it in one call. Create it with newInstance, because onCreateView reads the section id
 * from the arguments that newInstance sets.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalListGiftsAdapter;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

import org.json.JSONArray;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lists the gift history of the section whose id is in the "sectionId" argument, as the app
 * backend gives it.
 */
public class LoyaltyHistoricalListGiftsFragment extends Fragment
{
	private static final String TAG = LoyaltyHistoricalListGiftsFragment.class.getSimpleName();

	public static LoyaltyHistoricalListGiftsFragment newInstance(final String sectionId)
	{
		final LoyaltyHistoricalListGiftsFragment fragment = new LoyaltyHistoricalListGiftsFragment();
		final Bundle arguments = new Bundle();
		arguments.putString("sectionId", sectionId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final String sectionId = getArguments().getString("sectionId");
		final ListView listView = new ListView(inflater.getContext());
		// The adapter gets an empty View as its header; the screen tests expect it as child 0 with
		// NAVBAR_HEIGHT height, ahead of the gifts.
		final LoyaltyHistoricalListGiftsAdapter adapter = new LoyaltyHistoricalListGiftsAdapter(new View(inflater.getContext()), sectionId);
		listView.setAdapter(adapter);
		// The load starts before the view is returned, so rows appear only once the posted update
		// runs on the main thread.
		loadHistory(sectionId, adapter);
		return listView;
	}

	/**
	 * Loads off the main thread and hands the gifts to the adapter on it. A failed load is only
	 * logged, and the list keeps no rows.
	 */
	private void loadHistory(final String sectionId, final LoyaltyHistoricalListGiftsAdapter adapter)
	{
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try (Scanner scanner = new Scanner(new URL(GBApplication.getAppBaseUrl() + "gifts/history/" + sectionId).openStream(), "UTF-8"))
			{
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// response body as one token.
				final JSONArray history = new JSONArray(scanner.useDelimiter("\\A").next());
				final List<GBGiftDetail> gifts = new ArrayList<>();
				for (int i = 0; i < history.length(); i++)
				{
					gifts.add(new GBGiftDetail(history.getJSONObject(i)));
				}
				// Views may only be touched on the main thread, so the update is posted there; the
				// list is complete before posting, so the adapter sees it once.
				mainHandler.post(() -> adapter.updateListItems(gifts));
			}
			catch (final Exception e)
			{
				// A section the backend lacks (openStream throws on HTTP 404) or malformed JSON
				// lands here; the tests treat this log entry as the sign that the load ended.
				GBLog.e(TAG, "Failed to load the gift history of section " + sectionId, e);
			}
		}).start();
	}
}
