/*
 * Feeds a ListView whose row 0 is a caller-supplied spacer view and whose later rows each show one
 * gift. List position p maps to gift index p - 1. The two view types keep the spacer and gift rows
 * from being recycled into each other. updateListItems replaces the whole list and triggers a
 * redraw.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

import java.util.List;

public class LoyaltyGiftsListAdapter extends BaseAdapter
{
	private String mSectionId;
	private List<GBGiftDetail> mListItems;
	/**
	 * One view instance, handed back every time row 0 is built.
	 */
	private View mFirstCell;

	public LoyaltyGiftsListAdapter(final View firstCellView, final String sectionId)
	{
		this.mSectionId = sectionId;
		this.mFirstCell = firstCellView;
	}

	public void updateListItems(List<GBGiftDetail> newListItems)
	{
		this.mListItems = newListItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows, so not even the spacer shows. With 3 gifts the count is 4:
		// the spacer plus 3 gifts.
		return (mListItems == null) ? 0 : mListItems.size() + 1;
	}

	@Override
	public GBGiftDetail getItem(final int position)
	{
		// Shifts by one for the spacer. Position 0 yields null, and position 3 yields gift index
		// 2.
		return ((position - 1) >= 0 && (position - 1) < mListItems.size()) ? mListItems.get(position - 1) : null;
	}

	@Override
	public long getItemId(final int position)
	{
		final GBGiftDetail item = this.getItem(position);
		// The spacer row and any out-of-range position get id 0.
		return item != null ? item.getId() : 0;
	}

    /**
     * Position 0 is type 0 (the spacer); every other position is type 1 (a gift).
     */
    public int getItemViewType(final int position)
    {
        switch (position)
        {
            case 0:
                return 0;

            default:
                return 1;
        }
    }

    /**
     * Must cover every value getItemViewType returns (0 and 1), since ListView keeps one recycle
     * pool per type.
     */
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final int type = getItemViewType(position);
        switch (type)
        {
            case 0:
                // Initialize the list with the first fake placeholder cell
                if (convertView == null)
                {
                    convertView = mFirstCell;
                    // Sizes the spacer to the navbar height, so the first gift row starts one
                    // navbar height down.
                    final int navbarHeight = convertView.getResources().getDimensionPixelSize(R.dimen.navbar_height);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
                }
                break;

            default:
                if (convertView == null)
                {
                    // initUI runs once per newly built view with the section id.
                    convertView = new ListGiftItemView(parent.getContext());
                    ((ListGiftItemView) convertView).initUI(mSectionId);
                }
                
                ((ListGiftItemView) convertView).refreshUIContent(getItem(position));
                // refreshUIContent runs on every call, so recycled gift views are rebound to the
                // current position's gift.
                break;
        }
        return convertView;
    }
}
