/*
 * Robolectric shadow that makes every Geocoder answer from the shared static ADDRESSES list, which
 * tests fill beforehand. Reverse lookups return its first entries, and name lookups filter it by
 * the first address line.
 */
package com.project.jjan.maskalarm;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's geocoding service (robolectric.properties): every Geocoder, also
 * the ones the app creates itself, answers from ADDRESSES.
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
    public static final List<Address> ADDRESSES = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The min keeps a large maxResults from throwing: with one stored address, maxResults 5
        // yields one. Copying keeps callers from changing ADDRESSES.
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            if (found.size() < maxResults && address.getAddressLine(0).contains(locationName)) {
                found.add(address);
            }
        }
        // The listener runs on the caller's thread before this returns.
        listener.onGeocode(found);
    }
}
