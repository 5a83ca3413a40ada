/*
 * Concrete NoteView that inflates note_view into itself and binds the content text and play button
 * by hand. The build factories construct an instance and call onFinishInflate directly, so views
 * created in code are filled in. init_ stores the context and takes a LayoutInflater from it for
 * the inherited mInflater field.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.view.button.TextToSpeechPlayerButton;

public final class NoteView_ extends NoteView {
	private Context context_;
	
	// ensures the layout is inflated only once
	private boolean mAlreadyInflated_ = false;

	public NoteView_(Context context) {
		super(context);
		init_();
	}
	
	public NoteView_(Context context, android.util.AttributeSet pAttrs, 
			int pDefStyle) {
		super(context, pAttrs, pDefStyle);
		init_();
	}
	
	public NoteView_(Context context, AttributeSet pAttrs) {
		super(context, pAttrs);
		init_();
	}
	
	public static NoteView build(Context context, android.util.AttributeSet pAttrs, 
			int pDefStyle) {
		
		NoteView_ instance = new NoteView_(context, pAttrs, pDefStyle);
		// A view created in code never gets onFinishInflate from an inflater, so build calls it to
		// inflate and bind.
		instance.onFinishInflate();
		return instance;
	}
	
	public static NoteView build(Context context, android.util.AttributeSet pAttrs) {
		
		NoteView_ instance = new NoteView_(context, pAttrs);
		instance.onFinishInflate();
		return instance;
	}
	
	public static NoteView build(Context context) {
		
		NoteView_ instance = new NoteView_(context);
		instance.onFinishInflate();
		return instance;
	}
	
	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = (Activity)context_;
		}
		// mInflater is inherited; it is filled from the context's layout inflater service.
		mInflater = (LayoutInflater) context_.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	private void afterSetContentView_() {
		// Both lookups must come before onAfterViews, which sets the font on mContent and widens
		// the touch area of mPlay.
		mContent = (TextView) findViewById(R.id.note_content);
		mPlay = (TextToSpeechPlayerButton) findViewById(R.id.note_playback_button);
		onAfterViews();
	}
	
	@Override
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.note_view, this);
			afterSetContentView_();
		}
		// The superclass hook runs after inflation, so NoteView.onFinishInflate can reach the
		// due-date view to hide its bottom separator.
		super.onFinishInflate();
	}

}
