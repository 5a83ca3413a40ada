/*
 * Shows a dialog listing the device's contacts in alphabetical order beside an alphabet bar for
 * jumping to a letter, and passes the tapped contact's lookup Uri to the dialog's observer.
 * Contacts come from a CursorLoader with id 1, started in onActivityCreated. When its cursor
 * arrives it is swapped into ContactListAdapter and the alphabet bar is built from the adapter's
 * alphabet, so the letter arrays and bar views exist only after a load has finished. Touches and
 * clicks on the bar go through onLetterTouched, which highlights the letter, scrolls the list to
 * that section's header and flashes the letter in the centre; scrolls the adapter judges user-made
 * call back through LetterSelectionHandler to move the highlight. Portrait shows one view per
 * letter and landscape groups of four letters per button, and both share mAlphabetLetterViews and
 * mHighlightedLetterIndex for highlighting.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.adapter.ContactListAdapter;
import com.vw.mirrorlink.office.adapter.ContactListAdapter.EventState;
import com.vw.mirrorlink.office.controller.MainActivity;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.model.ContactListItem;
import com.vw.mirrorlink.office.util.ContactLoaderHelper;
import com.vw.mirrorlink.office.util.ContactQueryUtil;
import com.vw.mirrorlink.office.util.ContactUtil;
import com.vw.mirrorlink.office.util.ImageLoader;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.HashMap;

/**
 * Dialog fragment typed on Uri: the value handed to mObserver.onUpdate is the lookup Uri of the
 * contact row that was tapped.
 */
@EFragment
public class AddContactsNoteFragment extends OfficeDialogFragment<Uri> {

	private static final String TAG = AddContactsNoteFragment.class.getSimpleName();
	private static final LogHelper LOG = new LogHelper(AddContactsNoteFragment.class);

	/**
	 * Maps each one-letter string to its index in mLetters; rebuilt together with mLetters in
	 * buildAlphabetBar and read by getLetterIndex(String).
	 */
	private HashMap<String, Integer> mLettersMap;
    /**
     * One-character strings taken from the adapter's alphabet in its order; an index here is the
     * same index in mAlphabetLetterViews and in the landscape bar's button table.
     */
    private String[] mLetters;
    private String mAlphabet;
    /**
     * One TextView per letter, returned by the bar's build; touch hit testing and highlighting
     * both index into it, so it must be rebuilt whenever mLetters is.
     */
    private TextView[] mAlphabetLetterViews;

    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException; isLandscape reads it.
     */
    private MainActivity mActivity;
	/**
	 * Created once in afterViews and shared with the adapter for contact thumbnails; its work is
	 * paused only while the list flings.
	 */
	private ImageLoader mImageLoader;
	private ContactLoaderCallbacks mLoaderCallBack;

	@SystemService protected LayoutInflater mInflater;
	@ViewById(R.id.add_contacts_alphabet_layout) protected ViewGroup mAlphabetLayout;
	
	@ViewById(R.id.add_contact_main_layout_out) protected View mOutClickableRegion;
	@ViewById(R.id.add_contact_main_layout) protected ViewGroup mMainLayout;			
	@ViewById(R.id.add_contacts_letter_header) protected TextView mTextViewLetterHeader;
	@ViewById(R.id.add_contacts_empty) protected TextView mTextViewEmptyContacts;
	@ViewById(R.id.add_contact_list_view) protected ListView mListView;
	private ContactListAdapter mAdapter;
    
	/**
	 * Centre overlay that briefly shows the chosen letter; looked up in afterViews and
	 * null-checked before each animation.
	 */
	private TextView mLetterInCenter;
    /**
     * Chosen from the orientation the first time onResume or buildAlphabetBar finds it null, and
     * never replaced afterwards.
     */
    private AlphabetBar mAlphabetBar;
    //stores highlighted letter index
    private int mHighlightedLetterIndex;

    //defines the size of alphabet segment for landscape layout
    private static final int ALPHABET_SEGMENT_LENGTH = 4;
     
    /**
     * The running fade-out of the centre letter, kept so a new touch can cancel the previous fade
     * before starting its own.
     */
    private volatile ObjectAnimator mCenterLetterAnimator = null;

    /** Interface that consumes scroll events that where undertaken by the user.
     * Scroll events that resulted from programmatical scrolling should be ignored.
     */
    public static interface OnScrollToLetterListener {
        /**
         * Implemented by LetterSelectionHandler, which the adapter receives through
         * setOnLetterSelectionListener in afterViews.
         */
        void onScrolledToLetter(String pLetter, EventState pCurrentState);
    }

    /** Interface that consumes list change events 
     */
    public static interface OnContactListChangedListener {
        /**
         * Implemented in afterViews to swap between the list and the empty-contacts message
         * depending on the count.
         */
        void onContactListChanged(int pContactCount);
    }

    /** Alphabet bar abstraction*/
    private static interface AlphabetBar {
        /** Creates alphabet bar buttons */
        TextView[] build(int pAlphabetBarHeight, ViewGroup pAlphabetLayout);
        /** Selects button depending on given letter */
        void selectButtonByLetter(String pLetter);
    }

    /** Portrait Alphabet bar implementation that uses list of TextViews as its element, each letter has own view*/
    private class PortraitAlphabetBar implements AlphabetBar {

		/**
		 * Splits the bar height evenly over the letters, e.g. 520 px for 26 letters gives
		 * Math.round(20.0) = 20 px per letter view. Letters without a section stay in the bar,
		 * only greyed, so view indexes keep matching mLetters. A single touch listener on the
		 * whole layout then maps the finger's Y to a letter.
		 */
		@Override
		public TextView[] build(int pAlphabetBarHeight, ViewGroup pAlphabetLayout) {
            pAlphabetLayout.removeAllViews();

            //one letter view height depending on a full height 
            int fMearsuredHeight = Math.round((float)pAlphabetBarHeight / mLetters.length);
            int letterViewFixedWidth = LayoutParams.WRAP_CONTENT;
            TextView[] alphabetLetterViews = new TextView[mLetters.length];

            for (int i = 0; i < mLetters.length; i++) {
                String letter = mLetters[i];
                boolean containsSection = mAdapter.containsSection(letter);
                TextView btnLetter = (TextView) mInflater.inflate(R.layout.inflate_alphabet_text_view, null);
                if(!containsSection) {
                	btnLetter.setTextColor(getDisabledTextColor());
                }
                btnLetter.setText(letter);
                btnLetter.setLayoutParams(new LinearLayout.LayoutParams(letterViewFixedWidth, fMearsuredHeight));
                mAlphabetLayout.addView(btnLetter);
                alphabetLetterViews[i] = btnLetter;
            }
            
            // Making the layout clickable lets it take the DOWN event itself, so it keeps getting
            // MOVE and UP events even though AlphabetTouchListener returns false for DOWN.
            pAlphabetLayout.setClickable(true);            
            pAlphabetLayout.setOnTouchListener(new AlphabetTouchListener());
            pAlphabetLayout.invalidate();
            return alphabetLetterViews;
        }

        /**
         * getLetterIndex falls back to the last index for an unknown letter, so the check only
         * fails when the alphabet is empty.
         */
        @Override
        public void selectButtonByLetter(String pLetter) {
            LOG.v("selectButtonByLetter, button=", pLetter);
            int index = getLetterIndex(pLetter);
            if (index > -1) {
                highlightLetterInAlphabetBar(index);
            }
        }
    }

    /** Landscape Alphabet bar implementation that uses list of LinearLayouts as its element, for example each button contains several letters*/
    private class LandscapeAlphabetBar implements AlphabetBar {

        /**
         * Group button currently shown as selected; filled with the first group only on the very
         * first build, since later builds find it already set.
         */
        private volatile ViewGroup mCurrentSelectedButton = null;
        /**
         * Position inside the current group of the highlighted letter, -1 when none; repeated
         * clicks on a group step on from here.
         */
        private volatile int mLocalSelectedLetterIndex = -1;
        /**
         * Index in mLetters of the first letter of the group clicked last; clicking a different
         * group restarts the stepping.
         */
        private volatile int mStartIndex = 0;
        
        /**
         * For each letter index, the group button that holds it; every letter of one group points
         * to the same button.
         */
        private ViewGroup[] mButtonsByLetterIndex;

        /**
         * Groups the letters into buttons of ALPHABET_SEGMENT_LENGTH letters: with 26 letters,
         * groups start at 0, 4, … 24 and the last one holds only two. Each button sits in a
         * FrameLayout of weight 1, so all groups share the bar width equally. Like the portrait
         * bar, it returns one TextView per letter, which keeps highlighting and index lookups the
         * same for both.
         */
        @Override
        public TextView[] build(int pAlphabetBarHeight, ViewGroup pAlphabetLayout) {
        	
        	pAlphabetLayout.removeAllViews();
        	ViewUtil.setThesisLightFont(mLetterInCenter);
        	
            TextView[] alphabetLetterViews = new TextView[mLetters.length];
            mButtonsByLetterIndex = new ViewGroup[mLetters.length];

            // Space left below each group button, applied as the bottom padding of its frame.
            int bottomSpacing = Math.round(getResources().getDimension(R.dimen.contact_chooser_alphabet_letter_button_padding));
            
            for(int i=0; i<mLetters.length; i+= ALPHABET_SEGMENT_LENGTH) {
            	boolean containsSection = false;
            	LinearLayout lettersButton = null;
            	int myLength = 0;
            	for(int j=0; j<ALPHABET_SEGMENT_LENGTH; j++) {
            		int index = i + j;
            		// Stops the last, shorter group at the end of the alphabet instead of reading
            		// past mLetters.
            		if(index >= mLetters.length) break;
            		// Only the first letter of a group creates the button and its frame; the
            		// following letters are added into that same button.
            		if(j==0) {
            			lettersButton = new LinearLayout(getActivity());
                        lettersButton.setBackgroundResource(R.drawable.letter_button_background_states);
                        lettersButton.setOrientation(LinearLayout.HORIZONTAL);
                        lettersButton.setGravity(Gravity.CENTER);
                        //no padding on the button itself
                        lettersButton.setPadding(0, 0, 0, 0);
                        lettersButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        if(mCurrentSelectedButton == null) {
                        	mCurrentSelectedButton = lettersButton;
                        }
                        
                        //adds a frame for better fixed weight border handling
                        FrameLayout frame = new FrameLayout(getActivity());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        params.weight = 1;
                        frame.setLayoutParams(params);
                        // One pixel on the left and right of every frame keeps neighbouring
                        // weighted buttons apart.
                        frame.setPadding(1, 0, 1, bottomSpacing);
                        frame.addView(lettersButton);
                        pAlphabetLayout.addView(frame);
            		}
                	TextView btnLetter = (TextView) mInflater.inflate(R.layout.letter_bar_button_text, null);
                	ViewUtil.setThesisLightFont(btnLetter);
                	
                	String letter = mLetters[index];
                	boolean letterContainsSection = mAdapter.containsSection(letter);
                	if(!letterContainsSection) {
                    	btnLetter.setTextColor(getDisabledTextColor());
                    }
                	// A group counts as usable when at least one of its letters has a section in
                	// the adapter.
                	containsSection |= letterContainsSection;
                	
                	btnLetter.setText(letter);
                	if(null != lettersButton) {
	                	// The tag is overwritten for each letter, so it ends up holding the
	                	// group's last letter; it is only read for the log message when the group
	                	// is disabled.
	                	lettersButton.setTag(letter);
	                    lettersButton.addView(btnLetter);
                	}
                    alphabetLetterViews[index] = btnLetter;
                    mButtonsByLetterIndex[index] = lettersButton;
                    myLength++;
            	}
            	
            	// Only groups with at least one section get a click handler; the rest are disabled
            	// below.
            	if((containsSection) && (null != lettersButton)) {
            		final int mySegmentLength = myLength;
            		final int mySegmentStart = i;
            		final ViewGroup myButton = lettersButton;
            		myButton.setEnabled(true);
            		//on button click we highlight the next available letter for seamless navigation
            		myButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View pV) {
                        	// Each click highlights the next letter in the group that has
                        	// contacts, wrapping around. Example: group A–D with sections at A and
                        	// C: the first click gives A (0), the second C (2), and the third
                        	// finds nothing after C, so the wrap-around loop returns to A.
                        	if(mStartIndex != mySegmentStart) {
                        		mLocalSelectedLetterIndex = -1;
                        	}
                        	mStartIndex = mySegmentStart;
                        	// Starts the search over from the group's beginning when nothing is
                        	// highlighted yet or the last position was reached.
                        	if((mLocalSelectedLetterIndex < 0) || (mLocalSelectedLetterIndex >= (mySegmentLength-1))) {
                                mLocalSelectedLetterIndex = -1;
                            }
                        	//search for next available letter to highlight inside segment, if there is no more letters get first available
                            for(int i = mLocalSelectedLetterIndex+1; i < mySegmentLength; i++) {
                            	int index = mySegmentStart + i;
                            	String letter = mLetters[index];
                    			if(mAdapter.containsSection(letter)) {
                    				mLocalSelectedLetterIndex = i;
                                    onLetterTouched(letter, true);
                    				return;
                    			}
                            }
                            // Wrap-around pass over the letters before the current one; if none
                            // has a section, nothing happens.
                            for(int i = 0; i < mLocalSelectedLetterIndex; i++) {
                            	int index = mySegmentStart + i;
                            	String letter = mLetters[index];
                    			if(mAdapter.containsSection(letter)) {
                    				mLocalSelectedLetterIndex = i;
                                    onLetterTouched(letter, true);
                    				return;
                    			}
                            }
                            
                        }
            		}); 
            		
            	} else if (null != lettersButton) {            		
            		Log.i(TAG, "Letter Button is not selectable for letter tag " + lettersButton.getTag());
            		lettersButton.setEnabled(false);
            		lettersButton.setClickable(false);
            	}
            }

            pAlphabetLayout.invalidate();
            return alphabetLetterViews;
        }

        /**
         * Besides highlighting the letter, moves the selected state to the group button that
         * contains it.
         */
        @Override
        public void selectButtonByLetter(String pLetter) {
            LOG.v("selectButtonByLetter, button=", pLetter);
            int index = getLetterIndex(pLetter);
            if (index > -1) {
            	highlightLetterInAlphabetBar(index);
            	handleButtonsState(index);
            }
        }

        /**
         * Deselects the previous group, selects the one holding the letter and clears selection on
         * its other letter views. It also stores the letter's child position as
         * mLocalSelectedLetterIndex, so the next click on that group continues after it. This
         * works because letters are added to a button in alphabet order.
         */
        private void handleButtonsState(int pLetterIndex) {
        	ViewGroup btnLetter = mButtonsByLetterIndex[pLetterIndex];

        	if (mCurrentSelectedButton != null) {
                mCurrentSelectedButton.setSelected(false);
            } 
            
            mCurrentSelectedButton = btnLetter;
        	mCurrentSelectedButton.setSelected(true);

        	for(int i=0; i < mCurrentSelectedButton.getChildCount(); i++) {
        		View child = mCurrentSelectedButton.getChildAt(i);
        		if(child != mAlphabetLetterViews[pLetterIndex]) { 
        			child.setSelected(false);
        		} else {
        			mLocalSelectedLetterIndex = i;
        			Log.i(TAG, "letter index set to " + i);
        		}

        	}
        }
    }


    /**
     * Moves the bar highlight only when the scroll looks user-made. It checks whether any frame on
     * the current call stack has a method name starting with "onTouch" or "trackMotionScroll";
     * otherwise the call is only logged.
     */
    public class LetterSelectionHandler implements OnScrollToLetterListener {
        @Override
        public void onScrolledToLetter(final String pLetter, final EventState pEventState) {
            LOG.v("onScrolledToLetter, letter=", pLetter);
            // analyze the stack trace to check if the 'onTouch' event caused this call
            boolean lInitiatedByUser = false;
            final StackTraceElement[] lStackTrace = Thread.currentThread().getStackTrace();
            for(StackTraceElement element : lStackTrace) {
                final String lElementName = element.getMethodName();
                if(lElementName.startsWith("onTouch")
                        || lElementName.startsWith("trackMotionScroll")) {
                    lInitiatedByUser = true;
                    break;
                }
            }
            if(!lInitiatedByUser) {
                LOG.v("- scroll wasn't initiated by user, not highlighting the letter");
            } else if (!TextUtils.isEmpty(pLetter)) {
                mAlphabetBar.selectButtonByLetter(pLetter);
            }
        }
    }
    
    /**
     * Serves only loader id 1, the contacts query ordered by display name; any other id gets a
     * null loader.
     */
    private class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(final int pId, final Bundle pBundle) {
            return (pId == 1)
                    ? new CursorLoader(getActivity()
                    , ContactLoaderHelper.ContactsQuery.CONTENT_URI
                    , ContactLoaderHelper.ContactsQuery.PROJECTION
                    , ContactLoaderHelper.ContactsQuery.SELECTION
                    , null
                    , ContactQueryUtil.ORDER_BY_DISPLAY_NAME)
                    : null;
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> pLoader, final Cursor pCursor) {
            LOG.d("letter : click onLoadFinished()....");
            final int lLoaderId = pLoader.getId();
            if(lLoaderId == 1) {
            	LOG.d("letter : click ContactsQuery");
            	// The cursor is used only once afterViews has created the adapter; otherwise it is
            	// ignored and no bar is built.
            	if(mAdapter != null) {
	                mAdapter.swapCursor(pCursor);
	                // Rebuilt on every new cursor, so disabled letters and the first highlighted
	                // letter match the current contact sections.
	                buildAlphabetBar();
            	}
            }
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> pLoader) {
            // Removes the cursor from the adapter as the loader resets it, so the list no longer
            // reads from it.
            mAdapter.swapCursor(null);
        }
    }

    @Override
	protected int getDialogLayoutId() {
		return R.layout.dialog_contact_chooser_fragment;			
	}			
    
    @Override
    public void onAttach(final Activity pActivity) {
        super.onAttach(pActivity);
        // isLandscape depends on this reference, so bar selection works only after attach.
        mActivity = (MainActivity) pActivity;        
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loader's paused state so work paused by a fling does not stay paused.
        mImageLoader.setPauseWork(false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);        
    	mLoaderCallBack = new ContactLoaderCallbacks();
    	// The id 1 here must match the id checks in ContactLoaderCallbacks.
    	getLoaderManager().initLoader(1, null, mLoaderCallBack);
    }
    
    /**
     * Photo loading is paused only during a fling and resumed on touch scroll or idle. The adapter
     * is told that scrolling starts on touch scroll and ends on idle; a fling leaves its state as
     * it was.
     */
    private class ScrollHandler implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Pause disk caching
            switch(scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Resume disk caching
                    mImageLoader.setPauseWork(false);
                    mAdapter.setCurrentState(EventState.SCROLLING_END);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mImageLoader.setPauseWork(false);
                    mAdapter.setCurrentState(EventState.SCROLLING_START);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mImageLoader.setPauseWork(true);
                    break;
                default:
                    mAdapter.setCurrentState(EventState.SCROLLING_END);
                    break;
            }
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // Called on every scroll step, so the adapter recomputes its first visible contact
            // continuously.
            mAdapter.updateFirstVisibleContact();
        }

    };
    
    /**
     * Header rows do nothing. For a contact row, the lookup Uri goes to the observer when it is
     * non-null, and the dialog is cancelled even when the Uri is null.
     */
    private class ContactClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final ContactListItem selectedItem = mAdapter.getComponent(position);
            final Uri selectedUri = selectedItem.getLookupUri();

            if(!selectedItem.isHeader() && selectedUri != null) {
                mObserver.onUpdate(selectedUri);
            }
            if(!selectedItem.isHeader() && getDialog() != null) {
                getDialog().cancel();
            }
        }
    }    
    
    /**
     * Acts on MOVE, OUTSIDE and UP only, so the letter follows the finger while dragging and
     * settles on release.
     */
    private class AlphabetTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            LOG.invocation();
            boolean result = false;
            // receive the index of the letter under finger
            final float touchY = event.getY();
            final int action = event.getAction();
            if(action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_OUTSIDE
                    || action == MotionEvent.ACTION_UP) {
                final int index = getLetterIndex(touchY);
                if(index != -1) {
                	String letter = mLetters[index];
                	// A letter without contacts falls back to its previous neighbour, then its
                	// next one, e.g. a touch on an empty Q jumps to P if P has contacts; if
                	// neither has contacts, nothing moves, yet the event is still consumed.
                	if(mAdapter.containsSection(letter)) {
                        onLetterTouched(letter, true);
                	} else if((index > 0) && mAdapter.containsSection(mLetters[index-1])) {
                		onLetterTouched(mLetters[index-1], true);
                	} else if((index >= 0) && (index < (mLetters.length-1)) && mAdapter.containsSection(mLetters[index+1])) {
                		onLetterTouched(mLetters[index+1], true);
                	}
                    LOG.v("onTouch is finished");
                    result = true;
                }
            }
            return result;
        }

        /**
         * Hit-tests the touch Y against each letter view's top and height. Both use the alphabet
         * layout's coordinates, because the letter views are its direct children. Returns the
         * first match, or -1 between or outside views.
         */
        private int getLetterIndex(final float pY) {
            int letterIndex = -1;
            for(int j = 0; j < mAlphabetLetterViews.length; j++) {
                final TextView buttonView = mAlphabetLetterViews[j];
                final float buttonStartY = buttonView.getY();
                final float buttonHeight = buttonView.getHeight();
                // check whether the touch lies within the vertical bounds of the letter view
                final boolean isYInBounds = pY >= buttonStartY && pY <= buttonStartY + buttonHeight;
                if(isYInBounds) {
                    letterIndex = j;
                    break;
                }
            }
            return letterIndex;
        }
    }

	/**
	 * Returns false and changes nothing when the letter has no section. Otherwise it updates the
	 * bar, list position, overlapping header and, optionally, the centre animation.
	 */
	private boolean onLetterTouched(final String pLetter, final boolean pDoCenterLetterAnimation) {
        LOG.v("onLetterTouched, letter=", pLetter, " -------------------------------------------------------------");
        boolean result = false;
        // If there is no entry in the list for the specific letter, do nothing
        if(mAdapter.containsSection(pLetter)) {
			mAlphabetBar.selectButtonByLetter(pLetter);
            scrollToHeader(pLetter);
            mAdapter.setOverlappingHeaderText(pLetter);
            if (pDoCenterLetterAnimation == true) {
                startCentralLetterAnimation(pLetter);
            }
            result = true;
        }
        return result;
    }
	
	/**
	 * mHighlightedLetterIndex starts at 0, so the first call deselects the first letter's view
	 * before selecting the new one; out-of-range indexes are ignored.
	 */
	private void highlightLetterInAlphabetBar(final int pIndex) {
        if(pIndex >= 0 && pIndex < mAlphabetLetterViews.length) {
            // deselect previous selected button
            final TextView prevSelectedButton = mAlphabetLetterViews[mHighlightedLetterIndex];
            prevSelectedButton.setSelected(false);
            ViewUtil.setThesisLightFont(prevSelectedButton);
            // select new button letter by index
            mHighlightedLetterIndex = pIndex;
            final TextView selectedButton = mAlphabetLetterViews[mHighlightedLetterIndex];
            selectedButton.setSelected(true);
            ViewUtil.setThesisSemiboldFont(selectedButton);
            LOG.v("highlightLetterInAlphabetBar, letter=", selectedButton.getText());
        }
    }

	/**
	 * The null check on mImageLoader makes this setup run only once per fragment instance.
	 */
	@AfterViews
	protected void afterViews() {
		if(null == mImageLoader) {
	    	// Create ImageLoader to process Contact Photos
			// A ListView reuses (recycles) its Views as the list is scrolled, and to match Views
			// to their data, their data is set when they come into view.
			// Here we create an ImageLoader subclass that overrides the processBitmap() method
			// to load the contact photo thumbnail for the given data.
			mImageLoader = new ImageLoader(getActivity(), getListPreferredItemHeight()) {
	
				@Override
				protected Bitmap processBitmap(Object data) {
					// If the fragment is no longer attached, return null instead of
					// loading the thumbnail.
					final Activity lActivity = AddContactsNoteFragment.this.getActivity();
					// A detached fragment yields no thumbnail rather than loading one for an
					// activity that is gone.
					if (!isAdded() || lActivity == null) return null;
					
	
					// Call ContactUtil helper method load a contact photo thumbnail
					return ContactUtil.loadContactPhotoThumbnail((String) data, getImageSize(), lActivity);
				}
			};
			
			ViewUtil.setThesisLightFont(mTextViewLetterHeader);
			
			if(mOutClickableRegion != null) {
				mOutClickableRegion.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						close();
					}	
				});
			}
			
			// consume clicks on the dialog content so they don't reach the outside region
			getView().setOnClickListener(new View.OnClickListener() {
            	@Override 
            	public void onClick(View v) {
            		
            	}
            });
			
			mLetterInCenter = (TextView) getView().findViewById(R.id.add_contacts_letter_center);
			
			// The adapter needs the list view and the image loader, so this must come after the
			// image loader is created.
			mAdapter = new ContactListAdapter(getActivity(), mListView, mImageLoader);
	        mAdapter.setTextViewLetterHeader(mTextViewLetterHeader);
	        mAdapter.setOnLetterSelectionListener(new LetterSelectionHandler());
	        mAdapter.setOnContactsListChangedListener(new OnContactListChangedListener() {

	            @Override
	            public void onContactListChanged(final int pContactCount) {
	                // With zero contacts, the header shows the contacts label and the empty
	                // message appears; list visibility is not changed in that branch.
	                if(pContactCount > 0) {
	                    mListView.setVisibility(View.VISIBLE);
	                    mTextViewEmptyContacts.setVisibility(View.INVISIBLE);
	                } else {
	                    mTextViewLetterHeader.setText(getString(R.string.HOME_Default_LI_TaskListAction_FilterByType_Contacts));
	                    mTextViewEmptyContacts.setText(getString(R.string.DETAILVIEW_Default_LB_AttachContact_ContactChooser_NoContactsFound));
	                    mTextViewEmptyContacts.setVisibility(View.VISIBLE);
	                }
	            }
	        });
	        
	        mListView.setAdapter(mAdapter);
	        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	        mListView.setOnItemClickListener(new ContactClickHandler());
	        mListView.setOnScrollListener(new ScrollHandler());
			// Set a placeholder loading image for the image loader
			mImageLoader.setLoadingImage(isLandscape() ? R.drawable.onboard_detail_default_image : R.drawable.offboard_detail_default_image);
			// Add a cache to the image loader
			mImageLoader.addImageCache(getActivity().getFragmentManager(), 0.1f);
    	}
    }

	@Click(R.id.add_contact_close_button) protected void onCloseButtonClicked() {
		close();
    }

	private void buildAlphabetBar() {
		
		// Bar height is the main layout height minus its vertical padding and 30% of the header
		// height, e.g. 600 − (20 + 20 + 0.3 × 50) = 545 px.
		int alphabetBarHeight = (int) ((mMainLayout.getHeight() - (mMainLayout.getPaddingBottom() + mMainLayout.getPaddingTop() + 0.3*mTextViewLetterHeader.getHeight())));
        mAlphabet = mAdapter.getAlphabet();
        mLetters = new String[mAlphabet.length()];
        mLettersMap = new HashMap<String, Integer>();
        // Each character of the alphabet becomes one letter, with its index stored in the map for
        // reverse lookup.
        for (int i = 0; i < mLetters.length; i++) {
            mLetters[i] = String.valueOf(mAlphabet.charAt(i));
            mLettersMap.put(mLetters[i], i);
        }

        if(mAlphabetBar == null) {
            mAlphabetBar = isLandscape() ? new LandscapeAlphabetBar() : new PortraitAlphabetBar();
        }
        // The returned views replace mAlphabetLetterViews, which the touch listener and
        // highlighting read from then on.
        mAlphabetLetterViews = mAlphabetBar.build(alphabetBarHeight, mAlphabetLayout);

        // Highlights the first letter that has contacts and scrolls to it without the centre
        // animation; with no sections, nothing is highlighted.
        for(int i = 0; i < mLetters.length; i++) {
            String letter = mLetters[i];
            if(mAdapter.containsSection(letter)) {
                onLetterTouched(letter, false);
                break;
            }
        }
    }
	
	private boolean isLandscape() {
        // Valid only after onAttach has stored mActivity.
        return !mActivity.isPortrait();
    }

	@Override
	public void onResume() {
		super.onResume();
		// When no bar exists yet only the bar type is chosen, from the orientation at that moment;
		// the bar itself is built when the contacts finish loading. Otherwise it is rebuilt with
		// the current layout size.
		if(mAlphabetBar == null) {
	        mAlphabetBar = isLandscape() ? new LandscapeAlphabetBar() : new PortraitAlphabetBar();
		} else {
			buildAlphabetBar();
		}
	}
	
	/** Returns the size in pixels of the standard ListView item height. */
    private int getListPreferredItemHeight() {
        // Resolves the theme's list item height and converts it to pixels with the display
        // metrics; the result sizes the image loader's thumbnails.
        final TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (int) typedValue.getDimension(metrics);
    }
    
    private void scrollToHeader(final String pLetter) {
        LOG.invocation();
        // A position of -1 means the adapter has no header for the letter, and the list is left
        // where it is.
        final int posForSection = mAdapter.getHeaderPosition(pLetter);
        if(posForSection > -1) {
            LOG.v("- setSelection: ", posForSection);
            mListView.setSelection(posForSection);
            LOG.v("- setSelection is done");
        }
    }
    
    private int getDisabledTextColor() {
    	// Colour used for letters that have no contacts in both bar layouts.
    	return getActivity().getResources().getColor(R.color.text_and_icontext_disabled);
	}
    
    private int getLetterIndex(String pLetter) {
    	// An unknown letter maps to the last index, e.g. 25 for a 26-letter alphabet; an empty map
    	// gives -1, which callers treat as no letter.
    	return mLettersMap.containsKey(pLetter) ? mLettersMap.get(pLetter) : (mLettersMap.size() - 1);
    }
    
    /**
     * Shows the letter fully opaque for 1000 ms, then fades it out over 500 ms and hides it when
     * the fade ends.
     */
    private void startCentralLetterAnimation(final String pLetterTxt) {
        if(mLetterInCenter != null) {
            if(mCenterLetterAnimator != null) {
                // A cancelled Animator also reports onAnimationEnd, which hides the view; setting
                // it visible again after the cancel keeps the new letter on screen.
                mCenterLetterAnimator.cancel();
            }
            mLetterInCenter.setText(pLetterTxt);
            mLetterInCenter.setAlpha(1.0f);
            mLetterInCenter.setVisibility(View.VISIBLE);
            mCenterLetterAnimator = ObjectAnimator.ofFloat(mLetterInCenter, "alpha",  1f, 0f);
            mCenterLetterAnimator.setDuration(500);
            mCenterLetterAnimator.setStartDelay(1000);
            mCenterLetterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator pAnimation) {

                }

                @Override
                public void onAnimationEnd(final Animator pAnimation) {
                    mLetterInCenter.setVisibility(View.INVISIBLE);

                }
                @Override
                public void onAnimationCancel(final Animator pAnimation) {

                }

                @Override
                public void onAnimationRepeat(final Animator pAnimation) {

                }
            });
            mCenterLetterAnimator.start();
        }
    }
}
