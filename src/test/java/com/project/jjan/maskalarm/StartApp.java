package com.project.jjan.maskalarm;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.project.jjan.maskalarm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the app under Robolectric as a phone would, against the
 * mask-server stand-in, and prints what the screen shows. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.prepareDevice(true);
        MainActivity activity = TestSupport.launch();

        System.out.println("공지: " + ((TextView) activity.findViewById(R.id.tvNotice)).getText());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("탭: " + tabs.getTabAt(i).getText());
        }
        for (String row : TestSupport.rows(activity)) {
            System.out.println("판매처: " + row);
        }
    }
}
