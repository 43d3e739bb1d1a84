/*
 * A vertical two-line row for one gift. initUI must run before refreshUIContent, because it
 * creates the two TextViews that refreshUIContent fills: the title, then the text from getDetail.
 * Subclasses override getDetail to change the second line.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.digital.R;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

/**
 * A gift row: the gift's title above its points.
 */
public class ListGiftItemView extends LinearLayout
{
	private TextView mTitle;
	private TextView mDetail;

	public ListGiftItemView(final Context context)
	{
		super(context);
	}

	public void initUI(final String sectionId)
	{
		setOrientation(VERTICAL);
		this.mTitle = new TextView(getContext());
		this.mDetail = new TextView(getContext());
		addView(this.mTitle);
		addView(this.mDetail);
	}

	public void refreshUIContent(final GBGiftDetail gift)
	{
		this.mTitle.setText(gift.getTitle());
		this.mDetail.setText(getDetail(gift));
	}

	protected String getDetail(final GBGiftDetail gift)
	{
		return getResources().getString(R.string.gift_points, gift.getPoints());
	}
}
