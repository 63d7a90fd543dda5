// Stand-in for the Google Maps SDK (a map renderer that needs the Play services app): a marker on
// the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * The map that shows this marker; it opens the marker's info window.
     */
    public interface Host {
        void showInfoWindow(Marker marker);
    }

    private final Host mHost;
    private final MarkerOptions mOptions;
    private Object mTag;

    public Marker(Host host, MarkerOptions options) {
        mHost = host;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }
}
