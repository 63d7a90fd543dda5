// Stand-in for the Places SDK, whose server can't be had here: it keeps the key it is given; the
// stand-in AutocompleteSupportFragment looks places up with the platform's Geocoder instead.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String sApiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        sApiKey = apiKey;
    }

    public static boolean isInitialized() {
        return sApiKey != null;
    }
}
