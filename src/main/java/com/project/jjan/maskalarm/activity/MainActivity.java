/*
 * Hosts the main screen, which first makes sure both location permissions are granted, asking only
 * for those still missing, and closes with a short message if any is refused. Once permissions are
 * settled, setActivity builds the screen in a fixed order: ad banner, toolbar and navigation
 * drawer, view lookups, tab listener, then tab and pager contents, plus a notice dialog that can
 * be turned off. Two tabs drive a ViewPager whose pages come from MainPagerAdapter, and choosing a
 * tab tells that page's fragment to reload its list. Drawer items open the FAQ screen, an external
 * link or the other-notices screen.
 */
package com.project.jjan.maskalarm.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.adapter.MainPagerAdapter;
import com.project.jjan.maskalarm.fragment.MemoFragment;
import com.project.jjan.maskalarm.fragment.SearchFragment;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Context mContext = this;

    /**
     * Both location permissions are needed: checkPermission requests only those not yet granted,
     * and onRequestPermissionsResult requires every requested one to be granted.
     */
    private String[] mPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private DrawerLayout drawer;

    private LinearLayout mLayoutNotice;
    private TextView mTvNotice;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Stays null until setViewValue runs, and the tab listener relies on that to skip refreshing
     * while the tabs are being created.
     */
    private MainPagerAdapter mMainPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // All screen setup waits for permissions: it runs from here when they are already granted,
        // otherwise from onRequestPermissionsResult after the user answers.
        checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 0 is the one checkPermission uses.
            case 0:
                // An empty result means the request produced no answers, for example when it was
                // interrupted, and is handled as a refusal.
                if (grantResults.length > 0) {
                    // A single refusal ends the activity; for example, fine granted but coarse
                    // denied still finishes.
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            finishDenyPermission();
                            return;
                        }
                    }
                    // Reached only when every returned permission was granted.
                    setActivity();

                } else {
                    finishDenyPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the permissions not yet granted. With none missing the screen is built at once;
     * otherwise the system dialog is shown and setup continues in onRequestPermissionsResult.
     */
    private void checkPermission() {
        List<String> requestPermission = new ArrayList<>();

        for (String permissionKey : mPermissions) {
            int permissionChk = ContextCompat.checkSelfPermission(mContext, permissionKey);
            if (permissionChk != PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(permissionKey);
            }
        }

        if (!requestPermission.isEmpty()) {
            // toArray with a zero-length array returns a new array sized to the list.
            String[] result = requestPermission.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, result, 0);

        } else {
            setActivity();
        }
    }

    /**
     * Order matters here: initView must fill the view fields before initListener attaches to
     * mTabLayout, and the listener must exist before setViewValue adds the tabs and creates the
     * adapter. The notice dialog appears on each launch until the user picks its don't-show-again
     * button.
     */
    private void setActivity() {
        initAdmob();
        initNavigationDrawer();
        initView();
        initListener();

        setViewValue();

        if (!PreferenceUtil.isNotice(mContext)) {
            showNoticeDialog();
        }
    }

    private void initAdmob() {
        // The completion callback is empty, and the ad request below is made at once without
        // waiting for it.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
    }

    private void initNavigationDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle links the toolbar's menu icon to the drawer: it is added as a drawer listener
        // so it follows open and close events, and syncState sets the icon to the drawer's current
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.closed);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer menu taps are handled by onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initView() {
        mLayoutNotice = findViewById(R.id.layoutNotice);
        mTvNotice = findViewById(R.id.tvNotice);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }

    private void initListener() {
        // Selecting a tab moves the pager and reloads that page's list. Index 0 is cast to
        // SearchFragment and index 1 to MemoFragment, matching the positions in
        // MainPagerAdapter.getItem.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                mViewPager.setCurrentItem(index);

                // TabLayout selects the first tab as soon as it is added in setViewValue, before
                // the adapter exists, so this check skips the refresh for that call.
                if (mMainPagerAdapter != null) {
                    if (index == 0) {
                        SearchFragment searchFragment = (SearchFragment) mMainPagerAdapter.getItem(index);
                        searchFragment.refreshStoreList();

                    } else if (index == 1) {
                        MemoFragment memoFragment = (MemoFragment) mMainPagerAdapter.getItem(index);
                        memoFragment.refreshMemoList();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Keeps the tab strip in step with swipes. A swipe selects the matching tab, which runs
        // onTabSelected and so also refreshes the page; setCurrentItem on the page already shown
        // does not move it.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    /**
     * Fills the notice bar with today's text, then adds the search and memo tabs before the
     * adapter is created.
     */
    private void setViewValue() {
        mTvNotice.setText(getNoticeContent());

        mTabLayout.addTab(mTabLayout.newTab().setText("판매처 검색"));
        mTabLayout.addTab(mTabLayout.newTab().setText("판매처 메모"));

        // The page count comes from the two tabs just added, so tabs and pages stay equal.
        mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mTabLayout.getTabCount());
        // The adapter was built with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the shown
        // page's fragment reaches the resumed state; other pages stop at started.
        mViewPager.setAdapter(mMainPagerAdapter);
    }

    /**
     * Shows a short warning that the app may not work properly without the permissions, then
     * closes the activity.
     */
    private void finishDenyPermission() {
        Toast.makeText(mContext, "권한이 없으면 앱이 정상 작동하지 않을 수 있습니다.", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void runFaqActivity() {
        Intent intent = new Intent(mContext, FaqActivity.class);
        startActivity(intent);
    }

    private void runWebBrowser() {
        // Opens the link in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM_ChkKEzU0ODcwMzU3NTkzMTYxNDY0MDIQCBgDEiAKGmNvbS5wcm9qZWN0LmpqYW4ubWFza2FsYXJtEAEYAxgB:S:ANO1ljLzPis&gsr=CkKKAz8KGQoTNTQ4NzAzNTc1OTMxNjE0NjQwMhAIGAMSIAoaY29tLnByb2plY3Quamphbi5tYXNrYWxhcm0QARgDGAE%3D:S:ANO1ljJ7Y4c"));
        startActivity(intent);
    }

    private void runEtcActivity() {
        Intent intent = new Intent(mContext, EtcActivity.class);
        startActivity(intent);
    }

    /**
     * The don't-show-again button stores the notice flag, so setActivity skips this dialog on
     * later launches; the close button only dismisses it.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setTitle("공지");
        alertDialogBuilder.setMessage("약국/농협/우체국 마스크 판매처와 마스크 생산 직원 분들을 모두 응원합니다!\n\n"
                + "공알이(공적 마스크 알림이) 앱은 [공공 데이터 포털]의 정보를 기준으로 마스크 판매처, 재고를 확인할 수 있는 앱입니다.\n\n"
                + "[공공 데이터 포털]의 변경 사항이 있을 때마다 최대한 빠르게 반영하도록 하겠습니다!\n\n"
                + "Update - 2020/03/16\n\n"
                + " - 1. 내 위치를 못찾을 때 앱이 팅기는 현상 개선\n"
                + " - 2. 상단에 구매 가능한 연도 공지\n"
                + " - 3. 판매처 메모 색상 파란색으로 변경\n\n");

        alertDialogBuilder.setNegativeButton("다시 보지 않기", (dialog, which) -> {
            PreferenceUtil.setNotice(mContext, true);
        });

        alertDialogBuilder.setPositiveButton("닫기", null);
        alertDialogBuilder.create().show();
    }

    /**
     * Saturday and Sunday fall through to the weekend text.
     */
    private String getNoticeContent() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        String content;
        // DAY_OF_WEEK follows the device's default time zone. Each weekday maps to two final
        // birth-year digits five apart; for example, Tuesday gives 2 and 7, and Friday gives 5 and
        // 0.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                content = "오늘은 월요일! 출생연도 끝자리 1, 6 구매하세요!";
                break;
            case Calendar.TUESDAY:
                content = "오늘은 화요일! 출생연도 끝자리 2, 7 구매하세요!";
                break;
            case Calendar.WEDNESDAY:
                content = "오늘은 수요일! 출생연도 끝자리 3, 8 구매하세요!";
                break;
            case Calendar.THURSDAY:
                content = "오늘은 목요일! 출생연도 끝자리 4, 9 구매하세요!";
                break;
            case Calendar.FRIDAY:
                content = "오늘은 금요일! 출생연도 끝자리 5, 0 구매하세요!";
                break;
            default:
                content = "오늘은 주말! 평일에 못샀다면 오늘 사세요!";
                break;
        }

        return content;
    }

    /**
     * Handles the notice bar's close button by hiding the bar for the rest of this activity's
     * life; any other view id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNoticeClose:
                mLayoutNotice.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_question) {
            runFaqActivity();

        } else if (item.getItemId() == R.id.nav_other_app) {
            runWebBrowser();

        } else if (item.getItemId() == R.id.nav_etc_announce) {
            runEtcActivity();
        }

        drawer.closeDrawer(Gravity.START);
        return false;
    }
}
