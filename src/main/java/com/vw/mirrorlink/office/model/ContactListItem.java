/*
 * Describes one row of a grouped contact list for BaseItemAdapter, where rows are built in order
 * and each new row is given the row before it. Grouping is worked out in the constructor from the
 * header text. A change from the previous row's text makes this row a header and marks the
 * previous row as last in its group. Photo and lookup URIs are set afterwards through setters.
 */
package com.vw.mirrorlink.office.model;

import android.net.Uri;

import com.vw.mirrorlink.office.adapter.BaseItemAdapter;

public class ContactListItem implements BaseItemAdapter.BaseListItemComponent {

    private String mPhotoUri;

    private final BaseItemAdapter.ItemType mType;

    private final String mName;

    /**
     * Position of the header row of this row's group; a header row points to its own position.
     */
    private final int mHeaderPosition;
    private final int mPosition;

    /**
     * true if the previous item is a header
     */
    private final boolean mIsFirstItemInGroup;

    /**
     * The constructor of the next row calls this when that row opens a new group, so the final row
     * of a sequence stays false unless this is called on it.
     */
    public void setIsLastItemInGroup(boolean isLastItemInGroup) {
        mIsLastItemInGroup = isLastItemInGroup;
    }

    private boolean mIsLastItemInGroup;

    private final String mHeaderText;

    private final boolean mIsHeader;

    private Uri lookupUri;

    public ContactListItem(String name, final int position, String headerText, ContactListItem lastContact) {
        mName = name;
        mHeaderText = headerText;
        mPosition = position;
        // headerText must be non-null whenever lastContact is given, since equals is called on it.
        // Example: rows Anna (A), Ben (B), Bob (B) at 0, 1, 2 make headers of 0 and 1, give Bob
        // header position 1 and mark Anna last in group.
        mIsHeader = (lastContact == null) ? true : !mHeaderText.equals(lastContact.getHeaderText());
        mHeaderPosition = mIsHeader ? mPosition : lastContact.getHeaderPosition();
        // True for a row right after a header; in the example Bob is first in group while Ben, the
        // header itself, is not.
        mIsFirstItemInGroup = (lastContact == null) ? false : lastContact.isHeader();
        mType = mIsHeader ? BaseItemAdapter.ItemType.HEADER : BaseItemAdapter.ItemType.CONTENT;

        if (mIsHeader && null != lastContact) {
            // Changes the previous row, so rows must be built in list order for the group flags to
            // come out right.
            lastContact.setIsLastItemInGroup(true);
        }

    }

    public boolean hasPhoto() {
        // An empty string counts as no photo.
        return ((mPhotoUri != null) && (mPhotoUri.length() > 0));
    }

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(String photoUri) {
        mPhotoUri = photoUri;
    }

    /**
     * @return the mType
     */
    @Override
    public BaseItemAdapter.ItemType getType() {
        return mType;
    }

    @Override
    public int getHeaderPosition() {
        return mHeaderPosition;
    }

    @Override
    public int getItemPosition() {
        return mPosition;
    }

    @Override
    public String getText() {
        return mName;
    }

    @Override
    public String getHeaderText() {
        return mHeaderText;
    }

    @Override
    public boolean isHeader() {
        boolean isHeader = false;
        if (mType == BaseItemAdapter.ItemType.HEADER) {
            isHeader = true;
        }
        return isHeader;
    }

    public void setLookupUri(Uri lookupUri) {
        this.lookupUri = lookupUri;
    }

    public Uri getLookupUri() {
        return lookupUri;
    }

    /**
     * @return the mIsFirstItemInGroup
     */
    public boolean isFirstItemInGroup() {
        return mIsFirstItemInGroup;
    }

    /**
     * @return the mIsLastItemInGroup
     */
    public boolean isLastItemInGroup() {
        return mIsLastItemInGroup;
    }

    @Override
    public String toString() {
        return this.getText();
    }

}
