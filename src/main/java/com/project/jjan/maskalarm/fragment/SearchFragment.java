/*
 * Finds stores near a point and shows them both as a list and as colored markers on a Google Map.
 * A search can start from the GPS location, from a place picked in the Places autocomplete box, or
 * from the last searched point when the sort or distance setting changes. Each search runs a
 * StoresByGeoThread, which fetches and sorts stores in the background and then posts the result to
 * the main thread. Only the thread stored in mSearchThread may show its result. A result that
 * arrives before the map is ready is parked in mPendingResult and replayed by onMapReady. List
 * positions and marker tags share one index.
 */
package com.project.jjan.maskalarm.fragment;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.project.jjan.maskalarm.Network.CenterNetwork;
import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.adapter.StoreListAdapter;
import com.project.jjan.maskalarm.data.StoreData;
import com.project.jjan.maskalarm.util.FunctionUtil;
import com.project.jjan.maskalarm.util.GpsUtil;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own click, map-ready, marker-click and animation listener, so the callbacks below
 * all work on the fields of this one object.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, Animator.AnimatorListener {
    private Context mContext;
    private LinearLayout mLayoutMap;
    private RadioGroup mRgSort;
    private Spinner mSpinDistance;
    private ImageButton mBtnMyLocation, mBtnHideMap;
    private RecyclerView mRvStoreList;
    private StoreListAdapter mStoreListAdapter;
    private AutocompleteSupportFragment mAutocompleteFragment;
    private ProgressBar mProgressBar;
    private GoogleMap mGoogleMap;
    private GpsUtil mGpsUtil;
    /**
     * Entry i is the marker for list item i, and its tag holds i; the list is rebuilt from index 0
     * for every shown result.
     */
    private List<Marker> mMarkerDatas;
    /**
     * Mirrors the saved preference; onAnimationEnd reads it to decide whether to set the map
     * layout to GONE.
     */
    private boolean mIsMapHide = false;
    /**
     * Center of the last requested search, set before its result arrives; the sort and distance
     * listeners repeat the search here.
     */
    private LatLng mRecentLatLng;
    private StoresByGeoThread mSearchThread;
    /**
     * Set only while the map is still null; onMapReady runs it once, then clears it.
     */
    private Runnable mPendingResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // setViewValue comes after initListener, so its mRgSort.check call reaches the sort
        // listener while mStoreListAdapter is still unset.
        initPlaces();
        initView(view);
        initListener();
        setViewValue();

        // Without a location fix the user gets a toast and no search starts, so the list stays
        // empty until a place is picked or the location button works.
        Location location = mGpsUtil.getLocation();
        if (location == null) {
            FunctionUtil.showToast(mContext, "현재 위치를 가져올 수 없습니다.\n위치(GPS)가 켜져있는지 확인해주시거나 권한을 허용해주세요!");
        }
        else {
            loadGpsStoreList(location.getLatitude(), location.getLongitude(), FunctionUtil.getAddress(mContext, location.getLatitude(), location.getLongitude()));
        }

        return view;
    }

    private void initPlaces() {
        // Places must be initialized with the key before the autocomplete widget runs; the place
        // fields are limited to those read in onPlaceSelected.
        Places.initialize(mContext, getString(R.string.gcpKey));
        mAutocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        mAutocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG));
        mAutocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                LatLng latLng = place.getLatLng();
                // The place name becomes the text set back into the autocomplete box when this
                // search's result is shown.
                loadGpsStoreList(latLng.latitude, latLng.longitude, place.getName());
            }

            // Autocomplete errors start no search and show nothing.
            @Override
            public void onError(Status status) {

            }
        });
    }

    private void initView(View view) {
        mMarkerDatas = new ArrayList<>();
        mGpsUtil = new GpsUtil(mContext);
        mLayoutMap = view.findViewById(R.id.layoutMap);
        mRgSort = view.findViewById(R.id.rgSort);
        mSpinDistance = view.findViewById(R.id.spinDistance);
        mBtnMyLocation = view.findViewById(R.id.btnMyLocation);
        mBtnHideMap = view.findViewById(R.id.btnMapHide);
        mRvStoreList = view.findViewById(R.id.rvStoreList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvStoreList, false);
        mProgressBar = view.findViewById(R.id.progressBar);

        // The map arrives later through onMapReady; until then mGoogleMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    private void initListener() {
        mRgSort.setOnCheckedChangeListener((group, checkedId) -> {
            // Returns early while the adapter is unset, which covers the check call made from
            // setViewValue, so that call neither saves the preference nor searches.
            if (mStoreListAdapter == null) { return; }
            // Sorting happens inside the search thread, so a new sort choice is applied by
            // repeating the whole search at the last point.
            PreferenceUtil.setSortRemain(mContext, checkedId == R.id.rbRemain);
            if (mRecentLatLng != null) {
                loadGpsStoreList(mRecentLatLng.latitude, mRecentLatLng.longitude, FunctionUtil.getAddress(mContext, mRecentLatLng.latitude, mRecentLatLng.longitude));
            }
        });

        mSpinDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The distance is read from the spinner inside loadGpsStoreList, so repeating the
                // search is enough to apply the new range.
                if (mRecentLatLng != null) {
                    loadGpsStoreList(mRecentLatLng.latitude, mRecentLatLng.longitude, FunctionUtil.getAddress(mContext, mRecentLatLng.latitude, mRecentLatLng.longitude));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        mBtnMyLocation.setOnClickListener(this);
        mBtnHideMap.setOnClickListener(this);
    }

    private void setViewValue() {
        // Restores the saved map state directly, without the slide animation used by setHideMap.
        mIsMapHide = PreferenceUtil.isMapHide(mContext);
        mLayoutMap.setVisibility(mIsMapHide ? View.GONE : View.VISIBLE);

        boolean isSortRemain = PreferenceUtil.isSortRemain(mContext);
        mRgSort.check(isSortRemain ? R.id.rbRemain : R.id.rbDistance);

        // The list starts empty and is filled by the first shown search result.
        mStoreListAdapter = new StoreListAdapter(mContext, this, new ArrayList<>());
        mRvStoreList.setAdapter(mStoreListAdapter);

        mProgressBar.setVisibility(View.GONE);
    }

    private void loadGpsStoreList(double latitude, double longitude, String name) {
        // Stored before the thread runs, so it is kept even if the search finds nothing.
        mRecentLatLng = new LatLng(latitude, longitude);

        // Spinner positions map to 1 km steps
        int distance = (mSpinDistance.getSelectedItemPosition() + 1) * 1000;
        // Assigning mSearchThread before start marks this search as the latest, so any older
        // thread's result is dropped. For example, spinner position 2 gives (2 + 1) * 1000 = 3000.
        mSearchThread = new StoresByGeoThread(latitude, longitude, distance, name);
        mSearchThread.start();
    }

    /**
     * position is a list index; it picks the matching marker from mMarkerDatas and needs a ready
     * map and an index within the last shown result.
     */
    public void moveCamera(int position) {
        Marker marker = mMarkerDatas.get(position);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        marker.showInfoWindow();
    }

    /**
     * The constructor runs on the caller's thread, run() does the network work in the background,
     * and runnable shows the result on the thread whose Handler it posts to.
     */
    private class StoresByGeoThread extends Thread {
        double latitude, longitude;
        int distance;
        String name;
        List<StoreData> storeDatas;
        /**
         * A Handler built with no arguments binds to the Looper of the constructing thread, so the
         * posted runnable runs there.
         */
        Handler handler = new Handler();
        Runnable runnable = () -> {
            // Only the latest search is shown, and none once the screen is gone.
            if (mSearchThread != this || !isAdded()) { return; }
            // A result that comes before the map waits for onMapReady.
            if (mGoogleMap == null) { mPendingResult = this.runnable; return; }
            // From here the result replaces the previous one completely: progress, search text,
            // list data, markers and circle.
            mProgressBar.setVisibility(View.GONE);
            mAutocompleteFragment.setText(name);

            mStoreListAdapter.setStoreDatas(storeDatas);
            // clear removes every earlier marker and the center circle, and mMarkerDatas is
            // emptied so indexes start again at 0.
            mGoogleMap.clear();
            mMarkerDatas.clear();

            int position = 0;
            for (StoreData storeData : storeDatas) {
                Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(storeData.getLatitude(), storeData.getLongitude()))
                        .title(storeData.getName())
                        .icon(getMarkerBitmapDescriptor(storeData)));
                // The tag matches the store's index in storeDatas, the same order given to the
                // adapter; onMarkerClick reads it back.
                marker.setTag(position++);
                mMarkerDatas.add(marker);
            }

            LatLng latLng = new LatLng(latitude, longitude);
            // A 10 m circle marks the searched point, and the camera then centers on that point at
            // zoom 17, not on the stores.
            mGoogleMap.addCircle(new CircleOptions()
                    .center(latLng)
                    .fillColor(getResources().getColor(R.color.colorPrimaryDark))
                    .strokeWidth(5f)
                    .visible(true)
                    .radius(10));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f));
        };

        public StoresByGeoThread(double latitude, double longitude, int distance, String name) {
            // The constructor runs on the calling UI thread, so the progress bar can be shown
            // here. The posted runnable of the latest search hides it again.
            mProgressBar.setVisibility(View.VISIBLE);
            // These fields are written before start(), and start() makes those writes visible to
            // run().
            this.latitude = latitude;
            this.longitude = longitude;
            this.distance = distance;
            this.name = name;
        }

        @Override
        public void run() {
            super.run();
            // A null response is treated as an empty result, so the list and map are still cleared
            // and the progress bar hidden.
            storeDatas = CenterNetwork.getInstance().requestStoresByGeo(latitude, longitude, distance);
            if (storeDatas == null) {
                storeDatas = new ArrayList<>();
            }
            // The distance sort comes first because Collections.sort is stable: with stock
            // sorting, two "some" stores at 300 and 100 still end up as 100 then 300.
            Collections.sort(storeDatas, ((o1, o2) -> Float.compare(o1.getDistance(), o2.getDistance())));
            // Reads the radio group when run() executes, so the sort follows the choice at that
            // moment rather than at the time the search started.
            if (mRgSort.getCheckedRadioButtonId() == R.id.rbRemain) {
                Collections.sort(storeDatas, ((o1, o2) -> Integer.compare(getRemainSort(o1.getRemainStat()), getRemainSort(o2.getRemainStat()))));
            }
            handler.post(runnable);
        }

        /**
         * Draws a 150 by 150 icon: a filled circle in the stock color, a dark outline and a
         * centered white label.
         */
        private BitmapDescriptor getMarkerBitmapDescriptor(StoreData storeData) {
            int width = 150;
            int height = 150;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            paint.setAntiAlias(true);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getRemainColor(storeData.getRemainStat()));
            canvas.drawOval(0, 0, width, height, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#cc000000"));
            paint.setStrokeWidth(2);
            // The circle is centered at (75, 75) with radius 75 - 1 = 74, so the 2 px stroke spans
            // radius 73 to 75 and stays inside the bitmap.
            canvas.drawCircle(width / 2, height / 2, width / 2 - 1, paint);

            Rect textRect = new Rect();
            String remainName = getRemainName(storeData.getRemainStat());
            paint.setTextSize(50);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.getTextBounds(remainName, 0, remainName.length(), textRect);
            // x = (150 - text width) / 2 centers the label horizontally, so a 100 px label starts
            // at 25. The baseline at (150 + text height) / 2 centers it roughly in the vertical
            // direction.
            canvas.drawText(getRemainName(storeData.getRemainStat()), (width - textRect.width()) / 2, (height + textRect.height()) / 2f, paint);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }

        /**
         * Any code other than the five listed gets the same label as "empty". A null code throws
         * NullPointerException, as any switch on a String does.
         */
        private String getRemainName(String code) {
            switch (code) {
                case "plenty":
                {
                    return "여유";
                }
                case "some":
                {
                    return "적당";
                }
                case "few":
                {
                    return "부족";
                }
                case "empty":
                {
                    return "없음";
                }
                case "break":
                {
                    return "중지";
                }
                default:
                {
                    return "없음";
                }
            }
        }

        /**
         * "empty", "break" and any unknown code all share the empty color.
         */
        private int getRemainColor(String code) {
            switch (code) {
                case "plenty":
                {
                    return mContext.getResources().getColor(R.color.colorTransprentPlenty);
                }
                case "some":
                {
                    return mContext.getResources().getColor(R.color.colorTransprentSome);
                }
                case "few":
                {
                    return mContext.getResources().getColor(R.color.colorTransprentFew);
                }
                default:
                {
                    return mContext.getResources().getColor(R.color.colorTransprentEmpty);
                }
            }
        }
    }

    // Sort key: most stock first, unknown states last
    private int getRemainSort(String code) {
        // For example, "few" gives 2, while "break" or any unlisted code gives 4. This runs from
        // the search thread's comparator.
        switch (code) {
            case "plenty":
            {
                return 0;
            }
            case "some":
            {
                return 1;
            }
            case "few":
            {
                return 2;
            }
            case "empty":
            {
                return 3;
            }
            default:
            {
                return 4;
            }
        }
    }

    /**
     * The preference is saved at once. Hiding slides the layout up by its own height, and
     * onAnimationEnd then sets it GONE. Showing makes it visible first so the slide back to 0 can
     * be seen.
     */
    private void setHideMap(boolean isHide) {
        mIsMapHide = isHide;
        PreferenceUtil.setMapHide(mContext, isHide);
        if (isHide) {
            mLayoutMap.animate().translationY(-mLayoutMap.getHeight()).setListener(this);
        }
        else {
            mLayoutMap.setVisibility(View.VISIBLE);
            // Removes the listener so the end of this show animation does not reach
            // onAnimationEnd.
            mLayoutMap.animate().translationY(0).setListener(null);
        }
    }

    public void refreshStoreList() {
        // Delegates entirely to the adapter; store data and markers are left unchanged.
        mStoreListAdapter.refreshMemoDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMyLocation:
            {
                // Follows the same path as the first search in onCreateView.
                Location location = mGpsUtil.getLocation();
                if (location == null) {
                    FunctionUtil.showToast(mContext, "현재 위치를 가져올 수 없습니다.\n위치(GPS)가 켜져있는지 확인해주시거나 권한을 허용해주세요!");
                }
                else {
                    loadGpsStoreList(location.getLatitude(), location.getLongitude(), FunctionUtil.getAddress(mContext, location.getLatitude(), location.getLongitude()));
                }
                break;
            }
            case R.id.btnMapHide:
            {
                setHideMap(!mIsMapHide);
                break;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The pending runnable checks mSearchThread again when replayed, so it is dropped if a
        // newer search started while the map loaded.
        mGoogleMap = googleMap;
        mGoogleMap.setOnMarkerClickListener(this);
        if (mPendingResult != null) {
            mPendingResult.run();
            mPendingResult = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag is the Integer set when the marker was added. Returning false keeps the map's
        // default click handling, which centers the marker and opens its info window.
        int position = (int) marker.getTag();
        mStoreListAdapter.selectedItem(position);
        mRvStoreList.scrollToPosition(position);
        return false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Checks the flag so the layout is set GONE only while the map is still meant to be
        // hidden.
        if (mIsMapHide) {
            mLayoutMap.setVisibility(View.GONE);
        }
    }

    @Override public void onAnimationStart(Animator animation) { }
    @Override public void onAnimationCancel(Animator animation) { }
    @Override public void onAnimationRepeat(Animator animation) { }
}
