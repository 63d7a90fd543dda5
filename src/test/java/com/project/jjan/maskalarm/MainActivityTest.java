package com.project.jjan.maskalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.project.jjan.maskalarm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchWithPermissionsShowsTabsAndNotice() throws Exception {
        TestSupport.prepareDevice(true);
        MainActivity activity = TestSupport.launch();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("판매처 검색", tabs.getTabAt(0).getText());
        assertEquals("판매처 메모", tabs.getTabAt(1).getText());
        assertTrue(((TextView) activity.findViewById(R.id.tvNotice)).getText().toString().startsWith("오늘은 "));
        System.out.println("rows: " + TestSupport.storeList(activity).getAdapter().getItemCount());
    }
}
