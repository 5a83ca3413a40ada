/*
 * Builds one clickable row per sort criterion into the ViewGroup the client passes in, and tracks
 * a pending criterion and direction apart from the TaskManager's SortAndFilterStatus. The
 * constructor seeds the pending values from that status and highlights the matching row. Clicking
 * a row updates the pending choice, restyles the labels and hands the listener the shared status
 * object. Only saveSelectedCriterion writes the pending choice into that status, saves it and
 * tells the TaskManager the sorting changed.
 */
package com.vw.mirrorlink.office.controller;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;

/**
 * Works internal with a {@link ViewGroup} added by the client.
 * 
 *
 */
public class SortCriterionSelectionController {
    
    /**
     * Label currently drawn as selected. It stays null until a row matching the pending criterion
     * is built or a row is clicked.
     */
    private volatile TextView mSelectedCritLabel;
    
    private TaskManager.SortCriterion mSelectedCriterion;
    private boolean mSelectedAscending;
    
    private final TaskManager mTaskManager;
    
    private final TaskManager.SortAndFilterStatus mSortFilterStatus;
    
    private volatile TaskManager.SortChangesSavedListener mListener;
    
    /**
     * Rows follow the declaration order of the enum, minus the two skipped constants.
     */
    private static final TaskManager.SortCriterion[] CRITERIA = TaskManager.SortCriterion.values();
    
    public SortCriterionSelectionController(TaskManager taskManager, ViewGroup pLayout) {
        mTaskManager = taskManager;
        mSortFilterStatus = mTaskManager.getSortFilterStatus();
        mSelectedCriterion = mSortFilterStatus.sortCriterion;
        mSelectedAscending = mSortFilterStatus.sortAsc;
        
        boolean firstItem = true;

        LayoutInflater inflater = LayoutInflater.from(pLayout.getContext());
        for (final TaskManager.SortCriterion crit : CRITERIA) {
        	if (crit == TaskManager.SortCriterion.MANUALLY || crit == TaskManager.SortCriterion.BY_REMINDER) {
        		continue;
        	}
            boolean selected = crit == mSelectedCriterion;
            // Inflated without a parent and then added, so each row is appended to the end of the
            // layout.
            View critView = inflater.inflate(R.layout.sort_criterion, null);
            critView.setSelected(selected);
            pLayout.addView(critView);
            
            // The separator is hidden only on the first row actually added, so separators appear
            // only between rows; skipped criteria do not count as first.
            if (firstItem) {
                critView.findViewById(R.id.sort_criterion_separator).setVisibility(View.GONE);
            }
            firstItem = false;
            
            final TextView label = (TextView) critView.findViewById(R.id.sort_criterion_label);
            // A labelId below zero leaves the label text from the layout unchanged.
            if (crit.labelId > -1) {
	            label.setText(crit.labelId);
            }
            
            label.setSelected(selected);
            
            critView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View pV) {
                    onCriterionSelected(crit, label);
                }
            });
                
            
            // If the saved criterion is one of the skipped ones, no row is highlighted at first
            // and the selected label stays null.
            if (selected) {
                updateSelectedCriterionView(label);
            }
        }
    } 
    
    private void onCriterionSelected(TaskManager.SortCriterion pCriterion, TextView pLabel) {
        if (mSelectedCriterion == pCriterion) {
            // A second click on the current criterion only flips the direction, for example
            // ascending true becomes false and the arrow turns down.
            mSelectedAscending = !mSelectedAscending ? true : false;
        }
        else {
            // Switching criterion removes the selection, arrow and background from the old label;
            // the current direction carries over to the new criterion.
            if (mSelectedCritLabel != null) {
                mSelectedCritLabel.setSelected(false);
                mSelectedCritLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mSelectedCritLabel.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            mSelectedCriterion = pCriterion;
        }
        
        updateSelectedCriterionView(pLabel);
        if (mListener != null) {
        	mListener.onSortingStatusChangesSaved(mSortFilterStatus);
        }
    }
    
    private void updateSelectedCriterionView(TextView pLabel) {
        mSelectedCritLabel = pLabel;
        mSelectedCritLabel.setSelected(true);
        mSelectedCritLabel.setBackgroundColor(Color.rgb(0, 0, 0));
        
        int arrowIcon = mSelectedAscending ? R.drawable.icon_sort_arrow_up 
                : R.drawable.icon_sort_arrow_down; 
        mSelectedCritLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcon, 0);
    }
    
    public void setOnSortCriterionSelectedListener(TaskManager.SortChangesSavedListener pListener) {
        mListener = pListener;
    }
    
    /**
     * Call this to keep a selection; until then the status and the TaskManager still hold the
     * earlier values.
     */
    public void saveSelectedCriterion() {
        mSortFilterStatus.sortCriterion = mSelectedCriterion;
        mSortFilterStatus.sortAsc = mSelectedAscending;
        mSortFilterStatus.save();
        mTaskManager.notifyOnSortChanged();
    }
}
