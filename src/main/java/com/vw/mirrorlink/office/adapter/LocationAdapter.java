/*
 * Merges location results from several Principal sources into one list. replace stores one
 * source's results in a per-source map, and rebuildAllItems flattens that map into mItems,
 * ordering sources with the given comparator and putting a disabled logo heading before each
 * Google Places group. The adapter's monitor guards this state. The filter takes the same monitor
 * because Filter runs performFiltering off the UI thread and publishResults on it.
 */
package com.vw.mirrorlink.office.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.manager.principal.GooglePlacesPrincipal;
import com.vw.mirrorlink.office.manager.principal.Principal;
import com.vw.mirrorlink.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LocationAdapter extends BaseAdapter
                             implements Filterable {

    private static final LogHelper LOG = new LogHelper(LocationAdapter.class);

    private final Activity mActivity;

    /**
     * The flat list the ListView displays; it is rebuilt from mItemsByPrincipal on each replace
     * and overwritten by filter results.
     */
    private final List<Principal.DealerEntity>      mItems;
    private final Map<Principal, List<Principal.DealerEntity>> mItemsByPrincipal;
    private final Comparator<Principal>              mOrder;
    /**
     * True when the last rebuild inserted at least one heading; it makes areAllItemsEnabled return
     * false, so the ListView checks isEnabled for each row.
     */
    private volatile boolean mContainsHeading;

    public LocationAdapter(final Comparator<Principal> pOrder, final Activity pActivity, final int textViewResourceId) {
        super();
        mActivity = pActivity;
        mOrder    = pOrder;

        mItems            = new ArrayList<>();
        mItemsByPrincipal = new HashMap<>();
        mContainsHeading = false;
    }

    /**
     * The position itself is the id, which is why hasStableIds is false: a rebuild can move an
     * entry to another position.
     */
    @Override
    public synchronized long getItemId(final int pPosition) {
        return pPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public synchronized boolean areAllItemsEnabled() {
        return !mContainsHeading;
    }

    /**
     * Heading rows are disabled so they cannot be clicked or selected.
     */
    @Override
	public synchronized boolean isEnabled(int pPosition) {
		return !(getItem(pPosition) instanceof ListHeadingDealerEntity);
	}

	@Override
    public synchronized int getCount() {
        return mItems.size();
    }

    @Override
    public synchronized Principal.DealerEntity getItem(final int pPosition) {
        return mItems.get(pPosition);
    }

    @Override
    public synchronized View getView(final int pPosition, final View pConvertView, final ViewGroup pParent) {
        View         result  = pConvertView;
        if (result==null) {
            result = mActivity.getLayoutInflater().inflate(R.layout.adapter_location, pParent, false);
        }

        final Principal.DealerEntity detail = mItems.get(pPosition);
        final TextView txtName  = (TextView) result.findViewById(R.id.text_location_name);
        txtName.setText(detail.getLabel());

        final ImageView ivIndicator = (ImageView) result.findViewById(R.id.image_location_name);
        // Headings use their logo drawable, other entries get an icon by type, and any type not
        // listed leaves idBack at 0.
        int idBack = 0;
        if(detail instanceof ListHeadingDealerEntity) {
        	idBack = ((ListHeadingDealerEntity) detail).getLogoId();
        } else {
	        switch (detail.getTypeParam()) {
	            case GOOGLE:
	                idBack = R.drawable.btn_offboard_search_poi_normal;
	                break;
	            case GOOGLE_STREET:
	                idBack = R.drawable.btn_offboard_detail_add_location_normal;
	                break;
	            case CONTACT:
	            case CALENDAR:
	                idBack = R.drawable.btn_offboard_detail_add_contact_normal;
	                break;
	            default:
	                break;
	        }//switch(EntryType)
        }//else ListHeadingDealerEntity 
        ivIndicator.setImageResource(idBack);

        return result;
    }

    public synchronized void clear() {
    	mItems.clear();
    	mItemsByPrincipal.clear();
        notifyDataSetChanged();
    }

    /**
     * Replacing one source keeps the other sources' results; e.g. with sources A and B loaded,
     * replace(B, list) swaps only B's entries and the rebuilt list keeps A's. pResultLocations
     * must not be null, since its size is logged first.
     */
    public synchronized void replace(final Principal pPrincipal, final List<Principal.DealerEntity> pResultLocations) {
        LOG.v("received ", pResultLocations.size(), " locations from ", pPrincipal.getClass().getSimpleName());
        prepareItemsForPrincipal(pPrincipal, pResultLocations);
        rebuildAllItems();
    }

    @Override
    public Filter getFilter() {
        final Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(final CharSequence pPattern) {
               final FilterResults result = new FilterResults();

               // a copy, since publishResults clears mItems before refilling it
               synchronized (LocationAdapter.this) {
               // Both branches return a copy of all current items; only an empty pattern also
               // posts notifyDataSetChanged to the UI thread.
               if (pPattern==null || pPattern.length()==0) {
                   result.values = new ArrayList<Principal.DealerEntity>(mItems);
                   result.count  = mItems.size();
                   mActivity.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           notifyDataSetChanged();
                       }
                   });
               } else {
                   result.values = new ArrayList<Principal.DealerEntity>(mItems);
                   result.count  = mItems.size();
               }
               }

               return result;
            }

            @Override
            protected void publishResults(final CharSequence pContraint, final FilterResults pResults) {
            	// Replaces mItems with the copied list under the same lock that replace and clear
            	// use.
            	synchronized (LocationAdapter.this) {
                    mItems.clear();
                    mItems.addAll((List<Principal.DealerEntity>) pResults.values);
                    notifyDataSetChanged();
                }
            }
        };

        return filter;
    }

    /**
     * Reuses the source's existing list when there is one and clears it before adding the new
     * results, so entries from earlier calls do not pile up. The heading flag is reset here and
     * set again by the rebuild that follows.
     */
    private synchronized void prepareItemsForPrincipal(final Principal pPrincipal, final List<Principal.DealerEntity> pResultLocations) {
        mContainsHeading  = false;

        List<Principal.DealerEntity> principalsItems = mItemsByPrincipal.get(pPrincipal);
        if (principalsItems==null) {
            principalsItems = new LinkedList<Principal.DealerEntity>();
            mItemsByPrincipal.put(pPrincipal, principalsItems);
        } else {
            principalsItems.clear();
        }

        principalsItems.addAll(pResultLocations);
    }

    private synchronized void rebuildAllItems() {
        LOG.invocation();
        mItems.clear();

        // Sources are sorted into a fresh list on each rebuild because HashMap key order is
        // unspecified; each GooglePlacesPrincipal gets its own heading before its entries.
        final List<Principal> principals = new ArrayList<>(mItemsByPrincipal.keySet());
        Collections.sort(principals, mOrder);

        for(final Principal principal : principals) {
            if (principal instanceof GooglePlacesPrincipal) {
            	Principal.DealerEntity dEntity = new ListHeadingDealerEntity(R.drawable.powered_by_google);
                mItems.add(dEntity);
                mContainsHeading = true;
            }
            mItems.addAll(mItemsByPrincipal.get(principal));
        }

        notifyDataSetChanged();
    }

    /**
     * An entry with an empty label that carries only a drawable id; getView shows it as a logo,
     * and isEnabled treats it as a disabled heading.
     */
    public static class ListHeadingDealerEntity extends Principal.DealerEntity {
    	private final int mLogoId;
    	public ListHeadingDealerEntity(final int pLogoId) {
			super("");
			mLogoId = pLogoId;
		}
    	public int getLogoId() {
			return mLogoId;
		}
    }
}
