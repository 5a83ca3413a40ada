package com.vw.mirrorlink.office.controller;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.event.OnMultiClickListener;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.office.model.Location;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.office.model.TaskStore;
import com.vw.mirrorlink.office.view.AudioNoteView;
import com.vw.mirrorlink.office.view.AudioNoteView_;
import com.vw.mirrorlink.office.view.ContactView;
import com.vw.mirrorlink.office.view.LocationView;
import com.vw.mirrorlink.office.view.NoteView;
import com.vw.mirrorlink.office.view.TaskAttachmentView;
import com.vw.mirrorlink.view.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory class that creates a new {@link StatefulBuilder}, which builds the detail views of a task.
 *
 */
public class TaskDetailViewBuilder {

	private final Activity mActivity;

	private final LayoutInflater mInflater;

	private final OnTaskBuilderListener mTaskDetailListener;

	public TaskDetailViewBuilder(Activity pActivity, OnTaskBuilderListener pListener) {
		mTaskDetailListener = pListener;

		mActivity = pActivity;
		mInflater = LayoutInflater.from(mActivity);
	}

	/**
	 * Creates a new {@link StatefulBuilder} for the provided {@link Task} and places its child views to the provided 
	 * content holder.
	 * 
	 * @param pTask the task to be displayed
	 * @param pContentHolder the content holder
	 * @return the builder
	 */
	public StatefulBuilder build(Task pTask, ViewGroup pContentHolder) {
		StatefulBuilder builder = new StatefulBuilder();
		builder.prepare(pTask, pContentHolder);
		return builder;
	}

	/**
	 * Holds the views built for one task: at most one lead element view, the other attachment
	 * views, and the attach buttons for missing attachments.
	 */
	public class StatefulBuilder {

		private final List<TaskAttachmentView<?>> mAttachmentViews = new ArrayList<TaskAttachmentView<?>>(3);

		private final List<View> mAttachButtons = new ArrayList<View>(3);

		private TaskAttachmentView<?> mLeadElementView;

		private void prepare(Task pTask, ViewGroup pContentHolder) {

			// Disable the motion events dispatching among the holders child views. Otherwise, the
			// touch target child view would receive the very first event of the gesture and its sibling child views of
			// the same hierarchy the rest of the very same gesture.
			pContentHolder.setMotionEventSplittingEnabled(false);

			// synchronously initialize note views
			prepareContact(pTask);
			prepareNote(pTask);
			prepareAudioNote(pTask);
			prepareLocation(pTask);

			// add the lead element view
			if (mLeadElementView != null) {
				// The lead element view, if any, comes first in the holder. No attachment kind
				// matching the task's type leaves it null.
				pContentHolder.addView(mLeadElementView);
			}

			// add all attachment views (lead element view excluded) separated by line separators
			if (mAttachmentViews != null) {
				// Attachment views and then buttons follow in the order the prepare calls ran
				// (contact, note, audio note, location). Each is preceded by a separator.
				for (View view : mAttachmentViews) {
					mInflater.inflate(R.layout.separator, pContentHolder);
					pContentHolder.addView(view);
				}
			}

			// add buttons separated by separators
			if (mAttachButtons != null) {
				for (View view : mAttachButtons) {
					mInflater.inflate(R.layout.separator, pContentHolder);
					pContentHolder.addView(view);
				}
			}

			// A closing separator follows the last row. It is added even when no other view was
			// added.
			mInflater.inflate(R.layout.separator, pContentHolder);
		}

		public TaskAttachmentView<?> getLeadElementView() {
			return mLeadElementView;
		}

		/**
		 * @return all views but the lead element view that is the first view immediately inserted below the task header
		 */
		public List<TaskAttachmentView<?>> getAttachmentViews() {
			// Returns the internal list itself, so changes made by the caller affect this builder.
			return mAttachmentViews;
		}

		private boolean isPortrait() {
			return mTaskDetailListener.isPortrait();
		}

		/**
		 * A view whose filter type id equals the task's type becomes the lead element; every other
		 * view goes to the attachment list. A later match would replace an earlier lead, which
		 * would then not be added at all.
		 */
		private void add(Task pTask, TaskStore.FilterType pType, TaskAttachmentView<?> pView) {
			if (pTask.getType() == pType.getId()) {
				mLeadElementView = pView;
			}
			else {
				mAttachmentViews.add(pView);
			}
		}

		private void prepareContact(Task pTask) {
			if (pTask.getContact() == null) {
				addAttachButton(FragmentBuilder.TaskAttachmentType.CONTACT, R.drawable.btn_detail_add_contact, 
						R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachContact);
			}
			else {
				ContactView contactView = ContactView.build(mActivity.getFragmentManager(), pTask.getContact(), mActivity);
				// The due-date separator is shown only when the task has a due date.
				contactView.setDueDateSeparatorVisibility(pTask.getDue() != null);
				contactView.setOnPhoneNumberClickListener(new ContactView.OnPhoneNumberClickListener() {

					@Override
					public void onPhoneNumberClicked(ContactDto.TypedPhoneNumber pPhoneNumber) {
						mTaskDetailListener.onActionButtonClicked(FragmentBuilder.TaskAttachmentType.CONTACT, pPhoneNumber.number);
					}
				});
				add(pTask, TaskStore.FilterType.CONTACT, contactView);
			}
		}

		private void prepareAudioNote(Task pTask) {
			if (pTask.getAudioNote() == null) {
				addAttachButton(FragmentBuilder.TaskAttachmentType.AUDIO_NOTE, R.drawable.btn_detail_add_audionote, 
						R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachAudioNote);
			}
			else {
				AudioNoteView.Type type = pTask.getAudioNote().getTranscribedContent() == null ? 
						AudioNoteView.Type.AUDIO : AudioNoteView.Type.AUDIO;

				AudioNoteView view = AudioNoteView_.build(mActivity.getFragmentManager(), pTask.getAudioNote(), 
						mActivity, type);

				add(pTask, TaskStore.FilterType.AUDIO_NOTE, view);
			}
		}

		private void prepareNote(Task pTask) {
			if (pTask.getNote() == null) {
				// Note and location attach buttons are offered only in portrait. Contact and
				// audio-note buttons are offered in both orientations.
				if (isPortrait()) {
					addAttachButton(FragmentBuilder.TaskAttachmentType.NOTE, R.drawable.btn_detail_add_textnote, 
							R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachNote);
				}
			}
			else {
				NoteView view = NoteView.build(mActivity.getFragmentManager(), pTask.getNote(), mActivity);
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View pV) {
						// Only clicks reported with the note_content id reach the listener; other
						// ids are ignored.
						switch (pV.getId()) {
						case R.id.note_content:
							mTaskDetailListener.onActionButtonClicked(FragmentBuilder.TaskAttachmentType.NOTE, null);
							break;
						}
					}
				});
				add(pTask, TaskStore.FilterType.NOTE, view);
			}
		}

		private void prepareLocation(Task pTask) {
			if (pTask.getLocation() == null) {
				if (isPortrait()) {
					addAttachButton(FragmentBuilder.TaskAttachmentType.LOCATION, R.drawable.btn_detail_add_location, 
							R.string.DETAILVIEW_Default_LI_TaskNote_Action_AttachLocation);
				}
			}
			else {
				LocationView view = LocationView.build(mActivity.getFragmentManager(), pTask.getLocation(), 
						mActivity);

				view.setOnNavigateClickListener(new LocationView.OnNavigateClickListener() {

					@Override
					public void onNavigateClicked(Location pLocation, LocationView pView) {
						mTaskDetailListener.onActionButtonClicked(FragmentBuilder.TaskAttachmentType.LOCATION, pLocation);
					}
				});

				add(pTask, TaskStore.FilterType.LOCATION, view);
			}
		}
		
		private void addAttachButton(final FragmentBuilder.TaskAttachmentType pType, int pIconId, int pLabelId) {
			// In edit mode no attach buttons are created at all.
			if (!mTaskDetailListener.isEditMode()) {
				View view = mInflater.inflate(R.layout.add_attachment, null);
				view.setOnClickListener(new OnMultiClickListener() {

					@Override
					public void onSingleClick(View pV) {
						mTaskDetailListener.onAttachButtonClicked(pType);
					}
				});

				TextView label = (TextView) view.findViewById(R.id.add_attachment_label);
				label.setText(pLabelId);
				ViewUtil.setThesisLightFont(label);

				ImageView imageIcon = (ImageView) view.findViewById(R.id.add_attachment_icon);
				imageIcon.setImageResource(pIconId);
				
				// Only under MainActivity can disableAudioIcon turn the button off. Under any
				// other activity it stays enabled.
				if (mActivity instanceof MainActivity) {
					MainActivity mainActivity = (MainActivity) mActivity;
					boolean disabled = mainActivity.getFragmentController().disableAudioIcon(
							imageIcon, mainActivity,
							R.drawable.btn_detail_add_audionote, 
							pIconId);
					if(disabled){
						view.setEnabled(false);
					}
				}
				mAttachButtons.add(view);
			}
		}
	}

	public interface OnAttachButtonClickListener {

		/**
		 * Called when the attach button is clicked.
		 * 
		 * @param pType the type of the note to be attached
		 */
		void onAttachButtonClicked(TaskStore.FilterType pType);
	}

	public interface OnTaskBuilderListener {

		boolean isEditMode();

		boolean isPortrait();
		
		void onActionButtonClicked(FragmentBuilder.TaskAttachmentType pType, Object pData);

		void onAttachButtonClicked(FragmentBuilder.TaskAttachmentType pType);
	}
}
