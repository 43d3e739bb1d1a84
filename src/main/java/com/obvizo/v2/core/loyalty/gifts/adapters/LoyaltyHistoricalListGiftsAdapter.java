/*
 * Adapter for a historical gift list, laid out like the plain gift list. A fixed spacer view sits
 * at row 0 and gifts fill rows 1..n, with each position reduced by one to index the list. It draws
 * gift rows with ListHistoricalGiftItemView. It also returns the list it holds through
 * getListItems.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.digital.R;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGiftItemView;
import com.obvizo.v2.models.loyalty.GBGiftDetail;

import java.util.List;

public class LoyaltyHistoricalListGiftsAdapter extends BaseAdapter
{
	/**
	 * Returned as row 0 whenever that row has no view to recycle.
	 */
	private View mFirstCell;
	private String mSectionId;
	private List<GBGiftDetail> mListItems;

	public LoyaltyHistoricalListGiftsAdapter(final View firstCellView, final String sectionId)
	{
		this.mSectionId = sectionId;
		this.mFirstCell = firstCellView;
	}

	/**
	 * Swaps in the new list reference wholesale and notifies the ListView to re-query count and
	 * rows.
	 */
	public void updateListItems(final List<GBGiftDetail> newListItems)
	{
		this.mListItems = newListItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// One extra row for the spacer. For example, 5 gifts give 6 rows, and a null list gives 0
		// rows.
		return (this.mListItems == null) ? 0 : this.mListItems.size() + 1;
	}

	@Override
	public GBGiftDetail getItem(final int position)
	{
		// Position 1 maps to the first gift. Position 0, the spacer, and any position past the end
		// return null.
		return ((position - 1) >= 0 && (position - 1) < this.mListItems.size()) ? this.mListItems.get(position - 1) : null;
	}

	@Override
	public long getItemId(final int position)
	{
		final GBGiftDetail item = this.getItem(position);
		// Falls back to 0 when there is no gift, as at the spacer row.
		return item != null ? item.getId() : 0;
	}

    /**
     * Only the spacer at position 0 gets type 0; every other position is type 1.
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
     * Must match the two type values above, or ListView's per-type recycling can hand a view to
     * the wrong row kind.
     */
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final int type = this.getItemViewType(position);
        switch (type)
        {
            case 0:
                // Initialize the list with the first fake placeholder cell
                if (convertView == null)
                {
                    convertView = this.mFirstCell;
                    final int navbarHeight = convertView.getResources().getDimensionPixelSize(R.dimen.navbar_height);
                    // Gives the spacer full width and navbar height, pushing the first real row
                    // below the navbar.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
                }
                break;

            default:
                // Recycling keeps types apart, so convertView here is a ListHistoricalGiftItemView.
                if (convertView == null)
                {
                    convertView = new ListHistoricalGiftItemView(parent.getContext());
                    ((ListHistoricalGiftItemView) convertView).initUI(this.mSectionId);
                }

                ((ListHistoricalGiftItemView) convertView).refreshUIContent(this.getItem(position));
                // Runs for new and recycled views alike, so each reused row shows the gift at its
                // current position.
                break;
        }
        return convertView;
    }

    /**
     * Returns the list last given to updateListItems, or null before the first call.
     */
    public List<GBGiftDetail> getListItems()
    {
        return mListItems;
    }
}
