/*
 * Lets the user pick a destination for a location note. Text typed into an autocomplete field is
 * sent, together with the device's current coordinates, to three principal sources, and their
 * results fill a shared adapter. A long press on the map turns the pressed point into an address
 * instead. afterViews wires everything up and starts a location pipe. The input field stays
 * disabled until onChanged receives the first usable fix, which places the position marker and
 * stops updates. Choosing a suggestion or a map point resolves its coordinates, adds a destination
 * marker and enables Done. Done reports the chosen DealerEntity to the observer only once the map
 * holds at least two markers.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.adapter.LocationAdapter;
import com.vw.mirrorlink.office.dialog.base.OfficeDialogFragment;
import com.vw.mirrorlink.office.event.SettingsException;
import com.vw.mirrorlink.office.manager.location.GeoConverter;
import com.vw.mirrorlink.office.manager.location.GeoDefaultPipe;
import com.vw.mirrorlink.office.manager.location.LocationPipe;
import com.vw.mirrorlink.office.manager.location.LocationTrunk;
import com.vw.mirrorlink.office.manager.map.AndroidMap;
import com.vw.mirrorlink.office.manager.principal.CalendarPrincipal;
import com.vw.mirrorlink.office.manager.principal.ContactPrincipal;
import com.vw.mirrorlink.office.manager.principal.GooglePlacesPrincipal;
import com.vw.mirrorlink.office.manager.principal.Principal;
import com.vw.mirrorlink.office.view.CustomAutoCompleteTextView;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.view.BrandedButton;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog fragment whose result is a DealerEntity. It acts as the location pipe's resolver and as
 * the map's long-press listener, and both are registered in afterViews.
 */
@EFragment
public class CreateLocationFragment extends OfficeDialogFragment<Principal.DealerEntity> implements LocationPipe.Resolver, GoogleMap.OnMapLongClickListener {

    private static final LogHelper LOG = new LogHelper(CreateLocationFragment.class);
    /**
     * Texts of 0 or 1 characters clear the suggestions and the selection instead of starting a
     * search.
     */
    private static final int SEARCH_TERM_MIN_LENGTH = 2;

    @ViewById(R.id.dialog_buttons_header_cancel)
    protected BrandedButton mCancelButton;
    @ViewById(R.id.dialog_buttons_header_done)
    protected BrandedButton mDoneButton;

    @ViewById(R.id.edit_list_focus)
    protected LinearLayout mLayoutFocus;
    @ViewById(R.id.edit_location_destination)
    protected CustomAutoCompleteTextView mEditLocationDestination;

    /**
     * Search sources created in afterViews. Their order in this array is also the order in which
     * the adapter sorts result groups, through the comparator built there.
     */
    private Principal[] mPrincipals;
    /**
     * Time in milliseconds of the last search the watcher started at once. It starts at 0, so the
     * first keystroke that reaches the minimum length always searches immediately.
     */
    private long mTimeTyping;

    /**
     * Current selection. A suggestion click or a map long press sets it, clearTextFocus gives it
     * coordinates, a text shorter than the minimum length clears it, and Done passes it to the
     * observer.
     */
    private Principal.DealerEntity mDealerEntityLast;
    private InputMethodManager mInputMethodManager;

    private LocationPipe mLocationPipe;
    private LocationAdapter mAdapter;
    /**
     * A single watcher instance, so setSearchTextWithoutTriggeringSearch can remove and re-add the
     * same object and searchDelayed can call it directly.
     */
    private final TextWatcher mTextWatcher = new TextWatcherImpl();
    private AndroidMap mAndroidMap;

    /**
     * Releases the map and stops location updates when the dialog's view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAndroidMap.onDestroy();
        mLocationPipe.destroyUpdate();
    }

    /**
     * Callback of the location provider.
     *
     * @param locationTrunk location data from provider
     */
    @Override
    public void onChanged(LocationTrunk locationTrunk) {
        LOG.invocation();

        // A missing trunk or a missing fix is skipped while updates keep running, so the input
        // stays disabled until a real fix arrives.
        if ((locationTrunk == null) || (locationTrunk.getLocation() == null)) {
            LOG.v("- ignoring null location");
        } else if ((Math.abs(locationTrunk.getLat()) < 0.1) && (Math.abs(locationTrunk.getLng()) < 0.1)) {
            // Reached when both coordinates lie within 0.1 degrees of zero, for example 0.05 /
            // -0.03; such a fix is skipped like a missing one.
            LOG.v("- ignoring garbage location (0/0)");
        } else {
            LOG.v("- got location=", locationTrunk.getLat(), "/", locationTrunk.getLng());
            // The first usable fix unlocks the destination field that initSettings disabled.
            enableInput(true);
            Location location = locationTrunk.getLocation();
            LatLng newPosition = new LatLng(location.getLatitude(), location.getLongitude());
            mAndroidMap.animateMarker(newPosition, R.drawable.location_marker);

            // Further updates are stopped once a usable fix has been handled.
            mLocationPipe.destroyUpdate();
            // With false this swaps the hint to the enter-destination prompt.
            updateEditProgress(false);
        }
    }

    /**
     * Asynchronous location search.
     *
     * @param pQuery query
     */
    @Background
    public void findLocation(final String pQuery) {

        LOG.v("findLocation,  query='" + pQuery);

        // Builds one probe entity whose label and address are the query and whose coordinates come
        // from the pipe's current trunk; every principal receives this same object.
        final Principal.DealerEntity dealerEntity = new Principal.DealerEntity(pQuery);
        dealerEntity.setAddress(pQuery);
        dealerEntity.setLat(mLocationPipe.getLocationTrunk().getLat());
        dealerEntity.setLng(mLocationPipe.getLocationTrunk().getLng());

        // Before each query, every principal gets a new spectator bound to this query, so each
        // result comes back tagged with its source and its search term. Runs on a background
        // thread.
        for (final Principal principal : mPrincipals) {
            principal.setSpectator(new Principal.Spectator() {
                @Override
                public void onFinished(List<Principal.DealerEntity> pResultLocations) {
                    handleResult(pQuery, principal, pResultLocations);
                }
            });
            principal.queryData(dealerEntity);
        }
    }

    /**
     * Runs on the UI thread once per principal result. The list is handed to the adapter keyed by
     * its principal, so one source's results do not touch another's. For example, results for "be"
     * are dropped if the field already reads "ber".
     */
    @UiThread
    public void handleResult(String pSearchTerm, Principal pPrincipal, List<Principal.DealerEntity> pResultLocations) {
        // only display results if text was not changed in the meantime
        String currentSearchTerm = mEditLocationDestination.getText().toString();

        if (pSearchTerm.equals(currentSearchTerm)) {
            mAdapter.replace(pPrincipal, pResultLocations);
        }
    }

    /**
     * Makes a long-pressed map point the current selection. The point is reverse-geocoded, and the
     * address becomes the label, the address and the field text. clearTextFocus then places the
     * destination marker. Nothing happens when no address is found.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {

        // need location service being connected
        if (mLocationPipe.getLocationTrunk().getLocation() != null) {
            GeoConverter geoConverter = new GeoConverter(getActivity());

            String address = geoConverter.convertToAddress(latLng);
            if (address != null) {
                mDealerEntityLast = new Principal.DealerEntity(address);
                mDealerEntityLast.setAddress(address);

                // Setting the text with the watcher attached would start a search for the address
                // and disable Done.
                setSearchTextWithoutTriggeringSearch(address);
                clearTextFocus(latLng);

            }
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.create_location_note_fragment;
    }

    /**
     * Order matters here. The map must exist before initSettings, the long-press listener and the
     * location pipe use it. The input starts disabled until onChanged runs. The text watcher is
     * attached only after the adapter it fills exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    protected void afterViews() {
        LOG.invocation();

        ViewUtil.setThesisLightFont(mEditLocationDestination, mCancelButton, mDoneButton);
        // Kept for hideSoftKeyboard.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        blockTouchOnLayout();

        try {
            mAndroidMap = new AndroidMap(getFragmentManager(), R.id.map);
        } catch (SettingsException e) {
            e.printStackTrace();
        }

        initSettings();

        mAndroidMap.getGoogleMap().setOnMapLongClickListener(this);

        GeoConverter converter = new GeoConverter(getActivity());

        // The order here, contacts, calendar, then places, becomes the display order of result
        // groups.
        mPrincipals = new Principal[]{new ContactPrincipal(getActivity()), new CalendarPrincipal(getActivity()), new GooglePlacesPrincipal(getActivity())};

        final List<Principal> principalList = Arrays.asList(mPrincipals);
        // Compares sources by their position in the array. For example, contact (0) against places
        // (2) gives 0 - 2 = -2, so contacts come first.
        final Comparator<Principal> order = new Comparator<Principal>() {
            @Override
            public int compare(Principal pLhs, Principal pRhs) {
                return principalList.indexOf(pLhs) - principalList.indexOf(pRhs);
            }
        };
        mAdapter = new LocationAdapter(order, getActivity(), R.layout.adapter_location);
        mEditLocationDestination.setAdapter(mAdapter);
        // Any touch opens the suggestion list and focuses the field. Returning false lets the
        // field still handle the touch itself.
        mEditLocationDestination.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEditLocationDestination.showDropDown();
                mEditLocationDestination.requestFocus();
                return false;
            }
        });
        // The custom field's own touch callback hides the cursor and the keyboard; pX is not used.
        mEditLocationDestination.setTouchListener(new CustomAutoCompleteTextView.TouchListener() {
            @Override
            public void onTouch(int pX) {

                mEditLocationDestination.setCursorVisible(false);
                hideSoftKeyboard();
            }
        });
        mEditLocationDestination.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> pAdapterView, final View pView, final int pI, final long pL) {

                        // The clicked item becomes the selection even when it is then ignored for
                        // lacking an address.
                        mDealerEntityLast = mAdapter.getItem(pI);
                        if (mDealerEntityLast != null && !TextUtils.isEmpty(mDealerEntityLast.getAddress())) {

                            LOG.v("Location selected:");
                            LOG.v("- label: ", mDealerEntityLast.getLabel());
                            LOG.v("- coordinates: ", mDealerEntityLast.getLat(), "/", mDealerEntityLast.getLng());

                            LatLng latLng;
                            // Entries of type GOOGLE or GOOGLE_STREET already carry coordinates
                            // and are used as they are. Any other type is geocoded from its
                            // address first.
                            switch (mDealerEntityLast.getTypeParam()) {
                                case GOOGLE:
                                case GOOGLE_STREET:
                                    latLng = new LatLng(mDealerEntityLast.getLat(), mDealerEntityLast.getLng());
                                    clearTextFocus(latLng);
                                    break;
                                default:
                                    converter.convertLocation(mDealerEntityLast.getAddress(), new GeoConverter.Spectator() {
                                        @Override
                                        public void converted(LatLng latLng, boolean pSucceeded) {

                                            if (pSucceeded) {
                                                clearTextFocus(latLng);
                                            } else {
                                                // A failed geocode disables Done and shows a toast,
                                                // and the selection keeps whatever coordinates it
                                                // had.
                                                setDoneEnabled(false);
                                                getNotificationController().toast(R.string.MESSAGE_Error_PopUp_LB_LocationNotExist);
                                            }
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                }
        );

        // Location updates start only after the map exists, because onChanged animates a marker on
        // it.
        mLocationPipe = new GeoDefaultPipe(getActivity());
        mLocationPipe.setResolver(this);
        mLocationPipe.createUpdate();

        mEditLocationDestination.addTextChangedListener(mTextWatcher);

        // Schedules the no-GPS check two seconds later.
        updateEditProgress(true);

    }

    @Override
    @Click(R.id.dialog_buttons_header_cancel)
    protected void onClickCancel() {

        hideSoftKeyboard();
        super.onClickCancel();
    }

    /**
     * Done does nothing while the map holds fewer than two markers. Otherwise the base class
     * handles Done first, and the observer then receives the same DealerEntity object that
     * clearTextFocus filled in.
     */
    @Override
    @Click(R.id.dialog_buttons_header_done)
    protected void onClickDone() {

        if (mAndroidMap.getMarkerList().size() >= 2) {

            hideSoftKeyboard();
            super.onClickDone();

            LOG.v("Location confirmed:");
            LOG.v("- label: ", mDealerEntityLast.getLabel());
            LOG.v("- coordinates: ", mDealerEntityLast.getLat(), "/", mDealerEntityLast.getLng());

            if (mObserver != null) {
                mObserver.onUpdate(mDealerEntityLast);
            }
        }
    }

    /**
     * Runs on the UI thread two seconds after afterViews. If the map reports no GPS, the hint says
     * so.
     */
    @UiThread(delay = 2000)
    protected void checkGpsDelayed() {
        LOG.invocation();
        // check whether GPS is available
        if (!mAndroidMap.isGpsAvailable()) {
            // show info text
            mEditLocationDestination.setHint(R.string.DETAILVIEW_Default_HL_Attach_Location_NoGpsSignal);

        }
    }

    /**
     * Runs on the UI thread 100 ms after the call. A text that the throttle held back is handed to
     * the watcher again, unless it has changed since.
     */
    @UiThread(delay = 100)
    protected void searchDelayed(String pQuery) {
        // A new pass through the watcher checks the throttle again, so if another search started
        // within the last 100 ms the text is deferred once more. The zero range arguments are not
        // read by the watcher.
        if (pQuery.equals(mEditLocationDestination.getText().toString())) {
            mTextWatcher.onTextChanged(pQuery, 0, 0, 0);
        }
    }

    /**
     * The watcher is detached only around setText, so a text change made by the code starts no
     * search and does not clear the selection.
     */
    private void setSearchTextWithoutTriggeringSearch(String pText) {
        LOG.invocation();

        mEditLocationDestination.removeTextChangedListener(mTextWatcher);
        mEditLocationDestination.setText(pText);
        mEditLocationDestination.addTextChangedListener(mTextWatcher);
    }

    private void setDoneEnabled(boolean pEnabled) {
        mDoneButton.setEnabled(pEnabled);
    }


    /**
     * Completes a selection. It stores the coordinates in mDealerEntityLast, adds the destination
     * marker, animates over all markers, enables Done, moves focus to mLayoutFocus and hides the
     * keyboard. It does nothing when there is no selection, for example when the text dropped
     * below two characters while a geocode was pending.
     */
    private void clearTextFocus(LatLng latLng) {
        if (mDealerEntityLast != null) {
            mDealerEntityLast.setLat(latLng.latitude);
            mDealerEntityLast.setLng(latLng.longitude);
            mAndroidMap.addMarkers(R.drawable.destination, latLng, 2);
            mAndroidMap.animateAllMarkers();

            setDoneEnabled(true);

            mEditLocationDestination.clearFocus();
            mLayoutFocus.requestFocus();

            hideSoftKeyboard();
        }
    }

    /**
     * Starting state before any fix: the field is disabled, Done is disabled and the zoom controls
     * are hidden.
     */
    private void initSettings() {
        enableInput(false);
        setDoneEnabled(false);
        mAndroidMap.getGoogleMap().getUiSettings().setZoomControlsEnabled(false);
    }


    private void enableInput(boolean enable) {
        mEditLocationDestination.setEnabled(enable);
    }


    /**
     * Hide soft keyboard.
     */
    private void hideSoftKeyboard() {
        mInputMethodManager.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The root view consumes every touch that reaches it, so such touches stop there.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void blockTouchOnLayout() {
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * true, from afterViews, schedules the delayed GPS check. false, after the first fix, shows
     * the enter-destination hint.
     */
    private void updateEditProgress(boolean startSignal) {
        if (!startSignal) {
            mEditLocationDestination.setHint(R.string.DETAILVIEW_Default_HL_Attach_Location_EnterDestination_Title);

        } else {
            checkGpsDelayed();
        }


    }

    /**
     * Starts searches as the destination text changes, at most one immediate search per 100 ms.
     * Faster keystrokes are retried through searchDelayed.
     */
    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) {
            /* ignore */
        }

        @Override
        public void onTextChanged(CharSequence pText, int pI, int pI1, int pI2) {
            LOG.v("onTextChanged, text='" + pText + "'");
            LOG.v("- input field has focus? ", mEditLocationDestination.hasFocus());
            String query = pText.toString();

            // Below two characters there is nothing to search, so Done is disabled, the selection
            // is dropped and the suggestions are emptied.
            if (query.length() < SEARCH_TERM_MIN_LENGTH) {
                setDoneEnabled(false);
                mDealerEntityLast = null;
                mAdapter.clear();
            } else {
                long timeStamp = System.currentTimeMillis();
                long deltaTime = timeStamp - mTimeTyping;

                // Throttle example: after a search at t=1000 ms, a keystroke at 1060 starts none
                // at once, and its text is searched at 1160 if it is still the text then; one at
                // 1120 searches.
                if (deltaTime >= 100) {
                    // An immediate search disables Done until a suggestion or map point is chosen
                    // again. The deferred branch leaves Done as it is.
                    setDoneEnabled(false);
                    findLocation(query);
                    mTimeTyping = timeStamp;
                } else {
                    searchDelayed(query);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable pEditable) {
            /* ignore */
        }
    }
}
