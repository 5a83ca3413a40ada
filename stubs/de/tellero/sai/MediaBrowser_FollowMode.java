// Stand-in for the car data type MediaBrowser_FollowMode, outside code not available here.
package de.tellero.sai;

public class MediaBrowser_FollowMode {
}
