// Stand-in for the car data type MediaBrowser_ListState, outside code not available here.
package de.tellero.sai;

public class MediaBrowser_ListState {
}
