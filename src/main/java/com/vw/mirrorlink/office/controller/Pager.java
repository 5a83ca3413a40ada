package com.vw.mirrorlink.office.controller;

import com.vw.mirrorlink.office.view.PagingControls;
import com.vw.mirrorlink.util.LogHelper;

/**
 * Maps a zero-based page index and a page size onto a Pageable. Every index change goes through
 * updateBounds, which pushes the new range to the target and the new button state to the controls.
 */
public class Pager {

	private static final LogHelper LOG = new LogHelper(Pager.class);

	/**
	 * The default number of items per page (=10). 
	 */
	public static final int DEFAULT_PAGE_LENGTH = 10;

	private final Pageable mPageable;

	private volatile PagerListener mListener;

	private volatile int mPageIndex = 0;

	private volatile int mPageSize;

	private final PagingControls mCtrls;

	private final PagingControls.OnPagingControlClickListener mCtrlListener;

	/**
	 * Connects a {@link Pager} to the provided controls and target {@link Pageable}.
	 * 
	 * @param pCtrls the paging controls
	 * @param pTarget the target to be paged
	 * @param pPageLength the number of items per page
	 * @return the connected Pager
	 */
	public static Pager connect(PagingControls pCtrls, Pageable pTarget, int pPageLength) {
		return new Pager(pCtrls, pTarget, pPageLength);
	}

	public static Pager connect(PagingControls pCtrls, Pageable pTarget) {
		return connect(pCtrls, pTarget, DEFAULT_PAGE_LENGTH);
	}

	private Pager(PagingControls pCtrls, Pageable pTarget, int pPageSize) {
		mPageSize = pPageSize;
		mCtrlListener = new ControlListener();
		mPageable = pTarget;
		mCtrls = pCtrls;
		mCtrls.setOnPagingControlClickListener(mCtrlListener);
		// The first updateBounds runs before any PagerListener can be set, so the initial page 0
		// is applied without an onPagingChanged call.
		updateBounds();
	}

	public void setPagerListener(PagerListener pListener) {
		mListener = pListener;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public void jumpToPage(int pIndex) {
		LOG.invocation();
		mPageIndex = pIndex;
		updateBounds();
	}

	public void top() {
		LOG.invocation();
		LOG.v("- current page index: ", mPageIndex);
		LOG.v("- total item count: ", mPageable.getPageableItemCount());

		mPageIndex = 0;
		updateBounds();
	}

	public void previous() {
		LOG.invocation();
		LOG.v("- current page index: ", mPageIndex);
		LOG.v("- total item count: ", mPageable.getPageableItemCount());

		mPageIndex--;
		updateBounds();
	}

	public void next() {
		LOG.invocation();
		LOG.v("- current page index: ", mPageIndex);
		LOG.v("- total item count: ", mPageable.getPageableItemCount());

		mPageIndex++;
		updateBounds();
	}

	private void updateBounds() {
		LOG.v("updateBounds, page-index=", mPageIndex, ", page-size=", mPageSize, ", target-size=", mPageable.getPageableItemCount());

		// The offset is the index times the page size; index 2 with size 10 gives offset 20,
		// length 10. The length stays the full page size even on a last, partial page.
		mPageable.setVisibleRange(mPageIndex * mPageSize, mPageSize);

		boolean previousEnabled = mPageIndex > 0 ? true : false;
		// A disabled button shows the current page's range instead of a neighbouring one.
		String previousLabel = previousEnabled ? createLabel(mPageIndex - 1) : createLabel(mPageIndex);
		LOG.v("previous: enabled=", previousEnabled, ", label=", previousLabel);

		// Next is enabled only while the next page's first item exists. With 25 items and size 10,
		// page 1 checks 20 < 25 (enabled) and page 2 checks 30 < 25 (disabled).
		boolean nextEnabled = (mPageIndex + 1) * mPageSize < mPageable.getPageableItemCount() ? true : false;
		String nextLabel = nextEnabled ? createLabel(mPageIndex + 1) : createLabel(mPageIndex);
		LOG.v("next: enabled=", nextEnabled, ", label=", nextLabel);

		mCtrls.updateButtons(previousLabel, previousEnabled, nextLabel, nextEnabled);

		// The listener runs last, after the target and controls are updated, so it sees the new
		// state.
		if (mListener != null) {
			mListener.onPagingChanged(this);
		}
	}

	private String createLabel(int pPageIndex) {
		// The label is a 1-based inclusive range clipped to the item count. Page 2, size 10 and 25
		// items give "21 - 25".
		int from = pPageIndex * mPageSize + 1;
		int to = Math.min(mPageable.getPageableItemCount(), (pPageIndex + 1) * mPageSize);
		return from + " - " + to;
	}

	private class ControlListener implements PagingControls.OnPagingControlClickListener {

		@Override
		public void onTopClicked() {
			top();
		}

		@Override
		public void onPreviousClicked() {
			previous();
		}

		@Override
		public void onNextClicked() {
			next();
		}
	}

	public interface PagerListener {

		/**
		 * Called after the Pager has updated its bounds and controls.
		 * 
		 * @param pPager the {@link Pager}
		 */
		void onPagingChanged(Pager pPager);
	}

	/**
	 * Interface to be implemented by a container in order to be paged by a {@link Pager}.
	 *
	 */
	public interface Pageable {

		/**
		 * Gets the total number of items of this data set.
		 * 
		 * @return the number of items
		 */
		int getPageableItemCount();

		/**
		 * Sets the offset and length of the suggested visible range within the data set.
		 * 
		 * @param pOffset the offset of the first item
		 * @param pLength the number of displayed items
		 */
		void setVisibleRange(int pOffset, int pLength);
	}
}
