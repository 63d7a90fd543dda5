/*
 * Fetches nearby mask-selling stores from a JSON web API, either by coordinates or by address, and
 * turns each entry into a StoreData with its straight-line distance from a given point. Both
 * request methods build a query string and pass it to getResultString for a blocking HTTP GET.
 * They then parse the stores array, with getStringJsonObject letting some fields be missing. A
 * shared instance is available through getInstance, though the constructor is also public.
 */
package com.project.jjan.maskalarm.Network;

import android.location.Location;

import com.project.jjan.maskalarm.data.StoreData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CenterNetwork {
    public CenterNetwork() {}

    private static CenterNetwork instance  = null;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CenterNetwork getInstance() {
        if (instance == null)
            instance = new CenterNetwork();

        return instance;
    }

    /**
     * The system property maskalarm.url_api points the app at another server with the same API.
     */
    private final String URL_API = System.getProperty("maskalarm.url_api", "https://8oi9s0nnth.apigw.ntruss.com/corona19-masks/v1/");
    /**
     * Each endpoint is the API root plus a path ending in '?', so callers append only the query
     * parameters.
     */
    private final String URL_STORES_BY_GEO = URL_API + "storesByGeo/json?";
    private final String URL_STORES_BY_ADDR = URL_API + "storesByAddr/json?";
    private final String URL_SEARCH_ADDR = "http://www.juso.go.kr/addrlink/addrLinkApi.do?";
    private final String KEY_ADDR = "YOUR_ADDRESS_API_KEY";

    /**
     * Joins base URL and query, reads the whole response body line by line and concatenates the
     * lines without separators. Any exception yields null; this includes an HTTP error status,
     * which makes getInputStream throw. The connection is disconnected in every case.
     */
    private static String getResultString(String target_url, String target_command)
    {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(target_url + target_command);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            StringBuilder result = new StringBuilder();
            BufferedInputStream br = new BufferedInputStream(conn.getInputStream());
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader in = new BufferedReader(new InputStreamReader(br));
            String line = in.readLine();
            while (line != null) {
                result.append(line);

                line = in.readLine();
            }
            in.close();

            // strip byte order marks from the response
            return result.toString().replace("\uFEFF", "");

        } catch(Exception ex) {
        } finally {
            if (conn != null)
                conn.disconnect();
        }


        return null;
    }

    public List<StoreData> requestStoresByGeo(double lat, double lng, int dist) {
        // Coordinates use Java's default double formatting, so lat 37.5, lng 127.0 and dist 500
        // give lat=37.5&lng=127.0&m=500.
        String command = "lat=" + lat + "&lng=" + lng + "&m=" + dist;
        String jsonData = getResultString(URL_STORES_BY_GEO, command);

        // A null or empty body means the request failed, and the caller gets null rather than an
        // empty list.
        if (jsonData == null || jsonData.isEmpty())
            return null;

        try {
            Location myPosition = new Location("current");
            myPosition.setLatitude(lat);
            myPosition.setLongitude(lng);

            List<StoreData> storeInfoList = new ArrayList<>();
            JSONObject jObject = new JSONObject(jsonData);
            JSONArray stores = jObject.getJSONArray("stores");
            for (int i = 0; i < stores.length(); ++i) {
                JSONObject store = stores.getJSONObject(i);
                // code, name, addr, type, lat and lng are required: a missing one throws
                // JSONException and the whole result becomes null. created_at, remain_stat and
                // stock_at instead fall back to empty strings.
                String code = store.getString("code");
                String name = store.getString("name");
                String address = store.getString("addr");
                String createdAt = getStringJsonObject(store, "created_at");
                String remainMask = getStringJsonObject(store, "remain_stat");
                String stockAt = getStringJsonObject(store,"stock_at");
                String type = store.getString("type");

                double store_lat = store.getDouble("lat");
                double store_lng = store.getDouble("lng");


                Location storeLoc = new Location(code);
                storeLoc.setLatitude(store_lat);
                storeLoc.setLongitude(store_lng);

                // distanceTo gives metres as a float; the cast truncates, so 149.9 m becomes 149.
                int distance = (int)(storeLoc.distanceTo(myPosition));

                storeInfoList.add(new StoreData(code, name, address, remainMask, createdAt,stockAt,
                        type, store_lat, store_lng, distance));
            }

            return storeInfoList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Distances are measured from lat, lng.
     */
    public List<StoreData> requestStoresByAddr(String addr, double lat, double lng) {
        String query;
        try {
            // The address is percent-encoded as UTF-8 so spaces and non-ASCII characters survive
            // in the query.
            query = "address=" + URLEncoder.encode(addr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        String jsonData = getResultString(URL_STORES_BY_ADDR,query);

        if (jsonData == null || jsonData.isEmpty())
            return null;

        // Set before parsing starts, so a body that is not valid JSON yields an empty list rather
        // than null, unlike requestStoresByGeo.
        List<StoreData> storeInfoList = null;
        try {
            storeInfoList = new ArrayList<>();
            JSONObject jObject = new JSONObject(jsonData);
            JSONArray stores = jObject.getJSONArray("stores");
            Location myPosition = new Location("current");
            myPosition.setLatitude(lat);
            myPosition.setLongitude(lng);

            for (int i = 0; i < stores.length(); ++i) {
                JSONObject store = stores.getJSONObject(i);
                String code = store.getString("code");
                String name = store.getString("name");
                String address = store.getString("addr");
                String createdAt = getStringJsonObject(store, "created_at");
                String remainMask = getStringJsonObject(store, "remain_stat");
                String stockAt = getStringJsonObject(store,"stock_at");
                String type = store.getString("type");

                double store_lat = store.getDouble("lat");
                double store_lng = store.getDouble("lng");

                Location storeLoc = new Location(code);
                storeLoc.setLatitude(store_lat);
                storeLoc.setLongitude(store_lng);

                int distance = (int)(storeLoc.distanceTo(myPosition));

                storeInfoList.add(new StoreData(code, name, address, remainMask, createdAt,stockAt,
                        type, store_lat, store_lng, distance));
            }

            return storeInfoList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // on a parse error the stores read so far are returned
        return storeInfoList;
    }



    /**
     * Returns the value for jsonTag as a string, or an empty string when the key is absent or its
     * value cannot be read as a string.
     */
    private String getStringJsonObject(JSONObject store, String jsonTag) {
        try {
            return store.getString(jsonTag);
        }catch (JSONException ex) {
            return "";
        }
    }
}
