/*
 * Shows a wheel picker as a full-width dialog anchored to the bottom of the screen, with a title
 * and a select button. The constructor stores the title, inflates the layout and wires the button.
 * Callers then supply labels, an optional starting index and a listener. Pressing select reports
 * the wheel's current index and label to the listener, if one is set, and always closes the
 * dialog.
 */
package com.solnetec.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solnetec.R;

import java.util.List;

public class WheelDialog extends Dialog {

    private WheelListView wl_wheelView;
    private OnWheelSelectListener listener;
    private Button btn_select;
    private TextView title;
    private String dialog_title;

    public WheelDialog(Context context, String title) {
        super(context, R.style.Base_Theme_AppCompat_Dialog);
        // Must be assigned before initView, which reads it into the title view.
        dialog_title = title;
        initView();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.widget_wheel_dialog, null);
        wl_wheelView = view.findViewById(R.id.wl_wheelView);
        title = view.findViewById(R.id.title);
        title.setText(dialog_title);
        btn_select = view.findViewById(R.id.btn_select);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // A fully transparent background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Removing the decor padding together with MATCH_PARENT width lets the content reach
            // both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void initListener() {
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read before dismiss, so the listener gets the state as the user
                // left it.
                String selectItem = wl_wheelView.getSelectLabel();
                if (listener != null) {
                    listener.onClickOk(wl_wheelView.getSelectIndex(), selectItem);
                }
                dismiss();
            }
        });
    }

    public void setLabels(List<String> items) {
        wl_wheelView.setLabels(items);
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the starting position directly to the wheel, so any range handling is the wheel's
     * own.
     */
    public void setSelectedIndex(int selectedIndex) {
        wl_wheelView.setSelectedIndex(selectedIndex);
    }

    /**
     * Receives the chosen index and its label together.
     */
    public interface OnWheelSelectListener {
        void onClickOk(int idx, String item);
    }
}
