/*
 * Wraps another BaseAdapter and shows only one page of its items, a window given by a start index
 * and a length, so that a Pager can step through the list. Each position is shifted by the page
 * start before it reaches the wrapped adapter, and getCount trims the size to the current page. An
 * observer on the wrapped adapter pulls the start back into range when its count shrinks, then
 * passes change and invalidation notices on to this adapter's own observers.
 */
package com.vw.mirrorlink.office.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vw.mirrorlink.office.controller.Pager;
import com.vw.mirrorlink.util.LogHelper;

public class PageableDecoratorAdapter extends BaseAdapter implements Pager.Pageable {
	private static final LogHelper LOG = new LogHelper(
			PageableDecoratorAdapter.class);
	private final BaseAdapter mTarget;
	
	/**
	 * Volatile because setVisibleRange and the observer write the window while the adapter methods
	 * read it; a length of MAX_VALUE shows the whole list until a range is set.
	 */
	private volatile int mPageStart = 0;
	private volatile int mPageLength = Integer.MAX_VALUE;
	
	
	public PageableDecoratorAdapter(final BaseAdapter pTarget) {
		LOG.invocation();
		mTarget = pTarget;
		mTarget.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				LOG.invocation();
				LOG.v("- target-count=", mTarget.getCount(), ", page-length=", mPageLength, ", page-start=", mPageStart);
				final int targetCount = mTarget.getCount();
				// A page longer than the list shows everything from the top; this also covers an
				// empty list, since the length is at least 1.
				if (mPageLength > targetCount) {
					LOG.v("- set page-start=0");
					mPageStart = 0;
				} else if (mPageStart >= targetCount) {
					// Moves the start to the first index of the last page: with 25 items, length
					// 10 and start 30, this gives 10 * (24 / 10) = 20.
					mPageStart = mPageLength * ((targetCount - 1) / mPageLength);
					LOG.v("- set page-start=", mPageStart);
				}
				notifyDataSetChanged();
			}
			
			@Override
			public void onInvalidated() {
				LOG.invocation();
				notifyDataSetInvalidated();
			}
		});
	}
	
	@Override
	public int getPageableItemCount() {
		return mTarget.getCount();
	}
	
	@Override
	public void setVisibleRange(final int pFrom, final int pLength) {
		LOG.v("setVisibleRange, from=", pFrom, ", length=", pLength);
		// Rejecting a zero length also keeps the modulo in getCount and the division in the
		// observer from dividing by zero.
		if (pLength <= 0) {
			throw new IllegalArgumentException("Page length must be a positive number, given was " + pLength + "!");
		}
		if (pFrom < 0) {
			throw new IllegalArgumentException("Page start index must be a non-negative number, given was " + pFrom + "!");
		}
		mPageStart = pFrom;
		mPageLength = pLength;
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		int itemCount = getPageableItemCount();
		// A list shorter than one page keeps its full count.
		if (itemCount >= mPageLength) {
			if (mPageStart + mPageLength <= itemCount) {
				itemCount = mPageLength;
			} else {
				// Last, partial page: with 25 items, length 10 and start 20, 20 + 10 > 25, so 25 %
				// 10 = 5 rows are shown.
				itemCount = itemCount % mPageLength;
			}
		}
	
		return itemCount;
	}

	@Override
	public Object getItem(final int pPosition) {
		return mTarget.getItem(mPageStart + pPosition);
	}

	@Override
	public long getItemId(final int pPosition) {
		return mTarget.getItemId(mPageStart + pPosition);
	}

	@Override
	public View getView(final int pPosition, final View pConvertView,
			final ViewGroup pParent) {
		try {
			return mTarget.getView(mPageStart + pPosition, pConvertView, pParent);
		} catch (final IndexOutOfBoundsException e) {
			LOG.e("Caught index out of bounds:", e);
			// The bad index is logged first, then rethrown unchecked with the original exception
			// as its cause.
			throw new RuntimeException(e);
		}
	}
	
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return mTarget.areAllItemsEnabled();
	}
	@Override
	public int getItemViewType(final int pPosition) {
		return mTarget.getItemViewType(mPageStart + pPosition);
	}
	@Override
	public int getViewTypeCount() {
		return mTarget.getViewTypeCount();
	}
	@Override
	public boolean isEnabled(final int pPosition) {
		return mTarget.isEnabled(mPageStart + pPosition);
	}
	
}
