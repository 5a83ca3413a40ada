// Stand-in for the car data type MediaBrowser_Path, outside code not available here.
package de.tellero.sai;

public class MediaBrowser_Path {
}
