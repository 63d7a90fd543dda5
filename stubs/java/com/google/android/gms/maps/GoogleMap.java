// Stand-in for the Google Maps SDK (a map renderer that needs the Play services app): a text map.
// Its first line shows the camera target and zoom, the searched circle and the marker whose info
// window is open; below it each marker is a clickable title with its icon.
package com.google.android.gms.maps;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap implements Marker.Host {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout mView;
    private final TextView mTvState;
    private OnMarkerClickListener mOnMarkerClickListener;
    private CircleOptions mCircle;
    private LatLng mTarget;
    private float mZoom = 2f;
    private Marker mInfoWindowMarker;

    GoogleMap(LinearLayout view) {
        mView = view;
        mTvState = new TextView(view.getContext());
        mView.addView(mTvState);
        showState();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        TextView tvMarker = new TextView(mView.getContext());
        tvMarker.setText(options.getTitle());
        if (options.getIcon() != null) {
            BitmapDrawable icon = new BitmapDrawable(mView.getResources(), options.getIcon().getBitmap());
            icon.setBounds(0, 0, 48, 48);
            tvMarker.setCompoundDrawables(icon, null, null, null);
        }
        tvMarker.setOnClickListener(v -> onMarkerClick(marker));
        mView.addView(tvMarker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return marker;
    }

    /**
     * As on a real map: unless the listener consumes the click, the camera centres on the marker
     * and its info window opens.
     */
    private void onMarkerClick(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
    }

    public void addCircle(CircleOptions options) {
        mCircle = options;
        showState();
    }

    public void clear() {
        mView.removeViews(1, mView.getChildCount() - 1);
        mCircle = null;
        mInfoWindowMarker = null;
        showState();
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            mZoom = update.zoom;
        }
        showState();
    }

    /**
     * The text map has nothing to animate, so this moves the camera at once.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    @Override
    public void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker;
        showState();
    }

    private void showState() {
        StringBuilder state = new StringBuilder();
        if (mTarget != null) {
            state.append(String.format(Locale.US, "중심 %.5f, %.5f (줌 %.0f)", mTarget.latitude, mTarget.longitude, mZoom));
        }
        if (mCircle != null && mCircle.isVisible()) {
            state.append(String.format(Locale.US, " · 검색 위치 %.5f, %.5f (반경 %.0fm)",
                    mCircle.getCenter().latitude, mCircle.getCenter().longitude, mCircle.getRadius()));
        }
        if (mInfoWindowMarker != null) {
            state.append(" · 정보창: ").append(mInfoWindowMarker.getTitle());
        }
        mTvState.setText(state);
    }
}
