/*
 * Finds the device's last known location, and also starts live updates whose first new fix is
 * logged as an address. getLocation chooses the order in which providers are tried. Each provider
 * lookup checks permission, registers this object as the listener and then reads that provider's
 * cached fix. onLocationChanged removes this listener again, so updates stop after one change
 * until getLocation runs again.
 */
package com.project.jjan.maskalarm.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GpsUtil implements LocationListener {

    /**
     * Zero thresholds for both time and distance request updates as often as the provider sends
     * them.
     */
    private final int MIN_TIME = 0;
    private final int MIN_DISTANCE = 0;

    private Context mContext;
    private LocationManager mLocationManager;

    public GpsUtil(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Network is tried first when it is enabled, with GPS as the fallback; when only GPS is
     * enabled the order flips. Null comes back when neither provider is enabled, when permission
     * is missing, or when no cached fix exists.
     */
    public Location getLocation() {
        Location location = null;
        if (isNetworkProviderEnabled()) {
            location = getNetworkLastLocation();
            if (location == null)
                location = getGpsLastLocation();
        } else if (isGpsProviderEnabled()) {
            location = getGpsLastLocation();
            if (location == null)
                location = getNetworkLastLocation();
        }
        return location;
    }

    private boolean isGpsProviderEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkProviderEnabled() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Passes below Android 6.0, or when either fine or coarse location permission is held.
     */
    private boolean checkSelfPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private Location getGpsLastLocation() {
        if (!checkSelfPermission())
            return null;
        // Registration happens before the read, so updates start even when the cached fix is null.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        return mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    private Location getNetworkLastLocation() {
        if (!checkSelfPermission())
            return null;
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        return mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    private String getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> addressList = null;
        try {
            // Up to seven matches are requested but only the first is used; an I/O failure or
            // invalid coordinates return a fixed error message instead of an address.
            addressList = geocoder.getFromLocation(latitude, longitude, 7);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "주소 찾기 오류";
        }
        if (addressList == null || addressList.size() == 0) {
            return "주소 없음";
        } else {
            Address address = addressList.get(0);
            // Removes the country name plus one space, so the line 'Korea Seoul' with country
            // 'Korea' becomes 'Seoul'.
            return address.getAddressLine(0).replace(address.getCountryName() + " ", "");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        FunctionUtil.log("changed:" + getAddress(location.getLatitude(), location.getLongitude()));
        // One removal stops this listener on whichever providers it was registered with.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}

}
