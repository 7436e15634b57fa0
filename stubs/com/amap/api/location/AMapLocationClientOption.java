/*
 * Stand-in for the location SDK's options (AMapLocationClientOption): the mode names the provider used;
 * onceLocationLatest stops after the first fix.
 */
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {
    AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;
    boolean onceLocationLatest;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    public enum AMapLocationMode {
        Battery_Saving(LocationManager.NETWORK_PROVIDER);

        final String provider;

        AMapLocationMode(String provider) {
            this.provider = provider;
        }
    }
}
