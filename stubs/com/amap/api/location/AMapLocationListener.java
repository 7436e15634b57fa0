/*
 * Stand-in for the location SDK's listener (AMapLocationListener).
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
