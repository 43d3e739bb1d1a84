/*
 * Immutable holder for one gift read from a backend JSON object. Each field is read once in the
 * constructor with opt calls, so a missing key gives 0 or an empty string instead of an exception.
 */
package com.obvizo.v2.models.loyalty;

import org.json.JSONObject;

/**
 * One gift as the app backend gives it.
 */
public class GBGiftDetail
{
	private final long mId;
	private final String mTitle;
	private final int mPoints;
	private final String mObtainedDate;

	public GBGiftDetail(final JSONObject json)
	{
		this.mId = json.optLong("id");
		this.mTitle = json.optString("title");
		this.mPoints = json.optInt("points");
		this.mObtainedDate = json.optString("obtainedDate");
	}

	public long getId()
	{
		return mId;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public int getPoints()
	{
		return mPoints;
	}

	/**
	 * As the backend writes it, in one of the CommonConstants.FORMATERS input formats.
	 */
	public String getObtainedDate()
	{
		return mObtainedDate;
	}
}
