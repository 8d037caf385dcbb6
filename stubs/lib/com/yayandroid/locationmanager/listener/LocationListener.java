/*
 * Stand-in for LocationManager v2 (com.yayandroid.locationmanager) written for this project.
 * LocationListener: hears the result of LocationManager.get(): a location or a failure type,
 * whether permission was there, which way of locating is in use, and the platform provider
 * callbacks passed on as they come.
 */
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

public interface LocationListener {
    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    void onLocationFailed(int type);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
