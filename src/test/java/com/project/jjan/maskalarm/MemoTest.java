/*
 * Robolectric tests of store memos end to end: adding, editing and clearing a memo from a search
 * row, listing and editing memos on the memo tab, deleting after a confirmation, memos carried
 * across tabs and launches, and a malformed saved entry. Tests seed memos with
 * PreferenceUtil.setStoreMemo and read them back with getStoreMemo.
 */
package com.project.jjan.maskalarm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.project.jjan.maskalarm.TestSupport.click;
import static com.project.jjan.maskalarm.TestSupport.dialog;
import static com.project.jjan.maskalarm.TestSupport.input;
import static com.project.jjan.maskalarm.TestSupport.launch;
import static com.project.jjan.maskalarm.TestSupport.row;
import static com.project.jjan.maskalarm.TestSupport.storeList;
import static com.project.jjan.maskalarm.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.project.jjan.maskalarm.activity.MainActivity;
import com.project.jjan.maskalarm.data.MemoData;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.prepareDevice(true);
    }

    /** Opens the memo dialog of store row 0, types the memo and saves it. */
    private static void saveStoreMemo(MainActivity activity, String expectedBefore, String memo) {
        // Row 0 of the search list is the nearest shop, the store whose code, name and type are
        // checked after saving.
        row(storeList(activity), 0).findViewById(R.id.btnMemo).performClick();
        AlertDialog dialog = dialog();
        assertEquals("메모 입력", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The edit box opens with the memo already saved, or empty when there is none.
        assertEquals(expectedBefore, input(dialog).getText().toString());
        input(dialog).setText(memo);
        click(dialog, BUTTON_POSITIVE);
    }

    private static RecyclerView showMemoTab(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Lets the page switch and the list binding finish before the list is looked up.
        TestSupport.idle();
        return activity.findViewById(R.id.rvMemoList);
    }

    /**
     * Stores these memos through PreferenceUtil in the given order, where a later launch finds
     * them.
     */
    private void saveMemos(MemoData... memos) {
        PreferenceUtil.setStoreMemo(app, Arrays.asList(memos));
    }

    private List<MemoData> memos() {
        return PreferenceUtil.getStoreMemo(app);
    }

    @Test
    public void storeRowMemoIsAddedEditedAndRemoved() {
        MainActivity activity = launch();
        // With no memo saved, the row's memo line is hidden rather than shown empty.
        assertEquals(View.GONE, row(storeList(activity), 0).findViewById(R.id.tvMemo).getVisibility());

        saveStoreMemo(activity, "", "오전 10시 입고");
        // The saved entry copies the code, name and type from the row's store and takes the typed
        // text as its memo.
        MemoData saved = memos().get(0);
        assertEquals(Arrays.asList("10000001", "시청약국", "01", "오전 10시 입고"),
                Arrays.asList(saved.getCode(), saved.getName(), saved.getType(), saved.getMemo()));
        assertEquals("오전 10시 입고", text(row(storeList(activity), 0), R.id.tvMemo));

        saveStoreMemo(activity, "오전 10시 입고", "매진");
        // Saving again for the same store replaces its entry instead of adding a second one.
        assertEquals(1, memos().size());
        assertEquals("매진", memos().get(0).getMemo());
        assertEquals("매진", text(row(storeList(activity), 0), R.id.tvMemo));

        // Saving an empty memo deletes the store's entry and hides the memo line again.
        saveStoreMemo(activity, "매진", "");
        assertTrue(memos().isEmpty());
        assertEquals(View.GONE, row(storeList(activity), 0).findViewById(R.id.tvMemo).getVisibility());
    }

    @Test
    public void memoTabListsEverySavedMemoOrTheEmptyMessage() {
        MainActivity empty = launch();
        // Launched before any memo is saved, so the memo tab must show its empty message.
        showMemoTab(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmptyMemo).getVisibility());

        saveMemos(new MemoData("10000001", "시청약국", "01", "오전 입고"), new MemoData("10000007", "서울중앙우체국", "02", "줄이 김"));
        // The memos are seeded first, and then a fresh activity is launched to list them.
        MainActivity activity = launch();
        RecyclerView memoList = showMemoTab(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyMemo).getVisibility());
        assertEquals(2, memoList.getAdapter().getItemCount());
        View second = row(memoList, 1);
        assertEquals("서울중앙우체국", text(second, R.id.tvName));
        assertEquals("줄이 김", text(second, R.id.tvMemo));
        ImageView type = second.findViewById(R.id.ivType);
        // The type icon loads asynchronously, so the test polls for it before sampling a pixel;
        // type 02 is expected to give this colour.
        TestSupport.waitFor(() -> type.getDrawable() != null);
        assertEquals(0xffd32f2f, ((BitmapDrawable) type.getDrawable()).getBitmap().getPixel(24, 24));
    }

    @Test
    public void tappingAMemoEditsItOrRemovesItWhenEmptied() {
        saveMemos(new MemoData("10000001", "시청약국", "01", "오전 입고"), new MemoData("10000007", "서울중앙우체국", "02", "줄이 김"));
        RecyclerView memoList = showMemoTab(launch());

        // Tapping a memo row opens the same edit dialog, filled with that memo.
        row(memoList, 0).performClick();
        assertEquals("오전 입고", input(dialog()).getText().toString());
        input(dialog()).setText("오후 입고");
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("오후 입고", memos().get(0).getMemo());
        assertEquals("오후 입고", text(row(memoList, 0), R.id.tvMemo));

        // Emptying the first memo removes it, so the second memo moves to position 0, both in
        // storage and in the list.
        row(memoList, 0).performClick();
        input(dialog()).setText("");
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(1, memos().size());
        assertEquals("서울중앙우체국", memos().get(0).getName());
        assertEquals("서울중앙우체국", text(row(memoList, 0), R.id.tvName));
    }

    @Test
    public void deleteAsksFirstAndTheLastOneLeavesTheEmptyMessage() {
        saveMemos(new MemoData("10000001", "시청약국", "01", "오전 입고"));
        MainActivity activity = launch();
        RecyclerView memoList = showMemoTab(activity);

        row(memoList, 0).findViewById(R.id.btnDelete).performClick();
        // Deleting asks first and names the store; the negative button keeps the memo.
        assertEquals("[시청약국]의 메모를 삭제할까요?", text(dialog().getWindow().getDecorView(), android.R.id.message));
        click(dialog(), BUTTON_NEGATIVE);
        assertEquals(1, memos().size());

        row(memoList, 0).findViewById(R.id.btnDelete).performClick();
        // Confirming removes the last memo, empties the adapter and shows the empty message again.
        click(dialog(), BUTTON_POSITIVE);
        assertTrue(memos().isEmpty());
        assertEquals(0, memoList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmptyMemo).getVisibility());
    }

    @Test
    public void memosFollowBetweenTheTabsAndSurviveANewLaunch() {
        MainActivity activity = launch();
        saveStoreMemo(activity, "", "오전 입고");
        RecyclerView memoList = showMemoTab(activity);
        assertEquals("오전 입고", text(row(memoList, 0), R.id.tvMemo));

        // A memo edited on the memo tab must show on the search row once the first tab is selected
        // again.
        row(memoList, 0).performClick();
        input(dialog()).setText("매진");
        click(dialog(), BUTTON_POSITIVE);
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        assertEquals("매진", text(row(storeList(activity), 0), R.id.tvMemo));

        // A fresh launch reads the memo from preferences, on both tabs.
        MainActivity next = launch();
        assertEquals("매진", text(row(storeList(next), 0), R.id.tvMemo));
        assertEquals("매진", text(row(showMemoTab(next), 0), R.id.tvMemo));
    }

    @Test
    public void anEntryMissingAKeyReadsAsNoMemos() {
        // Writes raw JSON straight into the preference file, with an entry that has no type key.
        app.getSharedPreferences("maskalarm", Context.MODE_PRIVATE).edit()
                .putString("store_memo", "[{\"code\":\"10000001\",\"name\":\"시청약국\",\"memo\":\"오전 입고\"}]").commit();
        // One entry that lacks a key makes the whole list read as null, not as a shorter list.
        assertNull(PreferenceUtil.getStoreMemo(app));

        MainActivity activity = launch();
        // The screen treats that null as no memos: no memo line, an empty memo list and the empty
        // message.
        assertEquals(View.GONE, row(storeList(activity), 0).findViewById(R.id.tvMemo).getVisibility());
        assertEquals(0, showMemoTab(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmptyMemo).getVisibility());
    }
}
