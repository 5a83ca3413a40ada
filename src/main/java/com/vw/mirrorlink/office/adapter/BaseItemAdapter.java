/*
 * Generic list adapter holding a flat list of header and content components, with headers also
 * kept in their own list and indexed by header position. Subclasses supply three hooks: reading a
 * view's recorded type, inflating a view for a type and binding a component into a view. getView
 * calls them so that a recycled view is reused only when its recorded type matches the component's
 * type. Items are appended through addItem, which notifies observers only when told the item is
 * the last one.
 */
package com.vw.mirrorlink.office.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.vw.mirrorlink.office.model.ContactListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<T extends BaseItemAdapter.BaseListItemComponent>
        extends BaseAdapter {

    protected final ListView mListView;
    protected ContactListItem mFirstVisibleItem;
    List<T> items = new ArrayList<T>();
    List<T> headers = new ArrayList<T>();
    /**
     * Keyed by each header's getHeaderPosition and filled by addItem alongside the headers list.
     */
    SparseArray<T> headerIndexToHeader = new SparseArray<T>();
    public BaseItemAdapter(ListView lv) {
        mListView = lv;
    }

    public interface BaseListItemComponent {
        public ItemType getType();

        public String getText();

        public int getHeaderPosition();

        public int getItemPosition();

        public boolean isHeader();

        public String getHeaderText();

    }

    public enum ItemType {
        UNKOWN, HEADER, CONTENT
    }

    public void clear() {
        items.clear();
        headers.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T item = null;
        if (position >= 0 && position < getCount()) {
            item = items.get(position);
        }

        return item;
    }

    public T getComponent(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the component's hashCode, so equal components share an id; out-of-range
        // positions give -1.
        long id = -1;
        if (position >= 0 && position < getCount()) {
            T component = getItem(position);
            id = component.hashCode();
        }
        return id;
    }

    /**
     * Out-of-range positions have no component and report UNKOWN.
     */
    public ItemType getType(int pPosition) {
        ItemType t = ItemType.UNKOWN;
        T component = getComponent(pPosition);
        if (component != null) {
            t = component.getType();
        }
        return t;
    }
    
    /**
     * Matches header texts case-insensitively; a null header or a null entry never matches, so
     * null input returns false.
     */
    public boolean containsHeader(String header) {
    	boolean containsHeader = false;
    	for (T baseListItemComponent: headers) {
    		if(header != null && baseListItemComponent != null )
    			if(header.equalsIgnoreCase(baseListItemComponent.getHeaderText())) {
    				containsHeader = true;
    				break;
    			}
    	}
    	return containsHeader;
    }

    /**
     * The enum ordinal is the view type, and it stays within 0..2 because getViewTypeCount reports
     * all three ItemType values.
     */
    @Override
    public int getItemViewType(int pPosition) {
        ItemType type = getType(pPosition);
        return type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        View v = pConvertView;
        T component = getComponent(pPosition);
        // Positions past the end yield a null view.
        if (component == null) {
            v = null;
        } else {
            ListView listView = (ListView) pParent;
            ItemType reusableViewType = null;
            // A recycled view is dropped when its recorded type differs from the component's or is
            // UNKOWN, so a header layout is never rebound as a content row or the reverse.
            if (v != null) {
                reusableViewType = getTypeFromView(v);
                if (!reusableViewType.equals(component.getType())
                        || reusableViewType == ItemType.UNKOWN) {
                    v = null;
                }
            }
            if (v == null) {
                v = inflateViewOfType(component.getType());
            }
            setViewWithContent(v, component, component.getType(),
                    listView);

        }

        return v;

    }

    protected abstract ItemType getTypeFromView(View v);

    protected abstract View inflateViewOfType(ItemType pType);

    protected abstract void setViewWithContent(View pView, T pComponent,
            ItemType pType, ListView pListView);

    /**
     * Headers go into both the headers list and the position index, and every item, header or not,
     * goes into items in call order; notifyDataSetChanged runs only when isLast is true, so a
     * batch can be added with a single refresh at its end.
     */
    protected void addItem(T item,boolean isLast) {
        if (null != item) {
            if (item.isHeader()) {
                headers.add(item);
                headerIndexToHeader.put(item.getHeaderPosition(), item);
            }
            items.add(item);
            if(isLast) {
            	notifyDataSetChanged();
            }
        }

    }
    
    /**
     * Passes isLast as false, so no refresh is triggered here.
     */
    public void addItem(T item) {
    	if(null != item)
    		addItem(item, false);
    }


	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<T> getItems() {
		return items;
	}
	
	/**
	 * Returns the item position of the first header whose text matches case-insensitively, or 0
	 * when none matches.
	 */
	public int getHeaderPosition(String header) {
		int index = 0;
		for (T baseListItemComponent: headers) {
			if( baseListItemComponent.getHeaderText().equalsIgnoreCase(header))
			{
				index =  baseListItemComponent.getItemPosition();
				break;
			}
		}
		return index;
	}

}
