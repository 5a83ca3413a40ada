/*
 * Immutable per-country rules holding only the list page size, built within this package.
 */
package com.vw.mirrorlink.office;

public class RuleSet {

	private final int mListPageSize;

	/*package*/ RuleSet(int pListPageSize) {
		mListPageSize = pListPageSize;
	}

	public int getListPageSize() {
		return mListPageSize;
	}
}
