/*
 * Robolectric tests of MainActivity's startup and screen: the location permission gate, the two
 * tabs and their pages, the weekday notice bar, the notice dialog and its don't-show-again choice,
 * the three drawer entries, the FAQ and other-notice screens, and the bottom ad banner. Most tests
 * launch through TestSupport.launch, and preferences written by one launch are seen by the next
 * launch in the same test.
 */
package com.project.jjan.maskalarm;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.project.jjan.maskalarm.TestSupport.dialog;
import static com.project.jjan.maskalarm.TestSupport.launch;
import static com.project.jjan.maskalarm.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.project.jjan.maskalarm.activity.EtcActivity;
import com.project.jjan.maskalarm.activity.FaqActivity;
import com.project.jjan.maskalarm.activity.MainActivity;
import com.project.jjan.maskalarm.data.MemoData;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Passing true gives the device a location fix; SearchFragmentTest passes false to run
        // without one.
        TestSupport.prepareDevice(true);
    }

    @Test
    public void launchWithPermissionsShowsTabsAndNotice() {
        MainActivity activity = launch();

        // The permissions are already granted here, so no permission request is expected.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("판매처 검색", tabs.getTabAt(0).getText());
        assertEquals("판매처 메모", tabs.getTabAt(1).getText());
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.tvNotice).startsWith("오늘은 "));
    }

    @Test
    public void permissionGateAsksThenFinishesOrBuildsTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permissions denied, the activity asks for both location permissions with
        // request code 0.
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        // One denial out of two is enough to show the toast and finish the activity.
        denied.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("권한이 없으면 앱이 정상 작동하지 않을 수 있습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        // Built while the permissions are still denied, so this activity also waits for a result
        // and has no tabs yet.
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = granted.findViewById(R.id.tabLayout);
        assertEquals(0, tabs.getTabCount());
        // The permissions are granted on the application before the all-granted result arrives, so
        // the screen that the result builds can use them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        granted.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The tabs are counted only after the search started by this result has finished.
        TestSupport.waitForSearch(granted);
        assertEquals(2, tabs.getTabCount());
        assertFalse(granted.isFinishing());
    }

    @Test
    public void noticeBarShowsTodaysBuyersAndCloses() {
        MainActivity activity = launch();

        // Indexed by DAY_OF_WEEK minus 1. Sunday is 1 and Saturday is 7, so index 0 and index 6
        // both hold the weekend label; Wednesday is 4 and reads index 3.
        String[] days = {"주말", "월요일", "화요일", "수요일", "목요일", "금요일", "주말"};
        String notice = ((TextView) activity.findViewById(R.id.tvNotice)).getText().toString();
        assertTrue(notice, notice.contains(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        // Closing must take the whole bar out of the layout, so GONE is expected rather than
        // INVISIBLE.
        activity.findViewById(R.id.btnNoticeClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutNotice).getVisibility());
    }

    @Test
    public void noticeDialogClosesAndStopsAfterDontShowAgain() {
        launch();
        AlertDialog first = dialog();
        assertTrue(first.isShowing());
        // The positive button only closes the dialog; the flag stays false, so the next launch
        // shows the dialog again.
        TestSupport.click(first, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.isShowing());
        assertFalse(PreferenceUtil.isNotice(app));

        launch();
        AlertDialog second = dialog();
        assertNotSame(first, second);
        // The negative button is the don't-show-again choice: it sets the flag.
        TestSupport.click(second, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(PreferenceUtil.isNotice(app));

        // Clears the record of dialogs, so a null latest dialog proves that the third launch
        // showed none.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsShowTheirPageAndRefreshItsList() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Saved before the tab switch, so the memo page finds it when it is shown.
        PreferenceUtil.setStoreMemo(app, Collections.singletonList(new MemoData("10000001", "시청약국", "01", "오전 입고")));

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView memoList = activity.findViewById(R.id.rvMemoList);
        assertEquals("오전 입고", text(TestSupport.row(memoList, 0), R.id.tvMemo));
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyMemo).getVisibility());

        // The memo changes in preferences while the memo tab is showing; the search row then shows
        // the new text, so selecting a tab reloads its list.
        PreferenceUtil.setStoreMemo(app, Collections.singletonList(new MemoData("10000001", "시청약국", "01", "매진")));
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("매진", text(TestSupport.row(TestSupport.storeList(activity), 0), R.id.tvMemo));

        // Paging the ViewPager directly must also move the tab selection, the other direction of
        // the link checked above.
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void drawerItemsOpenTheirScreenAndCloseTheDrawer() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The FAQ, other-app and other-notice entries; each intent is kept and checked after the
        // loop.
        int[] items = {R.id.nav_question, R.id.nav_other_app, R.id.nav_etc_announce};
        Intent[] started = new Intent[3];
        for (int i = 0; i < items.length; i++) {
            // Opened without animation, so the drawer is fully open before the item is chosen.
            drawer.openDrawer(Gravity.START, false);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The drawer slides shut as frames are drawn.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            // Draws the whole window into an offscreen bitmap, which runs the frames that the
            // closing drawer needs.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            TestSupport.idle();
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            started[i] = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FaqActivity.class.getName(), started[0].getComponent().getClassName());
        // The other-app entry starts no screen of this app; it sends a view intent whose link is
        // checked by its prefix.
        assertEquals(Intent.ACTION_VIEW, started[1].getAction());
        assertTrue(started[1].getDataString().startsWith("https://play.google.com/store/apps/collection/cluster?"));
        assertEquals(EtcActivity.class.getName(), started[2].getComponent().getClassName());
    }

    @Test
    public void faqAndEtcScreensShowTheirText() {
        Activity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        String faqText = text(faq.findViewById(android.R.id.content), R.id.tvContent);
        // Each fragment must appear in the FAQ text, and a missing one is named in the failure
        // message.
        for (String fact : new String[]{"[공공 데이터 포털]", "100개 이상", "판매중지", "월요일 1, 6", "금요일 5, 0", "위치 권한"}) {
            assertTrue(fact, faqText.contains(fact));
        }
        assertEquals("자주 묻는 질문", faq.getTitle().toString());

        Activity etc = Robolectric.buildActivity(EtcActivity.class).setup().get();
        String etcText = text(etc.findViewById(android.R.id.content), R.id.tvContent);
        assertTrue(etcText.contains("[공공 데이터 포털]"));
        assertTrue(etcText.contains("실제 판매처의 재고와 다를 수 있습니다"));
    }

    @Test
    public void adBannerShowsAtTheBottom() {
        MainActivity activity = launch();
        TextView adView = activity.findViewById(R.id.adView);
        assertEquals("광고", adView.getText().toString());
        // A height above zero shows that the banner was laid out, and a bottom equal to the
        // parent's height places it at the very bottom.
        assertTrue(adView.getHeight() > 0);
        assertEquals(((View) adView.getParent()).getHeight(), adView.getBottom());
    }
}
