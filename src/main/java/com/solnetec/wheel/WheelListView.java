/*
 * Builds a vertical column of centered text rows inside a scroll view from a list of strings,
 * keeps one selected index, and restyles the rows whenever the labels or the selection change.
 * setLabels rebuilds the rows and makes each row's click call setSelectedIndex. setSelectedIndex
 * stores the index, restyles the rows through highlight and, when the index has a row, scrolls
 * that row toward the middle of the view. The stored labels and the column's children stay in step
 * because setLabels refills both at once.
 */
package com.solnetec.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling column of labels with one selected item; tapping a label selects it and the selected
 * one is highlighted.
 */
public class WheelListView extends ScrollView {

    /**
     * The scroll view's only child. Its children are the TextView rows, in the same order as
     * labels, which highlight relies on when it casts each child.
     */
    private final LinearLayout column;
    private final List<String> labels = new ArrayList<>();
    private int selectedIndex = 0;

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single direct child, so the rows go into this column and not into
        // the view itself.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabels(List<String> items) {
        labels.clear();
        labels.addAll(items);
        column.removeAllViews();
        // Converts 12 dp to pixels; at a display density of 2.0 each side of a row gets 24 px of
        // padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.size(); i++) {
            // A final copy of the loop index, so each click listener selects its own row rather
            // than the loop's last value.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(labels.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                }
            });
            column.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Reapplies the kept selectedIndex to the new rows; an index kept from earlier labels may
        // now fall on a different label or on none.
        highlight();
    }

    /**
     * The index is kept even when it is outside the current labels; nothing is then highlighted and
     * getSelectLabel returns null.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        highlight();
        // Only an index that has a row is scrolled to; an out-of-range index just removes every
        // highlight.
        if (index >= 0 && index < column.getChildCount()) {
            final View item = column.getChildAt(index);
            // Posted so the scroll runs after layout, when the row's top and both heights are
            // known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the row: with a row top of 600, a row height of 48 and a view height
                    // of 400, the target is 600 - (400 - 48) / 2 = 424; rows near the top clamp to
                    // 0.
                    smoothScrollTo(0, Math.max(0, item.getTop() - (getHeight() - item.getHeight()) / 2));
                }
            });
        }
    }

    public int getSelectIndex() {
        return selectedIndex;
    }

    public String getSelectLabel() {
        // Checked against labels, so a negative or stale index returns null instead of throwing.
        if (selectedIndex < 0 || selectedIndex >= labels.size()) return null;
        return labels.get(selectedIndex);
    }

    private void highlight() {
        // Every row is restyled, so the row selected before loses its background, dark text and
        // bold weight.
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView item = (TextView) column.getChildAt(i);
            boolean selected = i == selectedIndex;
            item.setBackgroundColor(selected ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
            item.setTextColor(selected ? Color.BLACK : Color.DKGRAY);
            item.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
