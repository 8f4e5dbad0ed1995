// Stand-in for the Persian Date Picker Dialog library (ir.hamsaa.persiandatepicker), which no registry serves: only the members this app calls.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {

    /** The positive button was pressed on this date. */
    void onDateSelected(PersianPickerDate persianPickerDate);

    /** The dialog closed without a date being picked. */
    void onDismissed();
}
