/*
 * Extends AddContactsNoteFragment in two steps. First, onCreate obtains a LayoutInflater from the
 * hosting activity before the base onCreate runs. After the base onViewCreated, the alphabet bar,
 * outer click region, main layout, letter header, empty-list text and list view are looked up in
 * the fragment's own layout. The close button's clicks go to onCloseButtonClicked, and then
 * afterViews runs. FragmentBuilder_ creates instances carrying an arguments Bundle.
 */
package com.vw.mirrorlink.office.dialog.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

public final class AddContactsNoteFragment_ extends AddContactsNoteFragment {

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // Needs an attached activity, because getActivity returns null before attachment and this
        // line would then throw.
        mInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected before the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base wiring runs first; the bindings and clicks below come after it.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        mAlphabetLayout = ((ViewGroup) findViewById(R.id.add_contacts_alphabet_layout));
        // Not cast, so any view type under this id is accepted.
        mOutClickableRegion = findViewById(R.id.add_contact_main_layout_out);
        mMainLayout = ((ViewGroup) findViewById(R.id.add_contact_main_layout));
        mTextViewLetterHeader = ((TextView) findViewById(R.id.add_contacts_letter_header));
        mTextViewEmptyContacts = ((TextView) findViewById(R.id.add_contacts_empty));
        mListView = ((ListView) findViewById(R.id.add_contact_list_view));
        {
            // The close button is not stored in a field; only its listener is set.
            View view = findViewById(R.id.add_contact_close_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The clicked view is not passed on.
                        AddContactsNoteFragment_.this.onCloseButtonClicked();
                    }
                });
            }
        }
        // afterViews runs after the inflater, every view field and the close listener are in
        // place.
        afterViews();
    }

    public View findViewById(int id) {
        // Null until onCreateView has run.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public AddContactsNoteFragment build() {
            AddContactsNoteFragment_ fragment_ = new AddContactsNoteFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
