// Stand-in for the Places SDK's search box, whose server can't be had here: a one-line text field.
// Confirming a typed place with the keyboard action looks it up with the platform's Geocoder and
// hands the listener a Place (the typed text and the first address's point) on the main thread,
// or calls onError when nothing is found.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    private EditText mEditText;
    private List<Place.Field> mPlaceFields;
    private PlaceSelectionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEditText = new EditText(inflater.getContext());
        mEditText.setHint("장소 검색");
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            findPlace(v.getText().toString());
            return true;
        });
        return mEditText;
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        mPlaceFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    private void findPlace(String query) {
        if (!Places.isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Geocoder(requireContext()).getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(@NonNull List<Address> addresses) {
                mainHandler.post(() -> {
                    if (addresses.isEmpty()) {
                        mListener.onError(new Status(CommonStatusCodes.ERROR, "장소를 찾을 수 없습니다: " + query));
                        return;
                    }
                    // Only the fields that were asked for are filled in.
                    Address address = addresses.get(0);
                    mListener.onPlaceSelected(new Place(
                            mPlaceFields.contains(Place.Field.NAME) ? query : null,
                            mPlaceFields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null));
                });
            }

            @Override
            public void onError(String errorMessage) {
                mainHandler.post(() -> mListener.onError(new Status(CommonStatusCodes.ERROR, errorMessage)));
            }
        });
    }
}
