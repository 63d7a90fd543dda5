/*
 * Shows stores in a RecyclerView, each row with name, stock label and color, address, restock
 * time, distance, a type icon and an optional saved memo. Tapping a row highlights it and asks the
 * owning SearchFragment to move its camera to that position. Tapping the memo button opens a text
 * dialog whose result adds, updates or removes that store's memo. Memos live in an in-memory list
 * loaded from PreferenceUtil, and each change writes the whole list back before the row is
 * rebound. The store list passed in is kept and changed in place by setStoreDatas.
 */
package com.project.jjan.maskalarm.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.data.MemoData;
import com.project.jjan.maskalarm.data.StoreData;
import com.project.jjan.maskalarm.fragment.SearchFragment;
import com.project.jjan.maskalarm.util.FunctionUtil;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {
    /**
     * Internal codes used by the two-step switches below to map status and type strings to labels,
     * colors and icon names; getRemainName also uses a separate code 4 for "break".
     */
    private static final int GREEN_COLOR = 0;
    private static final int ORANGE_COLOR = 1;
    private static final int YELLOW_COLOR = 2;
    private static final int GRAY_COLOR = 3;

    private Context mContext;
    private SearchFragment mSearchFragment;
    private List<StoreData> mStoreDatas;
    private List<MemoData> mMemoDatas;

    /**
     * Adapter position of the highlighted row; -1 means none, so selectedItem has no old row to
     * rebind.
     */
    private int selectedPosition = -1;

    public StoreListAdapter(Context context, SearchFragment searchFragment, List<StoreData> storeDatas) {
        mContext = context;
        mSearchFragment = searchFragment;
        mStoreDatas = storeDatas;
        // A null result from preferences becomes an empty list, so memo lookups and additions work
        // without null checks.
        mMemoDatas = PreferenceUtil.getStoreMemo(mContext);
        if (mMemoDatas == null) {
            mMemoDatas = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        StoreData storeData = mStoreDatas.get(position);
        holder.tvName.setText(storeData.getName());
        holder.tvRemainStat.setText(getRemainName(storeData.getRemainStat()));
        holder.tvRemainStat.setTextColor(getRemainColor(storeData.getRemainStat()));
        holder.tvAddr.setText(storeData.getAddr());
        // The restock time is compared with the literal text "null", and in that case a fallback
        // label is shown instead of the time.
        if (storeData.getStockAt().equals("null")) {
            holder.tvStockAt.setText("정보없음");
        }
        else {
            holder.tvStockAt.setText(String.format(Locale.getDefault(), "입고:%s", storeData.getStockAt()));
        }

        // An empty memo means the store has none, so the memo line is set to GONE and takes no
        // space in the row.
        String memo = getMemo(storeData.getCode());
        holder.tvMemo.setText(memo);
        holder.tvMemo.setVisibility(memo.isEmpty() ? View.GONE : View.VISIBLE);

        holder.tvDistance.setText(String.format(Locale.getDefault(), "%dm", storeData.getDistance()));
        FunctionUtil.setImageViewForResourceId(mContext, getStoreTypeRecourceName(storeData.getType()), holder.ivType);
        // The background is set on every bind because recycled holders keep their last background;
        // only the row at selectedPosition gets the sky box.
        holder.layoutStore.setBackgroundResource(selectedPosition != position ? R.drawable.shape_view_roundbox_white_background : R.drawable.shape_view_roundbox_sky_background);
    }

    @Override
    public int getItemCount() {
        return mStoreDatas.size();
    }

    public List<StoreData> getStoreDatas() {
        return mStoreDatas;
    }

    /**
     * Items are copied into the existing list rather than swapping the reference, so the list
     * given to the constructor and returned by getStoreDatas holds the new items.
     */
    public void setStoreDatas(List<StoreData> storeDatas) {
        mStoreDatas.clear();
        mStoreDatas.addAll(storeDatas);
        notifyDataSetChanged();
    }

    /**
     * Works in two steps, status string to code and code to label: "some" gives ORANGE_COLOR (1)
     * and then "30~100개", "break" gives 4 and then its own label, and any other string gives -1
     * and the no-info label.
     */
    private String getRemainName(String remainStat) {
        int resId;
        switch (remainStat) {
            case "plenty":
                resId = GREEN_COLOR;
                break;
            case "some":
                resId = ORANGE_COLOR;
                break;
            case "few":
                resId = YELLOW_COLOR;
                break;
            case "empty":
                resId = GRAY_COLOR;
                break;
            case "break":
                resId = 4;
                break;
            default:
                resId = -1;
                break;
        }
        switch (resId) {
            case GREEN_COLOR:
                return "100개 이상";
            case ORANGE_COLOR:
                return "30~100개";
            case YELLOW_COLOR:
                return "2~30개";
            case GRAY_COLOR:
                return "1개 이하";
            case 4:
                return "판매중지";
            default:
                return "정보없음";
        }
    }

    /**
     * Same mapping to a color, but "break" has no case here, so it and any unknown status fall to
     * the default and share the colorEmpty color with "empty".
     */
    private int getRemainColor(String remainStat) {
        int resId;
        switch (remainStat) {
            case "plenty":
                resId = GREEN_COLOR;
                break;
            case "some":
                resId = ORANGE_COLOR;
                break;
            case "few":
                resId = YELLOW_COLOR;
                break;
            case "empty":
                resId = GRAY_COLOR;
                break;
            default:
                resId = -1;
                break;
        }
        switch (resId) {
            case GREEN_COLOR:
                return mContext.getResources().getColor(R.color.colorPlenty);
            case ORANGE_COLOR:

                return mContext.getResources().getColor(R.color.colorSome);
            case YELLOW_COLOR:

                return mContext.getResources().getColor(R.color.colorFew);
                // GRAY_COLOR falls through to the default branch.
                case GRAY_COLOR:
            default:
                return mContext.getResources().getColor(R.color.colorEmpty);
        }
    }

    /**
     * Maps type "01", "02" or "03" to a drawable name that FunctionUtil.setImageViewForResourceId
     * resolves; any other type yields an empty name.
     */
    private String getStoreTypeRecourceName(String type) {
        int resId;
        switch (type) {
            case "01":
                resId = GREEN_COLOR;
                break;
            case "02":
                resId = ORANGE_COLOR;
                break;
            case "03":
                resId = YELLOW_COLOR;
                break;
            default:
                resId = -1;
                break;
        }
        switch (resId) {
            case GREEN_COLOR:
                return "ic_drug_store";
            case ORANGE_COLOR:
                return "ic_post";
            case YELLOW_COLOR:
                return "ic_nh";
            default:
                return "";
        }
    }

    private void moveCamera(int position) {
        mSearchFragment.moveCamera(position);
    }

    /**
     * The old row is rebound first so it returns to the white background, then the new row is
     * rebound with the sky background, and only then is the camera moved.
     */
    public void selectedItem(int position) {
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = position;
        notifyItemChanged(selectedPosition);

        moveCamera(selectedPosition);
    }

    /**
     * Linear scan; the first memo whose code matches wins, and "" is returned when none matches.
     */
    private String getMemo(String storeCode) {
        for (MemoData memoData : mMemoDatas) {
            if (memoData.getCode().equals(storeCode)) {
                return memoData.getMemo();
            }
        }

        return "";
    }

    /**
     * memo is the text the row showed and decides the action on save: an empty field removes the
     * memo, and a non-empty one is added if memo was empty or updated otherwise. For example, an
     * old "A" saved as "" is removed, and no memo saved as "B" is added.
     */
    private void showMemoDialog(int position, String storeCode, String storeName, String storeType, String memo) {
        EditText editText = new EditText(mContext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setText(memo);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("메모 입력");
        builder.setView(editText);
        builder.setNegativeButton("취소", null);
        builder.setPositiveButton("저장", (dialog, which) -> {
            String inputMemo = editText.getText().toString();
            if (inputMemo.isEmpty()) {
                removeMemoData(storeCode);
            }
            else {
                if (memo.isEmpty()) {
                    addMemoData(storeCode, storeName, storeType, inputMemo);
                }
                else {
                    setMemoData(storeCode, inputMemo);
                }
            }

            // Rebinding the row makes its memo line show the list just saved.
            notifyItemChanged(position);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Appends without checking for an existing entry with the same code; the dialog calls this
     * only when the row showed no memo.
     */
    private void addMemoData(String storeCode, String storeName, String storeType, String memo) {
        MemoData memoData = new MemoData(storeCode, storeName, storeType, memo);
        mMemoDatas.add(memoData);
        PreferenceUtil.setStoreMemo(mContext, mMemoDatas);
    }

    /**
     * Only the first entry with a matching code is changed, then the full list is persisted.
     */
    private void setMemoData(String storeCode, String memo) {
        for (MemoData memoData : mMemoDatas) {
            if (memoData.getCode().equals(storeCode)) {
                memoData.setMemo(memo);
                break;
            }
        }

        PreferenceUtil.setStoreMemo(mContext, mMemoDatas);
    }

    /**
     * The break right after remove ends the for-each loop, so the iterator is not advanced after
     * the list was changed, which would otherwise throw ConcurrentModificationException.
     */
    private void removeMemoData(String storeCode) {
        for (MemoData memoData : mMemoDatas) {
            if (memoData.getCode().equals(storeCode)) {
                mMemoDatas.remove(memoData);
                break;
            }
        }

        PreferenceUtil.setStoreMemo(mContext, mMemoDatas);
    }

    /**
     * Rereads memos from preferences, replacing the in-memory list, and rebinds every row so memo
     * lines match what is stored.
     */
    public void refreshMemoDatas() {
        mMemoDatas = PreferenceUtil.getStoreMemo(mContext);
        if (mMemoDatas == null) {
            mMemoDatas = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views; the row layout and the memo button share this listener, which tells
     * them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout layoutStore;
        TextView tvName, tvRemainStat, tvAddr, tvStockAt, tvDistance, tvMemo;
        ImageView ivType;
        ImageButton btnMemo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutStore = itemView.findViewById(R.id.layoutStore);
            layoutStore.setOnClickListener(this);

            tvName = itemView.findViewById(R.id.tvName);
            tvRemainStat = itemView.findViewById(R.id.tvRemainStat);
            tvAddr = itemView.findViewById(R.id.tvAddr);
            tvStockAt = itemView.findViewById(R.id.tvStockAt);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvMemo = itemView.findViewById(R.id.tvMemo);
            ivType = itemView.findViewById(R.id.ivType);
            btnMemo = itemView.findViewById(R.id.btnMemo);
            btnMemo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not bind time, so it matches the row's current
            // place in the adapter.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.layoutStore:
                    selectedItem(position);
                    break;
                case R.id.btnMemo:
                    StoreData storeData = mStoreDatas.get(position);
                    // The memo comes from the text shown in the row, which is what getMemo
                    // returned at the last bind.
                    String memo = tvMemo.getText().toString();

                    showMemoDialog(position, storeData.getCode(), storeData.getName(), storeData.getType(), memo);

                    break;
            }
        }
    }
}
