/*
 * Concrete LocationView that inflates location_view into itself and binds its four child views by
 * hand. The build factories construct an instance and call onFinishInflate directly, so views
 * created in code are inflated and bound just like ones from XML. init_ stores the context and
 * takes a LayoutInflater from it for the inherited mInflater field.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class LocationView_ extends LocationView {

	private Context context_;
	
	/**
	 * Keeps the layout from being inflated again when onFinishInflate is called more than once.
	 */
	private boolean mAlreadyInflated_ = false;

	public LocationView_(Context context) {
		super(context);
		init_();
	}
	
	public LocationView_(Context context, android.util.AttributeSet pAttrs, 
			int pDefStyle) {
		super(context, pAttrs, pDefStyle);
		init_();
	}
	
	public LocationView_(Context context, AttributeSet pAttrs) {
		super(context, pAttrs);
		init_();
	}
	
	public static LocationView build(Context context, android.util.AttributeSet pAttrs, 
			int pDefStyle) {
		
		LocationView_ instance = new LocationView_(context, pAttrs, pDefStyle);
		instance.onFinishInflate();
		return instance;
	}
	
	public static LocationView build(Context context, android.util.AttributeSet pAttrs) {
		
		LocationView_ instance = new LocationView_(context, pAttrs);
		instance.onFinishInflate();
		return instance;
	}
	
	public static LocationView build(Context context) {
		
		LocationView_ instance = new LocationView_(context);
		instance.onFinishInflate();
		return instance;
	}
	
	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = (Activity)context_;
		}
		// mInflater is inherited; here it is filled from the context's layout inflater service.
		mInflater = (LayoutInflater) context_.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	private void afterSetContentView_() {
		// The lookups must come before onAfterViews, which sets the font on mNavigateLabel and
		// attaches the click handler to mNavigateToContainer.
		mNavigateToContainer = findViewById(R.id.location_navigate_container);
		mNavigateLabel = (TextView) findViewById(R.id.location_navigate_label);
		mNavigateIcon = findViewById(R.id.location_navigate_icon);
		mSeparator = findViewById(R.id.location_separator);

		onAfterViews();
	}
	
	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.location_view, this);
			afterSetContentView_();
		}
		// The superclass hook runs after inflation, so LocationView.onFinishInflate finds the
		// inflated children when it hides the due-date separators.
		super.onFinishInflate();
	}

}
