package com.vw.mirrorlink.office.dialog.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.ViewUtil;

/**
 * The base class that produces titled dialogs.
 * <p>
 * This dialog class produces simple dialogs with a title. To simplify the
 * creation of such usual dialogs this dialog fragment implementation produces a
 * dialog title and yields access to a dialog content frame. The observation
 * contract is based on {@link OfficeDialogFragment}.
 */
public abstract class TitledDialogFragment extends OfficeDialogFragment<String> {

    @Override
    public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, final Bundle pSavedInstanceState) {
        // The inflated view must contain the okay button, frame, titled_dialog and content frame
        // IDs; none of them is null-checked.
        final View view = super.onCreateView(pInflater, pContainer, pSavedInstanceState);

        final View okayButton = view.findViewById(R.id.titled_dialog_okay_button);
        okayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View pV) {
                onOkayButtonClicked();
            }
        });

        final View frame = view.findViewById(R.id.titled_dialog_frame);
        // A tap on the surrounding frame cancels the dialog, which runs cancel handling before the
        // dismiss.
        frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View pV) {
                getDialog().cancel();
            }

        });
        // Making the dialog body clickable consumes taps inside it, so they never reach the
        // frame's cancel listener.
        view.findViewById(R.id.titled_dialog).setClickable(true);

        final ViewGroup contentFrame = (ViewGroup) view.findViewById(R.id.titled_dialog_content_frame);
        // Inflating with contentFrame as the root attaches the subclass content directly inside
        // the frame.
        pInflater.inflate(getDialogContentLayoutId(), contentFrame);

        return view;
    }

    @Override
    public void onViewCreated(final View pView, final Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);

        final TextView title = (TextView) pView.findViewById(R.id.titled_dialog_title);
        title.setText(getTitle());
        ViewUtil.setThesisLightFont(title);
    }

    /**
     * This method is called if the user clicked the dialog's okay button.
     * <p>
     * Subclasses can use this method to perform their work. The default
     * implementation simply closes the dialog.
     */
    protected void onOkayButtonClicked() {
        // Dismisses through the DialogFragment itself rather than through close().
        dismiss();
    }


    /**
     * Final, so subclasses change the layout through getTitleDialogLayoutId. That layout must
     * provide the IDs used in onCreateView.
     */
    @Override
    public final int getDialogLayoutId() {
        return getTitleDialogLayoutId();
    }

    /**
     * @return the ID of this dialogs layout.
     */
    protected int getTitleDialogLayoutId() {
        return R.layout.titled_dialog_fragment;
    }

    /**
     * Returns the ID of the dialog content layout.
     * 
     * @return The ID of the dialog content layout.
     */
    protected abstract int getDialogContentLayoutId();

    /**
     * Returns the title of the dialog.
     * <p>
     * The returned string is used as a title.
     * 
     * @return The title of the dialog.
     */
    protected abstract String getTitle();
}
