package com.project.jjan.maskalarm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.maskalarm.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import maskapi.MaskApiServer;

/**
 * Starts the app as a phone would, against the mask-server stand-in.
 */
public final class TestSupport {
    /** Seoul City Hall: the device's fix, with eight of the stand-in's shops within 1 km. */
    public static final double LAT = 37.5663, LNG = 126.9779;
    public static final String ADDRESS = "서울특별시 중구 세종대로 110";

    private static MaskApiServer sServer;
    private static int sPort;

    private TestSupport() {
    }

    /** Starts the stand-in once per JVM and points CenterNetwork at it. */
    public static void startServer() throws IOException {
        if (sServer == null) {
            sServer = new MaskApiServer(sPort);
            sPort = sServer.getPort();
            System.setProperty("maskalarm.url_api", sServer.getBaseUrl());
        }
    }

    /** Stops the stand-in; startServer() starts it again on the same port. */
    public static void stopServer() {
        sServer.stop();
        sServer = null;
    }

    public static Address address(String line, double lat, double lng) {
        Address address = new Address(Locale.KOREA);
        address.setCountryName("대한민국");
        address.setAddressLine(0, "대한민국 " + line);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /** Grants the permissions, gives a GPS fix with its address, and sets the device up. */
    public static void prepareDevice(boolean withFix) throws IOException {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowDeviceGeocoder.ADDRESSES.clear();
        ShadowDeviceGeocoder.ADDRESSES.add(address(ADDRESS, LAT, LNG));
        setFix(withFix ? location(LAT, LNG) : null);
    }

    public static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /** The device's last GPS fix; null for none. */
    public static void setFix(Location location) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Launches MainActivity on a prepared device and waits until its first search has ended. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForSearch(activity);
        return activity;
    }

    public static void waitForSearch(MainActivity activity) {
        waitFor(() -> activity.findViewById(R.id.progressBar) != null
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Runs the main looper until the condition holds; background threads post their results to it. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    public static RecyclerView storeList(MainActivity activity) {
        return activity.findViewById(R.id.rvStoreList);
    }

    /** Each store row as the list shows it: name, stock label, distance. */
    public static List<String> rows(MainActivity activity) {
        RecyclerView list = storeList(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.tvName) + " " + text(row, R.id.tvRemainStat) + " " + text(row, R.id.tvDistance));
        }
        return rows;
    }

    public static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (String row : rows(activity)) {
            names.add(row.substring(0, row.indexOf(' ')));
        }
        return names;
    }

    /** The text map: its state line, then one title per marker. */
    public static LinearLayout map(MainActivity activity) {
        return (LinearLayout) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0);
    }

    public static String mapState(MainActivity activity) {
        return ((TextView) map(activity).getChildAt(0)).getText().toString();
    }

    /** Scrolls the list to row i and returns its view once it is laid out with the adapter's data. */
    public static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        waitFor(() -> !list.hasPendingAdapterUpdates() && !list.isLayoutRequested()
                && list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void click(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        idle();
    }

    /** The text field that a memo dialog holds. */
    public static EditText input(AlertDialog dialog) {
        return (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
