// Stand-in for the car data type MediaBrowser_PathCurrentTrack, outside code not available here.
package de.tellero.sai;

public class MediaBrowser_PathCurrentTrack {
}
