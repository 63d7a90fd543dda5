/*
 * Shows saved store memos in a RecyclerView and lets the user edit or delete them through dialogs.
 * Each row shows the store name, the memo text and a type icon chosen from a store code. Tapping a
 * row opens an edit dialog, and the delete button opens a confirmation. Both paths change the
 * shared list, save the whole list through PreferenceUtil and then notify the RecyclerView; after
 * a removal they also tell MemoFragment whether to show its empty-list text.
 */
package com.project.jjan.maskalarm.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.maskalarm.R;
import com.project.jjan.maskalarm.data.MemoData;
import com.project.jjan.maskalarm.fragment.MemoFragment;
import com.project.jjan.maskalarm.util.FunctionUtil;
import com.project.jjan.maskalarm.util.PreferenceUtil;

import java.util.List;
import java.util.Locale;

public class MemoListAdapter extends RecyclerView.Adapter<MemoListAdapter.ViewHolder> {

    private Context mContext;
    private MemoFragment mMemoFragment;
    /**
     * The list passed in is kept by reference, so setMemoDatas and removals also change the
     * caller's list object.
     */
    private List<MemoData> mMemoDatas;


    public MemoListAdapter(Context context, MemoFragment memoFragment, List<MemoData> memoDatas) {
        this.mContext = context;
        this.mMemoFragment = memoFragment;
        this.mMemoDatas = memoDatas;
    }

    /**
     * The row and its delete button share one click handler, which tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layoutMemo;
        TextView tvName;
        TextView tvMemo;
        ImageView ivType;
        Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutMemo = itemView.findViewById(R.id.layoutMemo);
            layoutMemo.setOnClickListener(this);

            tvName = itemView.findViewById(R.id.tvName);
            tvMemo = itemView.findViewById(R.id.tvMemo);
            ivType = itemView.findViewById(R.id.ivType);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects rows removed since this holder
            // was bound.
            int position = this.getAdapterPosition();

            MemoData memoData = mMemoDatas.get(position);
            switch (v.getId()) {
                case R.id.layoutMemo:
                    showMemoDialog(position, memoData.getMemo());
                    break;
                case R.id.btnDelete:
                    showMemoDeleteDialog(position, memoData.getName());
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View holderView
                = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memo_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(holderView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MemoData memoData = mMemoDatas.get(position);

        holder.tvName.setText(memoData.getName());
        // The %s format prints a null memo as the text null.
        holder.tvMemo.setText(String.format(Locale.getDefault(), "%s", memoData.getMemo()));
        // The drawable name is derived from the store code by getStoreTypeRecourceName.
        FunctionUtil.setImageViewForResourceId(mContext, getStoreTypeRecourceName(memoData.getType()), holder.ivType);
    }

    @Override
    public int getItemCount() {
        return mMemoDatas.size();
    }

    /**
     * Replaces the contents in place, keeping the same list object, and redraws every row; nothing
     * is saved here.
     */
    public void setMemoDatas(List<MemoData> datas) {
        mMemoDatas.clear();
        mMemoDatas.addAll(datas);

        notifyDataSetChanged();
    }

    /**
     * Maps a store type code to a drawable name: 01 to ic_drug_store, 02 to ic_post, 03 to ic_nh,
     * and any other code to an empty name. A null code throws NullPointerException in the string
     * switch.
     */
    private String getStoreTypeRecourceName(String code) {
        String name;
        switch (code) {
            case "01":
                name = "ic_drug_store";
                break;
            case "02":
                name = "ic_post";
                break;
            case "03":
                name = "ic_nh";
                break;
            default:
                name = "";
                break;
        }

        return name;
    }

    /**
     * Opens an editor filled with the current memo. Saving empty text removes the entry as a
     * delete would; any other text replaces the old memo. The position is fixed when the dialog
     * opens.
     */
    private void showMemoDialog(int position, String memo) {
        final EditText editText = new EditText(mContext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setText(memo);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("메모 입력");
        alertDialogBuilder.setView(editText);
        alertDialogBuilder.setNegativeButton("취소", null);
        alertDialogBuilder.setPositiveButton("저장", (dialog, which) -> {
            String newMemo = editText.getText().toString();
            // Clearing the memo removes the row. For example, with three memos, saving empty text
            // at position 1 leaves two, and the memo at 2 moves to 1.
            if (newMemo.isEmpty()) {
                removeMemoData(position);
                notifyItemRemoved(position);
                // The empty-list text is shown only after the last memo is gone.
                mMemoFragment.setVisibleEmptyMemoTextView(mMemoDatas.size() == 0);
            } else {
                setMemoData(position, newMemo);
                notifyItemChanged(position);
            }
        });

        alertDialogBuilder.create().show();
    }

    /**
     * Each change writes the whole list through PreferenceUtil, not just the edited entry.
     */
    private void setMemoData(int position, String memo) {
        mMemoDatas.get(position).setMemo(memo);
        PreferenceUtil.setStoreMemo(mContext, mMemoDatas);
    }

    private void removeMemoData(int position) {
        mMemoDatas.remove(position);
        PreferenceUtil.setStoreMemo(mContext, mMemoDatas);
    }

    /**
     * Asks for confirmation, naming the store. Only the delete button removes the memo, saves the
     * list and updates the empty-list text.
     */
    private void showMemoDeleteDialog(int position, String name) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("메모 삭제");
        alertDialogBuilder.setMessage(String.format(Locale.getDefault(), "[%s]의 메모를 삭제할까요?", name));
        alertDialogBuilder.setNegativeButton("취소", null);
        alertDialogBuilder.setPositiveButton("삭제", (dialog, which) -> {
            removeMemoData(position);
            notifyItemRemoved(position);

            mMemoFragment.setVisibleEmptyMemoTextView(mMemoDatas.size() == 0);
        });

        alertDialogBuilder.create().show();
    }
}
