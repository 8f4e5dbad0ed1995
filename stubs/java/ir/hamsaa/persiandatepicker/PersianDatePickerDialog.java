// Stand-in for the Persian Date Picker Dialog library (ir.hamsaa.persiandatepicker), which no registry serves: only the members this app calls.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Date;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import saman.zamani.persiandate.PersianDate;

/**
 * Picks a Solar Hijri date with three wheels (year, month, day) in an AlertDialog.
 * A negative max year, month or day stands for today's year, month or day; a max month or day of
 * 0 leaves it unbounded. The today button moves the wheels to today without closing the dialog.
 */
public class PersianDatePickerDialog {

    private final Context context;
    private String positiveText = "OK";
    private String negativeText = "Cancel";
    private String todayText = "Today";
    private boolean todayVisible;
    private int minYear;
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    private int initYear;
    private int initMonth;
    private int initDay;
    private Integer actionTextColor;
    private Typeface typeface;
    private int titleType;
    private boolean showInBottomSheet;
    private PersianPickerListener listener;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView title;
    private int limitYear;
    private int limitMonth;
    private int limitDay;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
        PersianDate today = new PersianDate();
        minYear = today.getShYear() - 100;
        maxYear = today.getShYear() + 100;
        initYear = today.getShYear();
        initMonth = today.getShMonth();
        initDay = today.getShDay();
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) { positiveText = text; return this; }

    public PersianDatePickerDialog setNegativeButton(String text) { negativeText = text; return this; }

    public PersianDatePickerDialog setTodayButton(String text) { todayText = text; return this; }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) { todayVisible = visible; return this; }

    public PersianDatePickerDialog setMinYear(int year) { minYear = year; return this; }

    public PersianDatePickerDialog setMaxYear(int year) { maxYear = year; return this; }

    public PersianDatePickerDialog setMaxMonth(int month) { maxMonth = month; return this; }

    public PersianDatePickerDialog setMaxDay(int day) { maxDay = day; return this; }

    public PersianDatePickerDialog setInitDate(int year, int month, int day) {
        initYear = year;
        initMonth = month;
        initDay = day;
        return this;
    }

    public PersianDatePickerDialog setInitDate(Date date) {
        PersianDate p = new PersianDate(date);
        return setInitDate(p.getShYear(), p.getShMonth(), p.getShDay());
    }

    public PersianDatePickerDialog setActionTextColor(int color) { actionTextColor = color; return this; }

    public PersianDatePickerDialog setTypeFace(Typeface tf) { typeface = tf; return this; }

    /** 0 shows no title; any other value shows the chosen date as the title. */
    public PersianDatePickerDialog setTitleType(int type) { titleType = type; return this; }

    /** Shows the dialog at the bottom of the screen. */
    public PersianDatePickerDialog setShowInBottomSheet(boolean bottom) { showInBottomSheet = bottom; return this; }

    public PersianDatePickerDialog setListener(PersianPickerListener l) { listener = l; return this; }

    public void show() {
        PersianDate today = new PersianDate();
        limitYear = maxYear < 0 ? today.getShYear() : maxYear;
        limitMonth = maxMonth < 0 ? today.getShMonth() : (maxMonth == 0 ? 12 : maxMonth);
        limitDay = maxDay < 0 ? today.getShDay() : maxDay;

        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        yearPicker.setMinValue(Math.min(minYear, limitYear));
        yearPicker.setMaxValue(limitYear);
        yearPicker.setWrapSelectorWheel(false);
        monthPicker.setMinValue(1);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(yearPicker, lp);
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(lp));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(lp));

        final boolean[] picked = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picked[0] = true;
                        yearPicker.clearFocus();
                        monthPicker.clearFocus();
                        dayPicker.clearFocus();
                        if (listener != null)
                            listener.onDateSelected(new PersianPickerDate(yearPicker.getValue(),
                                    monthPicker.getValue(), dayPicker.getValue()));
                    }
                })
                .setNegativeButton(negativeText, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!picked[0] && listener != null) listener.onDismissed();
                    }
                });
        if (todayVisible) builder.setNeutralButton(todayText, null);
        // Any nonzero type gets a title of plain numbers, year/month/day, which updateRanges
        // refreshes; the library instead chooses the title's format from the type and writes the
        // month by name.
        if (titleType != 0) {
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, 0);
            if (typeface != null) title.setTypeface(typeface);
            builder.setCustomTitle(title);
        }

        setDate(initYear, initMonth, initDay);

        AlertDialog dialog = builder.create();
        // This only moves the AlertDialog to the bottom of the screen, while the library shows a
        // bottom sheet dialog in this case.
        if (showInBottomSheet && dialog.getWindow() != null)
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button == null) continue;
            if (actionTextColor != null) button.setTextColor(actionTextColor);
            if (typeface != null) button.setTypeface(typeface);
        }
        Button todayButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (todayVisible && todayButton != null) {
            todayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersianDate now = new PersianDate();
                    setDate(now.getShYear(), now.getShMonth(), now.getShDay());
                }
            });
        }
    }

    private void setDate(int year, int month, int day) {
        yearPicker.setValue(year);
        updateRanges();
        monthPicker.setValue(month);
        updateRanges();
        dayPicker.setValue(day);
        updateRanges();
    }

    /** Keeps month and day inside the month's length and the max date, then refreshes the title. */
    private void updateRanges() {
        int year = yearPicker.getValue();
        monthPicker.setMaxValue(year == limitYear ? limitMonth : 12);
        int month = monthPicker.getValue();
        int days = PersianDate.getMonthLength(year, month);
        if (year == limitYear && month == limitMonth && limitDay > 0)
            days = Math.min(days, limitDay);
        dayPicker.setMaxValue(days);
        if (title != null)
            title.setText(year + "/" + month + "/" + dayPicker.getValue());
    }
}
