// Stand-in for the Google Maps SDK (a map renderer that needs the Play services app): a circle on
// the map; the stand-in GoogleMap shows its centre and radius.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    private LatLng mCenter;
    private boolean mVisible = true;
    private double mRadius;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions fillColor(int color) {
        // The text map draws no shapes, so colour and stroke are not kept.
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public double getRadius() {
        return mRadius;
    }
}
