/*
 * Extends EditArchivedTasksListFragment across two lifecycle steps. In onCreate, OfficeApplication
 * is injected into mApp and onAfterInject runs, both before the base onCreate. After the base
 * onViewCreated, the archive list, the header buttons, the bottom bar and its three buttons are
 * looked up in the fragment's own layout. Clicks go to the select-all, unarchive, delete, cancel
 * and done handlers, and afterViews runs last. FragmentBuilder_ creates instances carrying an
 * arguments Bundle.
 */
package com.vw.mirrorlink.office.dialog.basefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vw.mirrorlink.office.OfficeApplication;
import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.view.BrandedButton;

public final class EditArchivedTasksListFragment_ extends EditArchivedTasksListFragment {

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // getActivity is non-null here because onCreate follows attachment; running this before
        // the fragment is attached would throw NullPointerException.
        mApp = ((OfficeApplication) getActivity().getApplication());
        // onAfterInject runs before the base onCreate and before any view exists, so it can use
        // mApp but not any view field.
        onAfterInject();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        mList = ((ListView) findViewById(R.id.archive_task_list));
        // The header Cancel and Done views are cast to TextView, and a subclass such as a Button
        // also passes that cast.
        mBtnCancel = ((TextView) findViewById(R.id.dialog_buttons_header_cancel));
        mBtnDone = ((TextView) findViewById(R.id.dialog_buttons_header_done));
        mLayoutArchiveTabBottom = ((LinearLayout) findViewById(R.id.archive_task_list_bottom_buttons));
        // The left, middle and right bottom buttons become select-all, unarchive and delete, and
        // the handlers below follow the same mapping.
        mBtnSelectAll = ((BrandedButton) findViewById(R.id.archive_task_list_button_left));
        mBtnUnarchive = ((BrandedButton) findViewById(R.id.archive_task_list_button_middle));
        mBtnDelete = ((BrandedButton) findViewById(R.id.archive_task_list_button_right));
        // One local is reassigned for each of the five lookups, and each listener is attached
        // before the next reassignment.
        View view = findViewById(R.id.archive_task_list_button_left);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSelectAllButtonClicked(view);
                }
            });
        }
        view = findViewById(R.id.archive_task_list_button_middle);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onUnarchiveButtonClicked(view);
                }
            });
        }
        view = findViewById(R.id.archive_task_list_button_right);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDeleteButtonClicked(view);
                }
            });
        }
        view = findViewById(R.id.dialog_buttons_header_cancel);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The Cancel and Done handlers receive no view argument, unlike the three
                    // bottom buttons.
                    onCancelClicked();
                }
            });
        }
        view = findViewById(R.id.dialog_buttons_header_done);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onDoneClicked();
                }
            });
        }
        // Runs after all five listeners are attached.
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run or when the id is absent from the layout.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        public EditArchivedTasksListFragment build() {
            EditArchivedTasksListFragment_ fragment_ = new EditArchivedTasksListFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }
}
