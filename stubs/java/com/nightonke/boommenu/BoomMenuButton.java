// Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: only the members this app calls.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu button. Tapping it opens a dialog listing one row per added builder, in the order
 * they were added.
 */
public class BoomMenuButton extends View {

    private final List<HamButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void clearBuilders() {
        builders.clear();
    }

    private void showMenu() {
        if (builders.isEmpty()) return;
        Context context = getContext();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Entries are shown as rows in an AlertDialog, while the library animates its buttons out
        // of the menu button over a dimmed background.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(scroll).create();
        for (int i = 0; i < builders.size(); i++) {
            list.addView(builders.get(i).build(context, dialog, i));
        }
        dialog.show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x37, 0x47, 0x4F));
        canvas.drawCircle(w / 2f, h / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float half = r * 0.45f;
        // Three bars are always drawn, whatever the number of builders, where the library draws
        // one piece for each button.
        for (int i = -1; i <= 1; i++) {
            float y = h / 2f + i * r * 0.3f;
            canvas.drawLine(w / 2f - half, y, w / 2f + half, y, paint);
        }
    }
}
