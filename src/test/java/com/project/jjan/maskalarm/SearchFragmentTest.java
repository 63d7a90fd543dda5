/*
 * Robolectric tests of the store search screen against a test server that TestSupport starts and
 * stops, reached through the maskalarm.url_api system property and holding a fixed set of shops
 * around LAT and LNG. They cover the nearest-first list and its markers, searches by current
 * location, typed place and radius, sorting by stock, hiding the map, marker and row selection,
 * row contents and colours, CenterNetwork's requests, and results that arrive late or after the
 * screen is gone. TestSupport.map returns a layout whose child 0 is not a marker; the later
 * children are the markers, in list order.
 */
package com.project.jjan.maskalarm;

import static com.project.jjan.maskalarm.TestSupport.LAT;
import static com.project.jjan.maskalarm.TestSupport.LNG;
import static com.project.jjan.maskalarm.TestSupport.launch;
import static com.project.jjan.maskalarm.TestSupport.names;
import static com.project.jjan.maskalarm.TestSupport.storeList;
import static com.project.jjan.maskalarm.TestSupport.text;
import static com.project.jjan.maskalarm.TestSupport.waitForSearch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.project.jjan.maskalarm.Network.CenterNetwork;
import com.project.jjan.maskalarm.activity.MainActivity;
import com.project.jjan.maskalarm.data.StoreData;
import com.project.jjan.maskalarm.fragment.SearchFragment;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Shop names within one kilometre of the test point, nearest first; several tests compare
     * against this order.
     */
    private static final List<String> BY_DISTANCE = Arrays.asList(
            "시청약국", "무교농협", "덕수궁약국", "명동약국", "을지로약국", "광화문약국", "서울중앙우체국", "남대문약국");
    /**
     * The toast text expected whenever there is no location fix.
     */
    private static final String NO_FIX = "현재 위치를 가져올 수 없습니다.\n위치(GPS)가 켜져있는지 확인해주시거나 권한을 허용해주세요!";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.prepareDevice(true);
    }

    @Test
    public void startListsTheShopsWithinOneKilometreNearestFirst() {
        MainActivity activity = launch();

        assertEquals(BY_DISTANCE, names(activity));
        LinearLayout map = TestSupport.map(activity);
        // Child 0 of the map layout is not a marker, which explains the size plus one and the i +
        // 1 offset.
        assertEquals(BY_DISTANCE.size() + 1, map.getChildCount());
        for (int i = 0; i < BY_DISTANCE.size(); i++) {
            assertEquals(BY_DISTANCE.get(i), ((TextView) map.getChildAt(i + 1)).getText().toString());
        }
        // The place box is filled with the address found for the starting point.
        assertEquals(TestSupport.ADDRESS, ((EditText) activity.findViewById(R.id.autocomplete_fragment)).getText().toString());
    }

    @Test
    public void withoutAFixMyLocationShowsAToastUntilThereIsOne() throws Exception {
        // Replaces the fix that setUp gave, so this launch has no location.
        TestSupport.prepareDevice(false);
        MainActivity activity = launch();
        assertEquals(NO_FIX, ShadowToast.getTextOfLatestToast());
        assertEquals(0, storeList(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.btnMyLocation).performClick();
        // Pressing my-location without a fix shows the toast again, which makes two toasts in all.
        assertEquals(2, ShadowToast.shownToastCount());

        // With a fix at a shop's own coordinates, the search puts that shop first at 0 m, and no
        // further toast appears.
        TestSupport.setFix(TestSupport.location(37.5636, 126.9830));
        activity.findViewById(R.id.btnMyLocation).performClick();
        waitForSearch(activity);
        assertEquals("명동약국 100개 이상 0m", TestSupport.rows(activity).get(0));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void placeSearchLoadsTheShopsAroundThePlace() {
        MainActivity activity = launch();
        // The geocoder shadow resolves the typed text to this address, and its coordinates drive
        // the search.
        ShadowDeviceGeocoder.ADDRESSES.add(TestSupport.address("서울특별시 중구 명동길 30", 37.5636, 126.9830));

        EditText box = activity.findViewById(R.id.autocomplete_fragment);
        box.setText("명동길");
        // The search IME action starts the place search; the box keeps the typed text, not the
        // address that was found.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> names(activity).get(0).equals("명동약국"));
        assertEquals("명동길", box.getText().toString());
    }

    /** Stock order is applied after distance order, so nearer shops stay first within a level. */
    @Test
    public void sortByStockKeepsDistanceOrderWithinEachLevelAndIsRemembered() {
        // Ordered from the most stock down, then the no-information shop and then the stopped one.
        // Within 2~30, the shop at 592 m comes before the shop at 814 m.
        List<String> byStock = Arrays.asList(
                "시청약국", "명동약국", "서울중앙우체국", "을지로약국", "남대문약국", "광화문약국", "무교농협", "덕수궁약국");
        MainActivity activity = launch();
        activity.findViewById(R.id.rbRemain).performClick();
        waitForSearch(activity);
        assertEquals(byStock, names(activity));
        // The chosen sort is saved, and the next launch restores it with its radio button checked.
        assertTrue(PreferenceUtil.isSortRemain(app));

        MainActivity next = launch();
        assertTrue(((RadioButton) next.findViewById(R.id.rbRemain)).isChecked());
        assertEquals(byStock, names(next));
        // Switching back to distance runs the search again and clears the saved flag.
        next.findViewById(R.id.rbDistance).performClick();
        waitForSearch(next);
        assertEquals(BY_DISTANCE, names(next));
        assertFalse(PreferenceUtil.isSortRemain(app));
    }

    @Test
    public void secondDistanceEntrySearchesTwoKilometres() {
        MainActivity activity = launch();
        ((Spinner) activity.findViewById(R.id.spinDistance)).setSelection(1);
        // Waits for the list size to change first, so that waitForSearch cannot return on the old
        // one-kilometre result.
        TestSupport.waitFor(() -> storeList(activity).getAdapter().getItemCount() != BY_DISTANCE.size());
        waitForSearch(activity);
        List<String> names = names(activity);
        // The wider radius holds 11 shops, among them three that are not in the one-kilometre
        // list.
        assertEquals(11, names.size());
        assertTrue(names.containsAll(Arrays.asList("회현약국", "종로농협", "서대문우체국")));
    }

    @Test
    public void mapHideSlidesTheMapAwayAndIsRemembered() {
        MainActivity activity = launch();
        View layoutMap = activity.findViewById(R.id.layoutMap);
        View hide = activity.findViewById(R.id.btnMapHide);

        hide.performClick();
        // The hide animation needs up to a second of looper time before the layout is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, layoutMap.getVisibility());
        assertTrue(PreferenceUtil.isMapHide(app));
        hide.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, layoutMap.getVisibility());
        // Showing the map again resets the slide offset to zero as well as the visibility.
        assertEquals(0f, layoutMap.getTranslationY(), 0f);
        assertFalse(PreferenceUtil.isMapHide(app));

        // Left hidden, so the next launch must start with the map GONE because of the saved flag.
        hide.performClick();
        assertEquals(View.GONE, launch().findViewById(R.id.layoutMap).getVisibility());
    }

    @Test
    public void markerAndRowClicksSelectEachOther() {
        MainActivity activity = launch();
        RecyclerView list = storeList(activity);
        LinearLayout map = TestSupport.map(activity);
        // Row 7 starts off screen, so it has no view until a marker click scrolls to it.
        assertNull(list.getLayoutManager().findViewByPosition(7));

        // Marker child 1 + 7 is the eighth shop, which matches list position 7.
        map.getChildAt(1 + 7).performClick();
        TestSupport.idle();
        assertNotNull(list.getLayoutManager().findViewByPosition(7));
        assertEquals(R.drawable.shape_view_roundbox_sky_background, background(TestSupport.row(list, 7)));
        // The map state text gives the camera centre with five decimals and ends with the title of
        // the open info window.
        assertTrue(TestSupport.mapState(activity).contains("중심 37.55900, 126.97700"));
        assertTrue(TestSupport.mapState(activity).endsWith("정보창: 남대문약국"));

        // Selecting another row moves the highlight from row 7 to row 3 and centres the map on
        // that shop.
        TestSupport.row(list, 3).performClick();
        TestSupport.idle();
        assertEquals(R.drawable.shape_view_roundbox_sky_background, background(TestSupport.row(list, 3)));
        assertEquals(R.drawable.shape_view_roundbox_white_background, background(TestSupport.row(list, 7)));
        assertTrue(TestSupport.mapState(activity).contains("중심 37.56360, 126.98300"));
        assertTrue(TestSupport.mapState(activity).endsWith("정보창: 명동약국"));
    }

    private static int background(View row) {
        // Identifies the background by the drawable resource it was created from.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsShowStockAddressStockTimeDistanceAndType() {
        MainActivity activity = launch();
        // Each row reads name, stock label and distance in whole metres, and the distances rise
        // down the list.
        assertEquals(Arrays.asList("시청약국 100개 이상 34m", "무교농협 정보없음 264m", "덕수궁약국 판매중지 370m",
                "명동약국 100개 이상 541m", "을지로약국 2~30개 592m", "광화문약국 1개 이하 746m",
                "서울중앙우체국 30~100개 768m", "남대문약국 2~30개 814m"), TestSupport.rows(activity));

        RecyclerView list = storeList(activity);
        // Each entry is {row, stock colour resource, expected type-icon pixel}; rows 0, 1, 4 and 6
        // cover the four stock colours.
        int[][] colours = {{0, R.color.colorPlenty, 0xff00897b}, {1, R.color.colorEmpty, 0xff1e88e5},
                {4, R.color.colorFew, 0xff00897b}, {6, R.color.colorSome, 0xffd32f2f}};
        for (int[] expected : colours) {
            View row = TestSupport.row(list, expected[0]);
            assertEquals(app.getColor(expected[1]), ((TextView) row.findViewById(R.id.tvRemainStat)).getCurrentTextColor());
            ImageView type = row.findViewById(R.id.ivType);
            TestSupport.waitFor(() -> type.getDrawable() != null);
            assertEquals(expected[2], ((BitmapDrawable) type.getDrawable()).getBitmap().getPixel(24, 24));
        }
        View first = TestSupport.row(list, 0);
        assertEquals("서울특별시 중구 세종대로 100", text(first, R.id.tvAddr));
        assertEquals("입고:2020/03/16 09:10:00", text(first, R.id.tvStockAt));
        // A shop with no stock time shows the no-information label in place of a time.
        assertEquals("정보없음", text(TestSupport.row(list, 1), R.id.tvStockAt));

        // Each marker carries its 150 px stock icon.
        LinearLayout map = TestSupport.map(activity);
        for (int i = 1; i < map.getChildCount(); i++) {
            TextView marker = (TextView) map.getChildAt(i);
            assertEquals(150, ((BitmapDrawable) marker.getCompoundDrawables()[0]).getBitmap().getWidth());
        }
    }

    @Test
    public void storesByAddrFindsAKoreanAddressWithASpaceAndUnreachableGivesNull() throws Exception {
        // The address search matches an address with a space between its words, and the distance
        // is still measured from the given point.
        List<StoreData> found = CenterNetwork.getInstance().requestStoresByAddr("중구 명동길", LAT, LNG);
        assertEquals(1, found.size());
        assertEquals("명동약국", found.get(0).getName());
        assertEquals(541, found.get(0).getDistance());

        String url = System.getProperty("maskalarm.url_api");
        // Binding port 0 and closing the socket at once yields a port that nothing listens on. A
        // new CenterNetwork is made after the property change, and its request returns null
        // because it cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("maskalarm.url_api", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            assertNull(new CenterNetwork().requestStoresByAddr("명동", LAT, LNG));
        } finally {
            // Restores the property, so later requests reach the test server again.
            System.setProperty("maskalarm.url_api", url);
        }
    }

    /** Waits until every search thread has posted its result to the main looper. */
    private static void waitForSearchThreads() {
        // Matches the search threads by their nested class name, whatever the outer class is.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().endsWith("$StoresByGeoThread")));
        TestSupport.idle();
    }

    @Test
    public void aResultThatComesBeforeTheMapIsDrawnWhenTheMapArrives() throws Exception {
        MainActivity activity = launch();
        SearchFragment fragment = (SearchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Reflection reaches the private map field; its value is kept so it can be handed back
        // through onMapReady.
        Field mapField = SearchFragment.class.getDeclaredField("mGoogleMap");
        mapField.setAccessible(true);
        GoogleMap map = (GoogleMap) mapField.get(fragment);
        // The fragment as it is before the map fragment has handed its map over.
        mapField.set(fragment, null);

        TestSupport.setFix(TestSupport.location(37.5636, 126.9830));
        activity.findViewById(R.id.btnMyLocation).performClick();
        // The search finishes while the map is null, so its result has to be held until the map
        // arrives.
        waitForSearchThreads();
        // Handing the map over must draw the held result: the centre and the first marker at the
        // searched shop.
        fragment.onMapReady(map);
        waitForSearch(activity);
        assertEquals("명동약국", names(activity).get(0));
        assertTrue(TestSupport.mapState(activity).contains("중심 37.56360, 126.98300"));
        assertEquals("명동약국", ((TextView) TestSupport.map(activity).getChildAt(1)).getText().toString());
    }

    @Test
    public void leavingTheScreenDuringASearchDropsItsResult() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitForSearch(activity);
        RecyclerView list = storeList(activity);
        TestSupport.stopServer();
        // A server that holds the request until the screen is gone.
        try (ServerSocket server = new ServerSocket(URI.create(System.getProperty("maskalarm.url_api")).getPort())) {
            server.setSoTimeout(10000);
            activity.findViewById(R.id.btnMyLocation).performClick();
            // accept returns once the search has connected; the 10 s timeout keeps the test from
            // hanging if it never does.
            Socket request = server.accept();
            // The request is closed only after destroy, so the search thread finishes after the
            // screen is gone.
            controller.pause().stop().destroy();
            request.close();
            waitForSearchThreads();
        } finally {
            TestSupport.startServer();
        }
        // The earlier list is untouched, because the late result was dropped.
        assertEquals(BY_DISTANCE.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void distancesAreWholeMetresCutDown() {
        boolean cutDown = false;
        for (StoreData store : CenterNetwork.getInstance().requestStoresByGeo(LAT, LNG, 1000)) {
            float[] metres = new float[1];
            Location.distanceBetween(store.getLatitude(), store.getLongitude(), LAT, LNG, metres);
            // Each distance is the floor of the platform's distance, so a remainder of 0.5 m or
            // more for some shop shows truncation rather than rounding.
            assertEquals((int) Math.floor(metres[0]), store.getDistance());
            cutDown |= metres[0] - store.getDistance() >= 0.5f;
        }
        assertTrue(cutDown);
    }

    @Test
    public void aServerThatAnswersNothingLeavesNoRowsAndNoMarkers() throws Exception {
        MainActivity activity = launch();
        assertEquals(BY_DISTANCE.size(), storeList(activity).getAdapter().getItemCount());
        TestSupport.stopServer();
        try {
            activity.findViewById(R.id.btnMyLocation).performClick();
            waitForSearch(activity);
        } finally {
            TestSupport.startServer();
        }
        // With the server stopped, the new search replaces the old rows with none and leaves only
        // the map's non-marker child.
        assertEquals(0, storeList(activity).getAdapter().getItemCount());
        assertEquals(1, TestSupport.map(activity).getChildCount());
    }
}
