// Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: only the members this app calls.
package com.nightonke.boommenu.BoomButtons;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wide menu entry of BoomMenuButton: coloured bar with an optional image, a text and a sub text.
 */
public final class HamButton {

    private HamButton() {
    }

    public static class Builder {
        private int imageRes;
        private int textRes;
        private int subTextRes;
        private int colorRes;
        private int textSize = 15;
        private int maxLines = Integer.MAX_VALUE;
        private int textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
        private int subTextGravity = Gravity.START | Gravity.CENTER_VERTICAL;
        private TextUtils.TruncateAt ellipsize;
        private Typeface typeface;
        private Typeface subTypeface;
        private OnBMClickListener listener;

        public Builder normalImageRes(int res) { imageRes = res; return this; }

        public Builder normalTextRes(int res) { textRes = res; return this; }

        public Builder subNormalTextRes(int res) { subTextRes = res; return this; }

        public Builder normalColorRes(int res) { colorRes = res; return this; }

        public Builder textSize(int sp) { textSize = sp; return this; }

        public Builder maxLines(int lines) { maxLines = lines; return this; }

        public Builder textGravity(int gravity) { textGravity = gravity; return this; }

        public Builder subTextGravity(int gravity) { subTextGravity = gravity; return this; }

        public Builder ellipsize(TextUtils.TruncateAt where) { ellipsize = where; return this; }

        public Builder typeface(Typeface tf) { typeface = tf; return this; }

        public Builder subTypeface(Typeface tf) { subTypeface = tf; return this; }

        public Builder listener(OnBMClickListener l) { listener = l; return this; }

        /**
         * Makes this entry's row for the menu shown in dialog; tapping it closes the dialog and
         * then tells the listener the entry's index.
         */
        public View build(Context context, final Dialog dialog, final int index) {
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * dp);
            row.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(6 * dp);
            bg.setColor(colorRes != 0 ? context.getResources().getColor(colorRes) : Color.DKGRAY);
            row.setBackground(bg);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLp.setMargins(0, (int) (4 * dp), 0, (int) (4 * dp));
            row.setLayoutParams(rowLp);

            if (imageRes != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(imageRes);
                LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp));
                imageLp.setMarginEnd(pad);
                row.addView(image, imageLp);
            }

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (textRes != 0)
                texts.addView(text(context, textRes, textSize, textGravity, typeface));
            if (subTextRes != 0)
                texts.addView(text(context, subTextRes, Math.max(textSize - 3, 10), subTextGravity, subTypeface));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so whatever the listener
                    // opens shows over an already closed menu; the library instead plays its hide
                    // animation back into the menu button.
                    dialog.dismiss();
                    if (listener != null) listener.onBoomButtonClick(index);
                }
            });
            return row;
        }

        private TextView text(Context context, int res, int size, int gravity, Typeface tf) {
            TextView view = new TextView(context);
            view.setText(res);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            view.setGravity(gravity);
            view.setMaxLines(maxLines);
            if (ellipsize != null) view.setEllipsize(ellipsize);
            if (tf != null) view.setTypeface(tf);
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return view;
        }
    }
}
