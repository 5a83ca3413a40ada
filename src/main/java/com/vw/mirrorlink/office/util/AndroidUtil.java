/*
 * Answers device-state questions for one Context: whether a network is connected, whether GPS or
 * network location is enabled, whether a particular maps package is installed, how much external
 * app storage is free, and what the app's label is. Every method reads from the held Context at
 * the moment it is called, and nothing is cached between calls, so each result reflects the
 * current device state.
 */
package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.view.Display;
import android.view.WindowManager;

import com.vw.mirrorlink.util.DebugUtil;

import java.io.File;

public class AndroidUtil {
    /**
     * Held for the object's lifetime. Every query below goes through it, so it must be non-null.
     */
    private Context mContext;

    public AndroidUtil(Context context) {
        mContext = context;
    }

    public boolean isNetworkOnline() {
        ConnectivityManager manager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. An active network that is not yet
        // connected also counts as offline.
        return info != null && info.isConnected();
    }

    public boolean isLocationProviderOnline() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String locationProvider = null;

        // GPS is tried before the network provider. The chosen name is only used to tell whether
        // either provider is enabled, and an error is logged when neither is.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }

        if (locationProvider == null) {
            DebugUtil.logError("No provider available.");
            return false;
        }
        return true;
    }

    public boolean isGoogleMapsInstalled() {
        try {
            // Flags 0 request no extra metadata, because only the lookup's success matters. A
            // missing package throws NameNotFoundException, which becomes false below.
            mContext.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False if storage is NOT below given size.
     *
     * @param storageMegaByte
     *
     * @return boolean
     */
    public boolean isStorageBelow(final long storageMegaByte) {
        // The comparison is strict: with 30 MB free and a threshold of 30 the result is false.
        // With no external files directory the free size reads as 0, so any positive threshold
        // reports true.
        return getStorageMegaByte() < storageMegaByte;
    }

    /**
     * @return available external storage in megabytes
     */
    protected long getStorageMegaByte() {
        File path = mContext.getExternalFilesDir(null);
        if (path == null) {
            return 0;
        }
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product is taken in long before dividing, and integer division floors. For example,
        // 4096-byte blocks times 25600 free blocks is 104857600 bytes, exactly 100 MB, while one
        // block fewer gives 99.
        long megaByte = (blockSize * availableBlocks / (1024 * 1024));
        return megaByte;
    }

    public String getAppName() {
        String name =
                (String) mContext.getApplicationInfo()
                        .loadLabel(mContext.getPackageManager());
        return name;
    }

    /**
     *
     * @return display Dimension in Point
     */
    @SuppressWarnings("deprecation")
    private Point getDisplayPoint() {
        // Reports the pixel size of the window service's default display, filled into a new Point
        // by Display.getSize.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }
}
