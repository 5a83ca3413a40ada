/*
 * Shows a contact attached to a task: a name, organization, optional photo and one row per phone
 * number inside a numbers layout. The static build picks one of three sources: a JSON string
 * stored on the attachment, the task label for a contact found deleted, or an asynchronously
 * loaded ContactDto whose arrival fills the view through setContact. Every phone row goes through
 * addPhoneNumber, which appends to mNumbersLayout and makes rows with a non-empty number
 * clickable, forwarding to the listener set by setOnPhoneNumberClickListener.
 */
package com.vw.mirrorlink.office.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.model.Contact;
import com.vw.mirrorlink.office.model.ContactDto;
import com.vw.mirrorlink.office.model.TaskUtil;
import com.vw.mirrorlink.office.util.JsonGenerator;
import com.vw.mirrorlink.office.util.Observer;
import com.vw.mirrorlink.view.ViewUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EViewGroup(R.layout.contact_view)
public class ContactView extends TaskAttachmentView<Contact> {

    @ViewById(R.id.contact_scroller)
    protected View mScroller;

    @ViewById(R.id.contact_name)
    protected TextView mName;

    @ViewById(R.id.contact_organization)
    protected TextView mOrganization;

    @ViewById(R.id.contact_photo)
    protected ImageView mPhoto;

    @ViewById(R.id.contact_numbers_layout)
    protected ViewGroup mNumbersLayout;

    @ViewById(R.id.due_date_separator)
    protected View mDueDateSeparator;

    /**
     * Label views of rows built from real phone numbers in loadPhoneNumbers; placeholder rows and
     * rows from setCallContact or setRemovedUser are not added. Emptied at the start of each full
     * load.
     */
    private final Set<TextView> mPhoneLabelViews = new HashSet<>();
    /**
     * Volatile and read only at click time, so a listener set after the rows exist is still used;
     * while it is null, clicks do nothing.
     */
    private volatile OnPhoneNumberClickListener mPhoneNumberClickListener;

    public static ContactView build(final FragmentManager fragmentManager, final Contact contact,
            Activity activity) {
        // Created through the generated subclass so the layout is inflated and the annotated views
        // are bound before any setter below touches them.
        final ContactView view = ContactView_.build(activity);
        // Non-null contents take priority: they are parsed as JSON rather than looked up in the
        // contacts provider.
        if (contact.getContents() != null) {
            view.setCallContact(contact.getContents());
        } else if (ContactDto.isContactDeleted(contact, activity)) {
            view.setRemovedUser(contact.getTask().getLabel());
        } else {
            // The view is returned at once and stays empty until the observer delivers the loaded
            // ContactDto.
            ContactDto.load(contact, activity, new Observer<ContactDto>() {
                @Override
                public void onUpdate(ContactDto contactDto) {
                    view.setContact(fragmentManager, contact, contactDto, activity);
                }
            });
        }

        return view;
    }

    public ContactView(Context context) {
        super(context);
    }

    public ContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactView(Context context, AttributeSet attrs, int pDefStyle) {
        super(context, attrs, pDefStyle);
    }

    public void setOnPhoneNumberClickListener(OnPhoneNumberClickListener pListener) {
        mPhoneNumberClickListener = pListener;
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);

        Resources res = getResources();

        int photoWidth = Math.round(res.getDimension(R.dimen.detail_contact_view_photo_size)
                + res.getDimension(R.dimen.task_detail_padding_l));

        for (TextView phoneLabelView : mPhoneLabelViews) {
            ViewGroup.LayoutParams params = phoneLabelView.getLayoutParams();
            phoneLabelView.setLayoutParams(params);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the generated subclass has inflated the layout, so the due date view exists
        // by this point.
        getDueDateView().hideSeparators();
    }

    @AfterViews
    protected void onAfterViews() {
        ViewUtil.setThesisLightFont(mName, mOrganization);
    }

    @Override
    protected void setRightEditMargin(int pPixels) {
        // Applies the edit margin as the right padding of the scroller.
        ViewUtil.setPadding(mScroller, -1, -1, pPixels, -1);
    }

    private void setContact(FragmentManager fragmentManager, Contact contact, ContactDto contactDto,
            Context context) {
        // Stored first because getTaskAttachment further down reads it back to decide the
        // separator.
        setTaskAttachment(fragmentManager, contact);
        mName.setText(contactDto.getDisplayName());
        mOrganization.setText(contactDto.getOrganization());
        if (contactDto.getPhotoUri() != null) {
            ContentResolver resolver = getContext().getContentResolver();
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                    contactDto.getPhotoUri());

            if (input != null) {
                try {
                    // BitmapFactory.decodeStream returns null for data it cannot decode, which
                    // leaves the photo view without an image.
                    mPhoto.setImageBitmap(BitmapFactory.decodeStream(input));
                } finally {
                    // The stream is closed even if decoding throws; an error while closing is
                    // ignored.
                    try {
                        input.close();
                    } catch (IOException e) {
                        // nothing more to do with the stream
                    }
                }
            }
        }
        final Contact contactAttachment = getTaskAttachment();

        // True only when the attachment is the task's lead element and the task has a due date;
        // for example a lead element whose task has no due date gives false.
        boolean showDueDateSeparator = TaskUtil.isLeadElement(contactAttachment)
                && contactAttachment.getTask().getDue() != null ? true : false;

        loadPhoneNumbers(context, contactDto, showDueDateSeparator);
    }

    private void setCallContact(String contents) {
        // Expects a JSON object carrying "name" and "number" fields.
        JsonGenerator jsonGenerator = new JsonGenerator(contents);
        String name = jsonGenerator.get("name");
        final String number = jsonGenerator.get("number");
        mName.setText(name);
        // Builds three rows in fixed order work, mobile, home; only the mobile row carries the
        // number, so only it can become clickable, and only when that number is non-empty.
        ContactDto.TypedPhoneNumber typedPhoneNumber = new ContactDto.TypedPhoneNumber(ContactDto.PhoneType.WORK, "");
        addPhoneNumber(typedPhoneNumber);
        typedPhoneNumber = new ContactDto.TypedPhoneNumber(ContactDto.PhoneType.MOBILE, number);
        addPhoneNumber(typedPhoneNumber);
        typedPhoneNumber = new ContactDto.TypedPhoneNumber(ContactDto.PhoneType.HOME, "");
        addPhoneNumber(typedPhoneNumber);
    }

    @Deprecated
    private void setRemovedUser(String name) {
        // Shows the task label as the name plus three empty rows, none of which is clickable.
        mName.setText(name);
        final ContactDto.PhoneType[] phoneTypes =
                {ContactDto.PhoneType.WORK, ContactDto.PhoneType.MOBILE, ContactDto.PhoneType.HOME};
        for (ContactDto.PhoneType phoneType : phoneTypes) {
            ContactDto.TypedPhoneNumber phn = new ContactDto.TypedPhoneNumber(phoneType, "");
            addPhoneNumber(phn);
        }
    }

    private void loadPhoneNumbers(Context context, ContactDto contactDto,
            boolean hasDueDateAbove) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Emptied before the rows are built so it holds only the labels of this load.
        mPhoneLabelViews.clear();
        // Work, mobile and home each get at least one row, in that order; other types follow only
        // when they have numbers.
        addPhonesOfType(inflater, contactDto, hasDueDateAbove, ContactDto.PhoneType.WORK);
        addPhonesOfType(inflater, contactDto, hasDueDateAbove, ContactDto.PhoneType.MOBILE);
        addPhonesOfType(inflater, contactDto, hasDueDateAbove, ContactDto.PhoneType.HOME);
        addOtherPhones(inflater, contactDto, hasDueDateAbove);
    }

    private void addOtherPhones(LayoutInflater inflater, ContactDto contactDto, boolean hasDueDateAbove) {
        for (ContactDto.PhoneType otherType : contactDto.getOtherTypes()) {
            List<ContactDto.TypedPhoneNumber> otherList = contactDto.getPhonesOfType(otherType);
            loadPhoneNumbers(inflater, otherList, hasDueDateAbove);
        }
    }

    private void addPhonesOfType(final LayoutInflater inflater, final ContactDto contactDto,
            boolean hasDueDateAbove, final ContactDto.PhoneType type) {
        final List<ContactDto.TypedPhoneNumber> homePhones = contactDto.getPhonesOfType(type);
        if (!homePhones.isEmpty()) {
            loadPhoneNumbers(inflater, homePhones, hasDueDateAbove);
        } else {
            // still show a view even if there is no data
            type.originalType = ContactDto.PhoneType.getPhoneType(type);
            type.label = ContactDto.PhoneType.createLabel(getResources(), type, null);
            // fill in the blank phone number view so we can create a row
            ContactDto.TypedPhoneNumber phn = new ContactDto.TypedPhoneNumber(type, null);
            addPhoneNumber(phn);
        }
    }

    private void loadPhoneNumbers(LayoutInflater inflater, List<ContactDto.TypedPhoneNumber> phoneNumbers,
            boolean hasDueDateAbove) {
        // A null or empty list adds nothing.
        if ((phoneNumbers != null) && !phoneNumbers.isEmpty()) {
            for (ContactDto.TypedPhoneNumber phone : phoneNumbers) {
                // inflate only if phones exist
                final PhoneNumberView phoneView = addPhoneNumber(phone);
                mPhoneLabelViews.add(phoneView.getLabelView());
            }
        }
    }

    private PhoneNumberView addPhoneNumber(final ContactDto.TypedPhoneNumber pPhone) {
        final PhoneNumberView phoneNumberView = PhoneNumberView_.build(getContext());
        // The flag is false only for the first row added to the numbers layout and true for every
        // row after it.
        phoneNumberView.setPhoneNumber(pPhone, mNumbersLayout.getChildCount() > 0);
        // Rows with a null or empty number keep no pressed background and ignore clicks.
        if (!TextUtils.isEmpty(pPhone.number)) {
            phoneNumberView.setBackgroundResource(R.drawable.bg_dialog_list_item_sort_and_filter_pressed);
            phoneNumberView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View pV) {
                    if (mPhoneNumberClickListener != null) {
                        mPhoneNumberClickListener.onPhoneNumberClicked(pPhone);
                    }
                }
            });
        }

        mNumbersLayout.addView(phoneNumberView);

        return phoneNumberView;
    }

    public void setDueDateSeparatorVisibility(boolean visible) {
        // GONE also removes the separator's space from the layout, unlike INVISIBLE.
        mDueDateSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives the TypedPhoneNumber of the clicked row, exactly as it was passed to
     * addPhoneNumber.
     */
    public interface OnPhoneNumberClickListener {
        void onPhoneNumberClicked(ContactDto.TypedPhoneNumber pPhoneNumber);
    }
}
