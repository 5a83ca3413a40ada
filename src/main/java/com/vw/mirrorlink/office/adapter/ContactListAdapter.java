/*
 * Shows contacts grouped under letter headers, built from a Cursor by an AlphabetBuilder that also
 * supplies the alphabet. swapCursor resets the items and the builder, closes the previous cursor
 * and hands the new one to the builder with this adapter as listener, so the onNewContactCreated
 * and onContactListChanged callbacks receive its results. Binding a row also re-evaluates which
 * contact sits at the top of the list, updating a floating letter header TextView and telling the
 * letter selection handler. For that reason setTextViewLetterHeader and
 * setOnLetterSelectionListener need to be called before rows are bound.
 */
package com.vw.mirrorlink.office.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.controller.AlphabetBuilder;
import com.vw.mirrorlink.office.dialog.custom.AddContactsNoteFragment;
import com.vw.mirrorlink.office.model.ContactListItem;
import com.vw.mirrorlink.office.util.ImageLoader;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

public class ContactListAdapter extends BaseItemAdapter<ContactListItem> implements
        AlphabetBuilder.OnNewContactListener {
    private static final LogHelper LOG = new LogHelper(ContactListAdapter.class);
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final AlphabetBuilder mAlphabetBuilder;
    private TextView mOverlappingHeader;
    private AddContactsNoteFragment.OnContactListChangedListener mContactsListener;
    private final ImageLoader mImageLoader;
    private AddContactsNoteFragment.LetterSelectionHandler mLetterSelectionHandler;
    private Cursor mCursor;
    /**
     * Set from outside and passed unchanged to the letter selection handler when the top letter
     * changes.
     */
    private EventState currentState;

    public enum EventState {
        STOPPED, CLICKED, SCROLLING_START, SCROLLING_END
    }

    public ContactListAdapter(Context pContext, ListView listView,
            ImageLoader pImageLoader) {
        super(listView);
        mContext = pContext;
        mInflater = LayoutInflater.from(pContext);
        mAlphabetBuilder = new AlphabetBuilder(pContext);
        mImageLoader = pImageLoader;
    }

    /**
     * Items are cleared before the builder refills them from the new cursor; the old cursor is
     * closed here, so a caller should not keep using it after swapping.
     */
    public void swapCursor(Cursor cursor) {
        clear();
        mAlphabetBuilder.clearAll();
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;
        mAlphabetBuilder.createContactsFromQuery(mCursor,
                mContext.getContentResolver(), this);

    }

    public void setOverlappingHeaderText(String pHeaderText) {
        LOG.v("setOverlappingHeaderText, text=", pHeaderText);
        mOverlappingHeader.setText(pHeaderText);
        mOverlappingHeader.requestLayout();
    }

    public boolean containsSection(String header) {
       return containsHeader(header);
    }

    /**
     * Finds the contact at the top of the list, skipping a contact row that is almost hidden
     * behind the overlapping header, and switches the header text when that contact's letter
     * differs.
     */
    public void updateFirstVisibleContact() {
        int firstItemIndex = mListView.getFirstVisiblePosition();
        View v = mListView.getChildAt(0);
        if (null != v) {
            boolean firstVisibileItemIsContact = false;
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) tag;
                if (viewHolder.type == ItemType.CONTENT) {
                    firstVisibileItemIsContact = true;
                }
            }

            // The row counts as covered when its bottom edge, y plus height, is less than the
            // header's height; e.g. with header height 40, a row at y -20 with height 50 has its
            // bottom at 30, which is below 40, so the next position is used.
            boolean firstVisibleItemIsPartiallyCovered = (v.getHeight() + v
                    .getY()) < mOverlappingHeader.getHeight();
            // Only content rows are skipped; a header row at the top is kept.
            if (firstVisibileItemIsContact && firstVisibleItemIsPartiallyCovered) {
                firstItemIndex++;
            }

            // An index past the end makes getItem return null, which leaves the header unchanged.
            mFirstVisibleItem = (ContactListItem) mListView
                    .getItemAtPosition(firstItemIndex);
            if (null != mFirstVisibleItem) {
                String headerText = mFirstVisibleItem.getHeaderText();
                // The handler is told only when the letter actually changes, not on every bind.
                if (!headerText.equals(mOverlappingHeader.getText().toString())) {
                    LOG.v("updateFirstVisibleContact has detected new header text!");
                    setOverlappingHeaderText(headerText);
                    mLetterSelectionHandler.onScrolledToLetter(
                            mFirstVisibleItem.getHeaderText(),currentState );
                }
            }
        }
    }

    public void setTextViewLetterHeader(TextView overlappingHeader) {
        mOverlappingHeader = overlappingHeader;
    }

    public void setOnLetterSelectionListener(
            AddContactsNoteFragment.LetterSelectionHandler lSelectionHandler) {
        mLetterSelectionHandler = lSelectionHandler;
    }

    public void setCurrentState(EventState pState) {
    	currentState = pState;
    }

    public String getAlphabet() {
        return mAlphabetBuilder.getAlphabet();
    }

    /**
     * Emptiness is taken from the builder rather than from the item count.
     */
    @Override
    public boolean isEmpty() {
        return mAlphabetBuilder.isEmpty();
    }

    @Override
    public void onContactListChanged(int pSize) {
        if (mContactsListener != null) {
            mContactsListener.onContactListChanged(pSize);
        }
    }

    @Override
    public void onNewContactCreated(ContactListItem newContact) {
        addItem(newContact);
    }

    public void setOnContactsListChangedListener(
            AddContactsNoteFragment.OnContactListChangedListener listener) {
        mContactsListener = listener;
    }

    @Override
    protected View inflateViewOfType(ItemType pType) {
        View v = null;
        switch (pType) {
        case HEADER:
            v = mInflater.inflate(R.layout.contact_list_header, null,
                    false);
            break;

        case CONTENT:
            v = mInflater.inflate(R.layout.contact_list_item, null,
                    false);
            break;
        default:
            break;
        }

        return v;

    }

    @Override
    protected ItemType getTypeFromView(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        ItemType t = ItemType.UNKOWN;
        if (holder != null) {
            t = holder.type;
        }

        return t;

    }

    @Override
    protected void setViewWithContent(View view, ContactListItem component,
            ItemType pType, ListView pListView) {

        if (view != null) {
            // The holder is built once per inflated view, so the findViewById lookups run only
            // then; any field stays null when the layout lacks that view, hence the null checks
            // below.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                viewHolder.letter = (TextView) view.findViewById(R.id.letter);
                if (null != viewHolder.letter) {
                    ViewUtil.setThesisLightFont(viewHolder.letter);
                }

                viewHolder.contactNameTextView = (TextView) view
                        .findViewById(android.R.id.text1);
                if (null != viewHolder.contactNameTextView) {
                    ViewUtil.setThesisLightFont(viewHolder.contactNameTextView);
                }

                viewHolder.icon = (ImageView) view.findViewById(android.R.id.icon);

                viewHolder.dividerLetterTop = view
                        .findViewById(R.id.contact_list_divider_grey_letter_top);

                viewHolder.dividerGreen = view
                        .findViewById(R.id.contact_list_divider_green);

                view.setTag(viewHolder);
            }

            // getTypeFromView reads this when the view comes back for recycling.
            viewHolder.type = component.getType();

            switch (pType) {
            case HEADER:
                setHeaderContent(viewHolder, component);
                break;
            case CONTENT:
                setItemContent(viewHolder, component);
                break;
            default:
                break;

            }

            // Runs on every bind so the floating header follows scrolling as rows are rebound.
            updateFirstVisibleContact();

        }

    }

    /**
     * Header rows show the letter text and the green divider and hide the grey top divider.
     */
    private void setHeaderContent(ViewHolder holder, ContactListItem component) {

        if (null != holder.contactNameTextView) {
            holder.contactNameTextView.setText(component.getHeaderText());
        }

        if (null != holder.dividerGreen) {
            holder.dividerGreen.setVisibility(View.VISIBLE);
        }
        if (null != holder.dividerLetterTop) {
            holder.dividerLetterTop.setVisibility(View.GONE);
        }
        if (null != holder.letter) {
            holder.letter.setText(component.getHeaderText());
            holder.dividerGreen.setVisibility(View.VISIBLE);
        }

        if (component.hasPhoto() && null != holder.icon) {
            mImageLoader.loadImage(component.getPhotoUri(), holder.icon);
        }

    }

    /**
     * Content rows hide the green divider; the grey top divider shows only when the contact is not
     * first in its letter group, so the first contact under a header has no line above it.
     */
    private void setItemContent(ViewHolder holder, ContactListItem component) {
        boolean isFirstItemInGroup = component.isFirstItemInGroup();
        mImageLoader.loadImage(component.getPhotoUri(), holder.icon);
        if (null != holder.contactNameTextView) {
            holder.contactNameTextView.setText(component.getText());
        }

        if (null != holder.dividerGreen) {
            holder.dividerGreen.setVisibility(View.GONE);
        }

        if (null != holder.dividerLetterTop) {
            holder.dividerLetterTop
                    .setVisibility(isFirstItemInGroup ? View.GONE
                            : View.VISIBLE);
        }

        if (null != holder.letter) {
            holder.letter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Caches one row's child views as the row's tag; type records which layout the row was
     * inflated with.
     */
    private class ViewHolder {
        public TextView contactNameTextView;
        public TextView letter;
        public ImageView icon;
        public View dividerLetterTop;
        public View dividerGreen;
        public ItemType type;
    }

}
