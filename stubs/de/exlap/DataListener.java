// Stand-in for the car data protocol library's DataListener, outside code not available here.
package de.exlap;

public interface DataListener {
    void onData(DataObject dataObject);
    void onDataError(Exception e);
}
