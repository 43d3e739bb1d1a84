/*
 * A gift row whose second line shows when the gift was obtained instead of its points; the title
 * line and layout come unchanged from ListGiftItemView.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

import java.text.ParseException;

/**
 * A row of the gift history: the gift's title above the date it was obtained.
 */
public class ListHistoricalGiftItemView extends ListGiftItemView
{
	public ListHistoricalGiftItemView(final Context context)
	{
		super(context);
	}

	/**
	 * The date, read with the first of CommonConstants.FORMATERS that parses it and shown with
	 * DateTag.DATE's formatter; a date that none parses is shown as it came.
	 */
	@Override
	protected String getDetail(final GBGiftDetail gift)
	{
		for (final CommonConstants.CommonFormater formater : CommonConstants.FORMATERS)
		{
			try
			{
				// Returns from inside the loop on the first successful parse, so the order of
				// FORMATERS decides which pattern wins when two could read the same text.
				return CommonConstants.DateTag.DATE.formater.getDateFormat().format(formater.getDateFormat().parse(gift.getObtainedDate()));
			}
			catch (final ParseException e)
			{
				// try the next input format
			}
		}
		return gift.getObtainedDate();
	}
}
