/*
 * Leaves a gap below each RecyclerView row except the last and paints a light grey bar in it.
 * getItemOffsets reserves the space under a row, and onDraw fills it beneath every attached child
 * except the last one on screen.
 */
package com.project.jjan.maskalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin divider between the rows of a RecyclerView.
 */
public class ListDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    public ListDecoration(Context context) {
        // One density-independent pixel, at least one real pixel.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last row gets no divider below it.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            // Example: at density 2.75, mHeight is Math.round(2.75) = 3, so a 3 px strip is added
            // under the row.
            outRect.set(0, 0, 0, mHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Stops before the last attached child, which matches the row that getItemOffsets leaves
        // without a gap.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + mHeight, mPaint);
        }
    }
}
