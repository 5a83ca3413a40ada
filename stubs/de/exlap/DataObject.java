// Stand-in for the car data protocol library's DataObject, outside code not available here.
package de.exlap;

import java.util.ArrayList;
import java.util.List;

/** The values of one subscribed URL, in order. */
public class DataObject {
    private final String url;
    private final List<DataElement> elements = new ArrayList<DataElement>();

    public DataObject(String pUrl) {
        url = pUrl;
    }

    public String getUrl() { return url; }
    public int size() { return elements.size(); }
    public DataElement getElement(int pIndex) { return elements.get(pIndex); }

    public DataElement getElement(String pName) {
        for (DataElement element : elements) {
            if (element.getName().equals(pName)) {
                return element;
            }
        }
        return null;
    }

    public boolean containsElement(String pName) { return getElement(pName) != null; }

    public DataObject addElement(DataElement pElement) {
        elements.add(pElement);
        return this;
    }
}
