/*
 * Lists saved store memos in a RecyclerView and shows an empty-state text when there are none.
 * When the view is created, memos are read from PreferenceUtil and handed to a MemoListAdapter
 * that also receives this fragment. refreshMemoList rereads preferences, pushes the new list into
 * that adapter and updates the empty text. A null result from preferences is treated as an empty
 * list each time.
 */
package com.project.jjan.maskalarm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.adapter.MemoListAdapter;
import com.project.jjan.maskalarm.data.MemoData;
import com.project.jjan.maskalarm.util.FunctionUtil;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoFragment extends Fragment {
    private Context mContext;
    private TextView mTvEmptyMemo;

    private RecyclerView mRvMemoList;
    private MemoListAdapter mMemoListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is kept from onCreate and used later by view setup and preference reads.
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memo, container, false);
        // initView must run first, because setViewValue uses the views it finds.
        initView(view);
        initListener();
        setViewValue();
        return view;
    }

    private void initView(View view) {
        mTvEmptyMemo = view.findViewById(R.id.tvEmptyMemo);

        mRvMemoList = view.findViewById(R.id.rvMemoList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvMemoList, false);
    }

    private void initListener() {

    }

    private void setViewValue() {
        List<MemoData> memoDataList = PreferenceUtil.getStoreMemo(mContext);
        if (memoDataList == null) {
            memoDataList = new ArrayList<>();
        }
        mTvEmptyMemo.setVisibility(memoDataList.size() == 0 ? View.VISIBLE : View.GONE);

        mMemoListAdapter = new MemoListAdapter(mContext, this, memoDataList);
        mRvMemoList.setAdapter(mMemoListAdapter);
    }

    /**
     * Relies on onCreateView having run, since the adapter and the empty text view are created
     * there.
     */
    public void refreshMemoList() {
        List<MemoData> memoDataList = PreferenceUtil.getStoreMemo(mContext);
        if (memoDataList == null) {
            memoDataList = new ArrayList<>();
        }

        mMemoListAdapter.setMemoDatas(memoDataList);
        setVisibleEmptyMemoTextView(memoDataList.size() == 0);
    }

    /**
     * Shows the empty-state text when isVisible is true; otherwise it is set to GONE and takes no
     * space.
     */
    public void setVisibleEmptyMemoTextView(boolean isVisible) {
        mTvEmptyMemo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
